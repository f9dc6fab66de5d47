package com.elvorix.info;

public class CompanyInfo {
	public String id;   // 公司id
	public String name;// 公司名称
	public String serviceTerm;// 服务期限
	public String phone;// 联系电话
	public String weChat;	//微信
	public String email;	//邮箱
	public String webSite;
	
	/**
	 * valid is text, not a boolean; compare it as a string.
	 */
	public String valid;//有效状态
}
