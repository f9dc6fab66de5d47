/*
 * Summary of a design scheme for grid display: name, renderings, string total price, designer and
 * estate.
 */
package com.elvorix.info;

// 设计方案总信息(平铺的形式)
public class StageredGridInfo {

	public String name; // 方案名
	public String rendering; // 方案首张渲染图
	public String totalPrice; // 总价
	public String designerId;
	public String designerHead;
	public String houseName; 	//小区名字
	public String firstRendering;
}
