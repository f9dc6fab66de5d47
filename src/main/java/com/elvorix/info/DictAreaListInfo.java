/*
 * Same dictionary fields as DictAreaInfo, but orderNum is kept as a string.
 */
package com.elvorix.info;

public class DictAreaListInfo {
	public String id;
	public String dictNum;
	public String dictValue;
	public String orderNum;
	
}
