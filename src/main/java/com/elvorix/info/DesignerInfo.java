package com.elvorix.info;

import java.util.ArrayList;

// 设计师信息
public class DesignerInfo {

	public String id;  //设计师id
	public String logo; // 设计师logo
	public String name;//用户名
	public String gallerys;//设计图纸
	public String bankPhone;	//设计师银行卡绑定电话
	public String uploads;	//基本图纸
	public String corp; // 所在单位
	public String jobTitle; // 职位
	public String address;
	public String bankName;// 银行名称
	public String bankNumber; //银行卡号
	public String bankUser; // 银行卡户名
	/**
	 * tel and phone are separate fields; nothing here keeps them the same.
	 */
	public String tel;//电话
	public String phone;
	/**
	 * fansCount and worksNumber are held counts, not computed from designs or designerAlbums.
	 */
	public int fansCount; // 粉丝数
	public int worksNumber;// 作品数
	public String goodStyle; //擅长风格
	public String description;//个人简介
	public String designConcept;   //设计理念
	public String status;// 用户状况
	public String platUserId;// 平台用户id
	public String userDesignerId;
	public String industryExperience;// 工作经验
	public String school;// 院校
	
	//公用属性
	public String createTime;
	public String updateTime;
	public String valid;//有效状态
	
	/**
	 * Both lists are declared as ArrayList, so assigning another List implementation will not
	 * compile.
	 */
	public ArrayList<String> designerAlbums;
	public ArrayList <String> designs;

}
