package com.elvorix.info;

//装饰公司信息
public class DecorationUser {
	
	public String id;
	public String decorationCompanyId;           //装饰公司id
	public String name;                // 姓名 
	public String tel;                 // 电话
	public String platUserId;   // 平台用户id
	/**
	 * dictNum is held as given text; nothing here interprets it.
	 */
	public String dictNum;      // 常量
	public String platUserName;
	//公用属性
	public String createTime;
	public String updateTime;
	public String valid;//有效状态
	
}
