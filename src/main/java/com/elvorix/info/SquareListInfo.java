package com.elvorix.info;

public class SquareListInfo {

	public String id; // id
	public String createDate; // 创建时间
	public String description;  //描述
	public String updateDate;
	/**
	 * Limits are whole numbers; nothing here checks that lowerLimit is at most upperLimit.
	 */
	public int upperLimit;// 面积上限
	public int lowerLimit;// 面积下限
	public String valid;//有效状态
	
}
