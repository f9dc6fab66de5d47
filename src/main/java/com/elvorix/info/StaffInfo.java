package com.elvorix.info;

//	装修人员
public class StaffInfo {
//	装修工种
	public String typeName;
	/**
	 * Both fields are text and null until assigned.
	 */
	public String groupLeaderName; // 组长名
}
