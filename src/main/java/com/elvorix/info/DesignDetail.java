/*
 * Full design scheme details: location, area, total price, room type, style, cover and preview
 * images, and rendering images grouped by DesignDetailType.
 */
package com.elvorix.info;

import java.util.ArrayList;
import java.util.List;

//设计方案详情
public class DesignDetail {

	public String id;

	public String name;// 方案名
	public String city;// 城市
	public String province;// 省份
	public String acreage;// 面积
	public double totalPrice;// 总价
	public String houseRoomTypeName;// 房型名
	public String rendering;	//首张效果图
	public String isShow;
	public String styleName;
	public String coverImgUrl;
	public String houseName;
	public String description;
	public String detailArea;	//详细地址
	public String area;	//区域
	public String preview;
	/**
	 * Declared as ArrayList rather than List, so any value assigned here must be an ArrayList.
	 */
	public ArrayList<String> previewList;
	public List<DesignDetailType> simpleDesignRenderingImgList;
}
