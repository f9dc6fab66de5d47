/*
 * Flattened row joining a construction node's id and name with one update's id, text,
 * satisfaction, times and day count.
 */
package com.elvorix.info;

public class ConstructionProcedureTrend {

	//施工节点下的动态信息
	public String id;
	public String constructionNodeId;
	public String nodeName;//节点名称
	public String trendId;
	public String trendContents;
	public int    trendSatisfaction; // 满意度 
	public String trendCreateTime;  //动态创建时间
	public String trendUpdateTime;
	public int    fromStartToDays;// 开始建设以来的天数
}
