package com.elvorix.info;

public class QuantityInfo {
	public boolean isBind;
	public String imgUrl;
	public String name;//商品、工料名称
	public String units;//单位
	public float quantity;//数量
	/**
	 * price is an int and quantity a float, so fractional unit prices cannot be held; amount is
	 * stored, not computed.
	 */
	public int price;//单价
	public double amount;//总价
	public String id;//主键
	public String type;//类型
	public String designCode;//对应设计skuCode
	public String skuCode;
	public String bindSkuCode;
}
