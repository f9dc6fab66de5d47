/*
 * Holds one construction update for detail display: node name, text, pictures, satisfaction score,
 * and its ConstructionDetailsReplyInfo replies paged through PageViewInfo.
 */
package com.elvorix.info;

import java.util.List;

//施工进度详情
public class ConstructionDetailTrend {

	public String id;// 施工动态id
	public String nodeName;// 节点名称
	public String createTime;// 动态创建时间
	public String createDay;// 施工开始多少天
	public String content;// 动态内容
	public String picUrl;
	public List<ConstructionDetailsReplyInfo> replyList;
	public List<String> urls;
	public int satisfaction;// 满意度
	public PageViewInfo replyPageView;
	public String updateTime;
	public String valid;//有效状态
	public String constructionProcedureId; 	//施工节点id
}
