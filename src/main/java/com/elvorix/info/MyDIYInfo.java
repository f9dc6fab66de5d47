package com.elvorix.info;

import java.util.List;

public class MyDIYInfo {
	public String id;//设计方案id
	/**
	 * totalPrice is a double here, while ListViewItemInfo keeps it as text.
	 */
	public double totalPrice;//设计方案总价
	public String firstPreview;
	public List<String> previewList;
	public String updateTime;//设计方案更新时间
	public String houseName;//设计需求的标题
	public String houseRoomTypeName;//设计需求房型
	public String acreage;//设计需求面积
	public String designerHead;//设计师头像
	public String designerId;//设计师id
	public String name;//设计方案的描述
	public String styleName;//设计方案风格
	/**
	 * collectStatus is text; designCollectId is kept separately and not derived from it.
	 */
	public String collectStatus;//是否已收藏
	public String designCollectId;//已收藏的id
	public String rendering;
	public String preview;
}
