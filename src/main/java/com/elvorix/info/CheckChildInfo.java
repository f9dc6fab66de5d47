package com.elvorix.info;

public class CheckChildInfo {
	public String id;// 主键
	/**
	 * quantity is a float and totalPrice a double, while goodsPrice is text; nothing here keeps
	 * totalPrice equal to price times quantity.
	 */
	public float quantity;// 数量
	public String goodsName;// 名称
	public String goodsBrandName;// 品牌
	public String goodsColor;// 颜色
	public String goodsSpec;// 规格
	public double totalPrice;// 总金额
	public String goodsUnits;// 单位
	public String goodsPic; // 图片
	public String goodsPrice;// 单价
	public String skuCode;
	public boolean isCheck;// 是否被选中
	public int position;// 索引
	public String orderBatch;// 订货批次
	public String orderTime;// 订货时间
	public String planArrTime;// 计划到货时间
	public String inspectionStatus;// 验货状态
	public String inspectionTime;// 验货时间
	public String recStatus;// 收货状态
	public String recTime;// 收货时间
	public String remark;// 备注

	/**
	 * remark is the only field with accessors; the rest are read and written directly.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}
}
