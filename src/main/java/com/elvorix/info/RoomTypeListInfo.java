/*
 * Flat room type record combining layout data such as rooms, wall thickness and height, and
 * states, with its house number, floor and estate references, address, area and 3D house type
 * details, all held as strings.
 */
package com.elvorix.info;

//所有的户型
public class RoomTypeListInfo {
	public String id;
	public String name;
	public String type;
	public String rooms;
	public String state;
	public String sendState;
	public String reviewState;
	public String openTime;
	public String wallThick;
	public String wallHigh;
	public String platUserId;
	public String houseNumberId;
	public String houseNumberName;
	public String houseFloorId;
	public String houseFloorName;
	public String houseId;
	public String houseRoomName;
	public String houseTypeName;
	//设计信息
	public String estateName;//小区名字
	public String typeName;
	public String houseAddress;// 小区详细地址
	public String acreage;//面积
	public String description; // 户型描述
	/**
	 * The threedHouseType fields describe a linked 3D house type: id, picture, status and creator.
	 */
	public String threedHouseTypeId;
	public String threedHouseTypePic;
	public String threedHouseTypeStatus; //状态
	public String threedHouseTypeCreateby;
	public String houseName;//房型名
	public String cityName;	//城市名
	public String areaName;	//地区名
	public String provinceName; //省份名
	public String roomNum;//室

	public String createTime;
	public String updateTime;
	public String valid;//有效状态
	
}
