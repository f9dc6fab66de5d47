/*
 * Message record persisted with the xUtils database annotations in table MessageInfo; each field
 * is a string column of the same name, including the read flag haveRead.
 */
package com.elvorix.info;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

//消息实体类
@Table(name = "MessageInfo")
public class MessageInfo {

	@Column(column = "id")
	public String id;	//主键id

	@Column(column = "briefIntro")
    public String briefIntro;	//消息简介

	/**
	 * Separate from the id column, which is described as the primary key.
	 */
	@Column(column = "messageId")
    public String messageId;    //消息id

	@Column(column = "messageTypeNo")
    public String messageTypeNo; //消息类型编号

	@Column(column = "messageTypeName")
	public String messageTypeName;  //消息类型名

	@Column(column = "content")
    public String content; //消息内容

	@Column(column = "activityTime")
    public String activityTime; //活动时间

	@Column(column = "messagePara")
    public String messagePara;

	@Column(column = "createDate")
    public String createDate; //创建时间

	@Column(column = "haveRead")
    public String haveRead; //是否阅读

}
