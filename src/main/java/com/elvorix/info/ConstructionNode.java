package com.elvorix.info;

import java.util.List;

//施工节点
public class ConstructionNode {

	public String id;// 主键
	public String nodeName;// 节点名称
	public int status; // 状态
	public int days; // 预计用时
	/**
	 * percent is a whole number with no range check, so values outside 0 to 100 pass through.
	 */
	public int percent;// 进度百分比
	/**
	 * nodeDay and day are both held as given; nothing here derives one from the other.
	 */
	public int nodeDay;// 当前施工阶段第几天
	public String startTime; // 开始时间
	public int day;// 开始时间为第几天
	public List<ConstructionNodeInfo> constructNodeList;
	public int seq;// 节点顺序
	public PageViewInfo trendPageView;
	public List<ConstructionNodeTrendInfo> trendList;
	public BackView backView;
	public String updateTime;

	public String decorationCompanyName; // 装修公司名
}
