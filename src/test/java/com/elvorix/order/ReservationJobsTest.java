/*
 * Drives ReservationsActivity and ApplyRenovationActivity end to end under Robolectric, against
 * the test server that the base class holds. open() seeds a province, builds the form and feeds
 * LocationService a network fix. pickWithoutCities() and pick() then work the province and
 * house-type popups by row index. After each submission, todayCount() reads the count from a
 * freshly built instance.
 */
package com.elvorix.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elvorix.R;
import com.elvorix.activity.ApplyRenovationActivity;
import com.elvorix.activity.ReservationsActivity;
import com.elvorix.service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

public class ReservationJobsTest extends OrderTestBase {

	/** Opens the form, with a fourth province that has no cities, waits for its counts and gives LocationService a fix in Shenzhen. */
	private <T extends Activity> T open(Class<T> type) throws Exception {
		// Added with parentId '0', so it lists as a top-level province, the fourth, at row index
		// 3, which is the row pickWithoutCities clicks.
		server.db.getJSONArray("areas").add(JSON.parseObject("{id:'810000',parentId:'0',name:'香港特别行政区'}"));
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		final T a = Robolectric.buildActivity(type, new Intent()).setup().get();
		await(() -> shown(a, R.id.ll_num));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Robolectric only records the service start that the activity asked for, so the service
		// is built from that intent and then created and started by hand.
		Robolectric.buildService(LocationService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		await(() -> "深圳市".equals(text(a, R.id.tv_city)));
		assertEquals("广东省", text(a, R.id.tv_province));
		return a;
	}

	/** Picks Shanghai (its cities come from the stand-in) and the third house type. */
	private static void pick(final Activity a) throws Exception {
		a.findViewById(R.id.rl_province).performClick();
		clickRow(popupList(R.id.lv_provice), 1);
		// The wait is needed because Shanghai's city list comes from the server; the city shown
		// becomes 上海市 once that list arrives.
		await(() -> "上海市".equals(text(a, R.id.tv_city)));
		a.findViewById(R.id.rl_type).performClick();
		clickRow(popupList(R.id.lv_type), 2);
		assertEquals("上海市", text(a, R.id.tv_province));
		assertEquals("三室两厅", text(a, R.id.tv_type));
	}

	/** Picks the province without cities: the city of the one before does not stay. */
	private static void pickWithoutCities(final Activity a) throws Exception {
		a.findViewById(R.id.rl_province).performClick();
		clickRow(popupList(R.id.lv_provice), 3);
		// An empty city proves that the 深圳市 set from the location fix was cleared rather than
		// kept.
		await(() -> text(a, R.id.tv_city).isEmpty());
	}

	private static ListView popupList(int id) {
		// Reads the latest popup window, so it must run right after the click that opened it.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private String todayCount(Class<? extends Activity> type) throws Exception {
		final Activity a = Robolectric.buildActivity(type, new Intent()).setup().get();
		await(() -> shown(a, R.id.ll_num));
		return text(a, R.id.tv_todayNum);
	}

	@Test
	public void reservationIsCheckedAndStored() throws Exception {
		loginDemo();
		ReservationsActivity a = open(ReservationsActivity.class);
		assertEquals("0", text(a, R.id.tv_todayNum));
		assertEquals(DEMO_PHONE, text(a, R.id.et_phoneNum));
		// Each apply fails on the first missing or bad field: name first, then phone (1380000 is
		// refused), then address.
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(a.getString(R.string.please_enter_user_name), toast());
		type(a, R.id.et_name, "王女士");
		type(a, R.id.et_phoneNum, "1380000");
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(a.getString(R.string.please_enter_phone), toast());
		type(a, R.id.et_phoneNum, "13912345678");
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(a.getString(R.string.please_enter_residential_address), toast());
		type(a, R.id.et_content, "浦东新区世纪大道1号");
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(a.getString(R.string.to_choose_house_type), toast());
		// On the first try the city is still 深圳市 from the fix, so the house-type check fails.
		// Clearing the city makes the city check fail instead, because it runs before the
		// house-type check.
		pickWithoutCities(a);
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(a.getString(R.string.to_choose_city), toast());
		pick(a);
		a.findViewById(R.id.btn_apply).performClick();
		await(a::isFinishing);
		assertEquals(a.getString(R.string.submit_is_successful_we_will_deal_with_as_soon_as_possible), toast());
		assertEquals("1", todayCount(ReservationsActivity.class));
	}

	@Test
	public void olderApplyFormDoesTheSame() throws Exception {
		ApplyRenovationActivity a = open(ApplyRenovationActivity.class);
		pickWithoutCities(a);
		pick(a);
		type(a, R.id.et_name, "王女士");
		// The number has eleven digits but starts with 2, so it is refused by its format. The
		// address is still empty here, which shows that the phone check runs before the address
		// check.
		type(a, R.id.et_phoneNum, "23912345678");
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(a, R.id.et_phoneNum, "13912345678");
		type(a, R.id.et_content, "浦东新区世纪大道1号");
		a.findViewById(R.id.btn_apply).performClick();
		await(a::isFinishing);
		assertEquals("1", todayCount(ApplyRenovationActivity.class));
	}
}
