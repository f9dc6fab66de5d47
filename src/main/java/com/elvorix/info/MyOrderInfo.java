package com.elvorix.info;

import java.io.Serializable;

//设计信息
public class MyOrderInfo implements Serializable {

	/**
	 * Fixed serialVersionUID: added fields keep stored copies readable; changed field types do
	 * not.
	 */
	private static final long serialVersionUID = 1L;

	public String designId;	//设计id
	public String designName;//设计名
	public String createTime; //设计方案创建时间
	public String designerName; //设计师名字
	public String decorationCompanyId; //装修公司id
	public String decorationCompanyName; //装修公司名字
	public String designerId;
	
	//订单属性
	public String orders;
	/**
	 * amount is text, so arithmetic needs parsing first.
	 */
	public String amount;  //总价
	public String ordersStatus; // 订单状态
    public String designUrl;  //设计图片url
	public String shippingInfoId;  //物流信息Id
}
