/*
 * Serializable paging state: start index, fetch size, offset, page count and a validity flag.
 */
package com.elvorix.info;

import java.io.Serializable;

//分页显示内容
public class PageViewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int startIndex;
	public int fetchSize;
	public int offset;
	public int pageCount;
	public String valid;  //有效性标志
}
