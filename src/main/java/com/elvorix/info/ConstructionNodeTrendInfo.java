/*
 * Serializable construction update with text, picture URLs, reply count, satisfaction, staff
 * contact, and its ConstructionReplyInfo replies paged through PageViewInfo.
 */
package com.elvorix.info;

import java.io.Serializable;
import java.util.List;

//施工动态
public class ConstructionNodeTrendInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String nodeName;// 节点名称
	public String createTime;// 动态创建时间
	public String createDay;// 施工开始多少天
	public String content;// 动态内容
	public int replyTotal;// 回复数
	public List<String> urls;
	public List<ConstructionReplyInfo> replyList;
	public PageViewInfo replyPageView;
	public String updateTime;
	public int satisfaction;// 满意度
	public String decorationUserTel;	//装饰公司工作人员电话
	public String decorationUserName;  //装饰公司工作人名字
	
}
