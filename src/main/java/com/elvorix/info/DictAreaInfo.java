/*
 * Dictionary entry with a number, a value, and an integer sort order.
 */
package com.elvorix.info;

public class DictAreaInfo {
	public String id;
	public String dictNum;
	public String dictValue;
	public int orderNum;
	
}
