/*
 * Holds app-wide configuration as statics: the server address, the shared HTTP and API clients,
 * the login type enum, and label tables for stages and statuses.
 */
package com.elvorix.api;

import com.elvorix.api2.ApiClient;
import com.elvorix.api2.SignedHttpClient;

public class AppConfig {

	/**
	 * Server address; MyApplication sets it from R.string.base_url at start, and tests may point it
	 * elsewhere.
	 */
	public static String BASE_URL;

	/**
	 * Created once when the class loads and shared by every caller.
	 */
	public static final SignedHttpClient HTTP_CLIENT = new SignedHttpClient();

	public static final ApiClient requestQueue = new ApiClient();

	/**
	 * Stored as its ordinal under LOGIN_TYPE.
	 */
	public enum LoginType {
		/**
		 * The order fixes the stored ordinals (ELVORIX_LOGIN is 0, QQ_LOGIN is 1, WEIXIN_LOGIN is
		 * 2), so reordering the constants changes how saved values are read.
		 */
		ELVORIX_LOGIN, QQ_LOGIN, WEIXIN_LOGIN
	}

	/**
	 * Construction stages, indexed by seq 0-7.
	 */
	public static final String[] PROJECT_STAGE_LABELS = {"准备", "拆改", "水电", "泥木", "涂饰", "安装", "软饰", "入住"};

	/**
	 * Procedure status texts, indexed by status (3 is not used).
	 */
	public static final String[] ORDER_STATUS_LABELS = {"未开始", "施工中", "待验收", "", "验收未通过", "已完成"};

	/**
	 * Screen height and width in px, written by BaseActivity.
	 */
	public static int SCREEN_HEIGHT;
	/**
	 * Both stay 0 until BaseActivity writes them.
	 */
	public static int SCREEN_WIDTH;
}
