/*
 * Bundles one update, a DecorationUser staff record, and a BackView status.
 */
package com.elvorix.info;

public class ConstructionTrendDetail {

	//施工动态详情
	public ConstructionDetailTrend trend;  //动态
	public DecorationUser decorationUser;   //公司信息
	public BackView backView;
	
	
}
