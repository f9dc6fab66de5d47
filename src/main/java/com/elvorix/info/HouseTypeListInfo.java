/*
 * Minimal house type entry holding only an id and a name.
 */
package com.elvorix.info;

public class HouseTypeListInfo {
	public String id;
	public String name;
}
