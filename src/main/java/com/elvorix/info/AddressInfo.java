package com.elvorix.info;

import java.io.Serializable;

public class AddressInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps stored copies readable after fields are added; changing a
	 * field's type still breaks reading them.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String platUserId;//所属用户id
	public String receiver;//收货人
	public String postcode;//邮编
	/**
	 * isDefault and valid are strings, so compare them as text, not as booleans.
	 */
	public String isDefault;//是否为默认地址
	public String shipToProvince;//省
	public String phone;//固定电话
	public String mobilePhone;//手机号码
	public String shipToCity;//市
	public String shipToStreet;//街道
	public String shipToDistrict;//区
	public String createTime;
	public String updateTime;
	public String valid;
	public String shippingInfo;
	public String orders;
	public String shipToProvinceName;//省名称
	public String shipToCityName;//市名称
	public String shipToDistrictName;//区名称
	public String detailAddress;//详细地址
	public String shipToAddress;//地址
}
