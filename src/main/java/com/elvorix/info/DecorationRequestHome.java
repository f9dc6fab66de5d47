/*
 * Bundles request counts, a province list, one province with its cities, all default house types,
 * and a BackView status.
 */
package com.elvorix.info;

import java.util.List;

//	装修需求信息
public class DecorationRequestHome {

	public BackView backView;
	//装修人数
	public TodayStatisticsArea  todayStatisticsArea;
	//地区
	public List<ProvinceInfo>  provinceList;
	//省份及其城市
	public ProvinceIncludeCityInfo provinceIncludeCity;

	//所有的户型
	public List<DefHouseTypeInfo> defHouseTypeList;

}
