package com.elvorix.info;

import java.util.List;

// 施工进度的回复
public class ConstructionDetailsReplyInfo {
	public String id;// 回复id
	public String content;// 回复内容
	public String createTime;// 回复时间
	public String picUrl;	//头像url
	public String replyHead;// 回复人头像
	public String replyerId;// 回复人id
	public String replyerName;// 回复人名
	public String type;// 回复类型

	/**
	 * The prev fields identify the reply this one answers; nothing here keeps the id and name
	 * consistent.
	 */
	public String prevReplyerId;// 上一个回复人的id
	public String prevReplyerName;// 上一个回复人名
	public String prevConstructionReplyId;// 上一个回复的id
	/**
	 * Ties the reply to its trend by id only.
	 */
	public String constructionTrendId;// 施工动态id

	public List<String> urls;

	public String updateTime;
	public String valid;//有效状态

}
