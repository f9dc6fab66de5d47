/*
 * Groups CheckChildInfo rows under one order batch and planned arrival time, with a selected flag.
 */
package com.elvorix.info;

import java.util.List;

public class CheckGroupInfo {
	public String orderBatchName;// 批次
	public String planArrTime;// 计划到货时间
	public List<CheckChildInfo> orderGoodsReceivingWithOrderBatchList;// 列表内容
	public boolean isChoose;// 是否选中

}
