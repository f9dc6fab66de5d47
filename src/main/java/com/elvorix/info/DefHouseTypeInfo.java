/*
 * Default house type entry with a name, timestamps, validity, and a string checked flag.
 */
package com.elvorix.info;

public class DefHouseTypeInfo {

//	默认的户型
	public String id;
	public String name;

	public String createTime;
	public String updateTime;
	public String valid;//有效状态

	public String checked;
}
