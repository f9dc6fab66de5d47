package com.elvorix.info;

/**
 * 用户实体类
 */
public class UserInfo {

	/**
	 * Every field is text, including acreage and status; parse or compare them as strings.
	 */
	public String name;// 姓名
	public String head; // 头像
	public String province; // 小区所在省
	public String city; // 小区所在市
	public String area; // 所在区
	public String houseName; // 小区
	public String houseId;//小区id
	public String detailArea;	//详细小区
	public String houseRoomName; // 户型名
	public String houseRoomTypeName; // 房间类型名
	public String houseRoomTypeId;//房间类型id
	public String acreage; // 建筑面积
	public String mobilePhone;
	public String account;// 账号
	public String sex;// 性别
	public String valid;// 是否有效
	public String status;// 用户状况
	public String platUserId;// 平台用户id
	/**
	 * orderId and orderCode are separate values; nothing here keeps them in step.
	 */
	public String orderId;
	public String orderCode;	//装修code
	public String orderStatus;	//装修状态

}
