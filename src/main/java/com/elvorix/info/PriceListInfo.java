package com.elvorix.info;

public class PriceListInfo {

	public String id;
	public String createDate;// 创建时间
	public String description; // 描述
	public String updateDate; // 更新时间
	/**
	 * Limits are whole numbers; nothing here checks that lowerLimit is at most upperLimit.
	 */
	public int upperLimit;// 价格上限
	public int lowerLimit;   // 价格下限
	public String valid;//有效状态
}
