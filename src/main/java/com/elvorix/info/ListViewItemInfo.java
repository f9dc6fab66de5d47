/*
 * Design rendering list item persisted with the xUtils database annotations in table
 * ListViewItemInfo; every annotated field maps to a column of the same name, and collectStatus
 * with designCollectId records the item's collection state.
 */
package com.elvorix.info;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;

//效果图信息
@Table(name = "ListViewItemInfo")
public class ListViewItemInfo {
	@Column(column = "id")
	public String id;	//主键id
	@Column(column = "name")
	public String name;	//名字
	@Column(column = "designerHead")
	public String designerHead;	//设计师logo
	@Column(column = "coverImgUrl")
	public String coverImgUrl;
	@Column(column = "firstPreview")
	public String firstPreview;
	@Column(column = "preview")
	public String preview;
	public ArrayList<String> previewList;
	@Column(column = "houseRoomTypeName")
	public String houseRoomTypeName;	//房型
	@Column(column = "houseName")
	public String houseName;	//小区名
	@Column(column = "acreage")
	public String acreage;	//面积
	@Column(column = "rendering")
	public String rendering;	//首张效果图
	/**
	 * Kept as a string here, whereas DesignDetail holds its total as a double.
	 */
	@Column(column = "totalPrice")
	public String totalPrice;	//总价
	@Column(column = "collectStatus")
	public String collectStatus; //收藏状态
	@Column(column = "description")
	public String description;	//描述

	@Column(column = "designerId")
	public String designerId;
	@Column(column = "updateTime")
	public String updateTime;
	@Column(column = "styleName")
	public String styleName;//风格
	@Column(column = "designCollectId")
	public String designCollectId; //收藏id
}
