/*
 * One province's id and name together with its list of CityInfo cities.
 */
package com.elvorix.info;

import java.util.List;

public class ProvinceIncludeCityInfo {

	public String provinceId;
	public String provinceName;
	public List<CityInfo> cityList;

}
