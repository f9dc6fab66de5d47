package com.elvorix.info;

/**
 * Same goods fields as CheckChildInfo, plus status and without position; nothing here converts one
 * to the other.
 */
public class MaterialInfo {
	public String id;// 主键
	public float quantity;// 数量
	public String goodsName;// 名称
	public String goodsBrandName;// 品牌
	public String goodsColor;// 颜色
	public String goodsSpec;// 规格
	/**
	 * totalPrice is a double, goodsPrice text and quantity a float; nothing here relates them.
	 */
	public double totalPrice;// 总金额
	public String goodsUnits;// 单位
	public String goodsPic; // 图片
	public String goodsPrice;// 单价
	public String skuCode;
	public boolean isCheck;// 是否被选中
	public String status;   //报损状态

	public String orderBatch;// 订货批次
	public String orderTime;// 订货时间
	public String planArrTime;// 计划到货时间
	public String inspectionStatus;// 验货状态
	public String inspectionTime;// 验货时间
	public String recStatus;// 收货状态
	public String recTime;// 收货时间
	public String remark;
}
