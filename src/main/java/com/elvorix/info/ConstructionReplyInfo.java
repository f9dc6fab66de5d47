/*
 * Serializable reply to a construction update, carrying its text, time, author, picture URLs and
 * the previous reply's author.
 */
package com.elvorix.info;

import java.io.Serializable;
import java.util.List;

public class ConstructionReplyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String content; // 回复内容
	public String createTime; // 回复时间
	public String replyerId; // 回复人id
	public String replyerName; //回复人名
	public List<String> urls; 
	public String prevReplyerId;  //上一条回复人id
	public String prevReplyerName; //上一条回复人名
	
	
	
}
