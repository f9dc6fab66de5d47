/*
 * Runs the app's main screen: a four-tab bottom bar that swaps fragments into R.id.container, and
 * a drawer where the user picks a house type and a style on wheel popups before opening
 * DesignsActivity. onCreate reads the starting tab from the intent, binds views and picks
 * currentTabButton. onResume checks that button, and the group's listener then loads the matching
 * fragment. Filter data arriving in RETURN_Data fills parallel name and id lists and the wheels.
 * The wheel listeners store the chosen positions, and the look-up click reads them into
 * AppSettings.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.construction.ConstructionFragment;
import com.elvorix.construction.DesignsFragment;
import com.elvorix.construction.LoginWizardFragment;
import com.elvorix.construction.MineFragment;
import com.elvorix.construction.WebPageFragment;
import com.elvorix.info.HouseTypeListInfo;
import com.elvorix.info.StyleListInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.DrawerLayout;
import com.elvorix.widget.WheelPopupWindow;
import com.elvorix.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Tab values read from EXTRA_TAB; findID maps any other value, for example 7, to the My tab.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_WORK = 1;
	public static final int TAB_CONSULT = 2;
	public static final int TAB_MY = 3;
	public static final String EXTRA_TAB = "key_rb";
	public static final String EXTRA_MESSAGE_ID = "messageId";
	/**
	 * Matched in onActivityResult; an OK result with this code shows ConstructionFragment
	 * directly.
	 */
	public static final int REQUEST_CODE_LOGIN = 10;

	private RadioButton homeTabButton;

	private RadioButton workTabButton;

	private RadioButton consultTabButton;

	private RadioButton myTabButton;

	/**
	 * Button whose tab is shown; onResume re-checks it, and every tab change or login result
	 * reassigns it.
	 */
	public RadioButton currentTabButton;

	private RadioGroup bottomTabGroup;

	/**
	 * Only read by findID's switch, so initIntent must run before findID.
	 */
	private int selectedTab;

	private ConstructionFragment workFragment;

	/**
	 * Starts at 0, so the first back press always passes the 2000 ms test and only shows the
	 * toast.
	 */
	private long lastBackPressedTime;

	DrawerLayout drawerLayout;

	Button houseTypeButton;
	Button houseStyleButton;
	private ImageView drawerButton;

	private Button lookUpButton;

	private WheelPopupWindow styleWheelPopup;
	private WheelPopupWindow houseTypeWheelPopup;

	/**
	 * Names and ids are parallel lists; once filled, index 0 holds the R.string.azonic placeholder
	 * with an empty id, and server entries follow from index 1.
	 */
	private ArrayList<String> houseTypeNames = new ArrayList<String>();
	private ArrayList<String> styleNames = new ArrayList<String>();

	private List<String> houseTypeIds = new ArrayList<String>();
	private List<String> styleIds = new ArrayList<String>();
	/**
	 * Wheel positions chosen by the select listeners; they index both the name and id lists.
	 */
	int houseTypeIndex = 0;
	int styleIndex = 0;

	private final int initialTabIndex = 0, secondTabIndex = 1;

	/**
	 * Receives what=1 with a style name and what=0 with a house type name from the wheel
	 * listeners.
	 */
	private Handler messageHandler = new MainMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must precede findID, whose tab switch depends on selectedTab set here.
		initIntent();

		findID();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentTabButton.setChecked(true);

		// When the first-use flag is set, MainFirstUseRunnable runs 500 ms after each resume.
		if (AppSettings.getBoolean(this, "IS_APP_FIRSTLY_USE", false)) {
			new Handler().postDelayed(new MainFirstUseRunnable(this), 500);
		}
		// Requests filter data again on every resume, so the drawer lists can refresh after
		// returning to this screen.
		AppConfig.requestQueue.getFilter(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initIntent() {
		selectedTab = getIntent().getIntExtra(EXTRA_TAB, TAB_HOME);
		String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
		// A message id in the intent is marked read as soon as the screen opens.
		if (!StringUtils.isNull(messageId)) {
			AppConfig.requestQueue.markRead(this, messageId);
		}
	}

	@Override
	protected void findID() {
		ImageView imageView = (ImageView) findViewById(R.id.iv_tip);
		// Centres the tip icon over the second of four equal columns: x = w/4 + w/8 - iconWidth/2
		// with integer division, so getWidth() 1080 and an icon 60 wide give 270 + 135 - 30 = 375.
		imageView.setTranslationX(
				getWidth() / 4 + getWidth() / 4 / 2
						- imageView.getBackground().getIntrinsicWidth() / 2);

		// bottom main Tab selector
		bottomTabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		homeTabButton = (RadioButton) findViewById(R.id.rb_home);
		workTabButton = (RadioButton) findViewById(R.id.rb_work);
		consultTabButton = (RadioButton) findViewById(R.id.rb_consult);
		myTabButton = (RadioButton) findViewById(R.id.rb_my);

		// house type view
		drawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		drawerButton = (ImageView) findViewById(R.id.iv_drawer);
		houseTypeButton = (Button) findViewById(R.id.btn_house_type);
		houseStyleButton = (Button) findViewById(R.id.btn_house_style);

		lookUpButton = (Button) findViewById(R.id.btn_look_up);

		styleWheelPopup = new WheelPopupWindow(this);
		houseTypeWheelPopup = new WheelPopupWindow(this);

		// Chooses the button onResume will check; an unknown tab value falls to the default branch
		// and opens the My tab.
		switch (selectedTab) {
		case TAB_HOME:
			currentTabButton = homeTabButton;
			break;
		case TAB_WORK:
			currentTabButton = workTabButton;
			break;
		case TAB_CONSULT:
			currentTabButton = consultTabButton;
			break;
		case TAB_MY:
			currentTabButton = myTabButton;
			break;
		default:
			currentTabButton = myTabButton;
			break;
		}
	}

	/**
	 * Opens the drawer and resets both buttons to the generic prompt texts; the stored wheel
	 * indices stay as they were.
	 */
	public void openDoorView() {
		drawerLayout.openDrawer();
		houseTypeButton.setText(getResources().getString(
				R.string.drag_layout_house_type));
		houseStyleButton.setText(getResources().getString(
				R.string.drag_layout_house_style));
	}

	public ImageView getDrawer() {
		return drawerButton;
	}

	@Override
	protected void initListener() {
		bottomTabGroup.setOnCheckedChangeListener(this);
		houseTypeButton.setOnClickListener(this);
		houseStyleButton.setOnClickListener(this);
		lookUpButton.setOnClickListener(this);
		// Each wheel gets its own listener, so a selection updates only its own index.
		styleWheelPopup.getmWheelView().setOnSelectListener(
				new StyleSelectListener());

		houseTypeWheelPopup.getmWheelView().setOnSelectListener(
				new HouseTypeSelectListener());

		drawerLayout.setOnDrawerListener(new MainDrawerListener(this));
	}

	@Override
	public void initData() {
		// Both flags are forced to true on every creation of this screen.
		AppSettings.putBoolean(this, DesignDetailsActivity.SHOW_HINT_KEY, true);
		AppSettings.putBoolean(this, "IS_SHOW_COST_FEE_DESCRIBE",
				true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_house_type:
			// With no data yet, another filter request is sent instead of showing an empty wheel;
			// the user must tap again once the reply has filled the list.
			if (houseTypeNames.isEmpty()) {
				AppConfig.requestQueue.getFilter(this);
				return;
			}
			// TYPE_BUTTON_CLICK records which wheel was opened: 2 for house type, 1 for style.
			AppSettings.putint(this, "TYPE_BUTTON_CLICK", 2);
			houseTypeWheelPopup.showAtLocation(bottomTabGroup, Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.btn_house_style:
			if (styleNames.isEmpty()) {
				AppConfig.requestQueue.getFilter(this);
				return;
			}
			AppSettings.putint(this, "TYPE_BUTTON_CLICK", 1);
			styleWheelPopup.showAtLocation(bottomTabGroup, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_look_up:
			// Both the index and its id are saved; an empty list stores "", and position 0 is the
			// placeholder, whose id is also "", while position 2 gives the second server entry's
			// id.
			AppSettings.putint(this, "HOUSE_STYLE_ID", styleIndex);
			AppSettings.putString(this, "DESIGN_HOUSE_STYLE_ID",
					styleIds.isEmpty() ? "" : styleIds.get(styleIndex));

			AppSettings.putint(this, "HOUSE_TYPE_ID", houseTypeIndex);
			AppSettings.putString(this, "DESIGN_HOUSE_TYPE_ID",
					houseTypeIds.isEmpty() ? "" : houseTypeIds.get(houseTypeIndex));
			startActivity(new Intent(this, DesignsActivity.class));
			this.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_right_out);
			// Posts MainCloseDrawerRunnable 400 ms later, after the new activity's slide
			// transition has started.
			new Handler().postDelayed(new MainCloseDrawerRunnable(this), 400);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Login state is read on every tab change, so logging in elsewhere takes effect at the
		// next switch.
		boolean isLogined = AppSettings.getBoolean(this, "LOGIN",
				false);

		// Each switch builds a new fragment and replaces the container without adding to the back
		// stack, so Back never returns to the previous tab.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		switch (checkedId) {
		case R.id.rb_home:
			currentTabButton = homeTabButton;
			transaction.replace(R.id.container,
					new DesignsFragment(), DesignsFragment.TAG);
			break;
		case R.id.rb_work:
			// Either way the work button becomes current; without login the container shows
			// LoginWizardFragment in place of construction content.
			if (isLogined) {
				currentTabButton = workTabButton;
				workFragment = new ConstructionFragment();
				transaction.replace(R.id.container, workFragment);
			} else {
				currentTabButton = workTabButton;
				transaction.replace(R.id.container, new LoginWizardFragment());
			}
			break;
		case R.id.rb_consult:
			currentTabButton = consultTabButton;
			transaction.replace(R.id.container,
					WebPageFragment.newInstance(1));
			break;
		case R.id.rb_my:
			currentTabButton = myTabButton;
			transaction.replace(R.id.container, new MineFragment());
			break;
		default:
			break;
		}

		transaction.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (drawerLayout.isShowing()) {
				drawerLayout.closeDrawer();
			} else {
				// Two back presses within 2000 ms exit: pressing at t=10000 stores it and toasts,
				// and a press at 11500 finishes because 1500 is not over 2000.
				if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
					showToast(getResources().getString(
							R.string.again_according_to_exit_the_program));
					lastBackPressedTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			break;
		}
		// Back is consumed here; other keys, such as volume, go on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Style wheel: only the final position counts; it is stored before the name is posted with
	 * what=1.
	 */
	private class StyleSelectListener implements WheelView.OnWheelSelectListener {

		@Override
		public void selecting(int pos, String name) {
		}

		@Override
		public void endSelect(int pos, String name) {
			styleIndex = pos;
			messageHandler.sendMessage(messageHandler.obtainMessage(1, name));
		}

	}

	/**
	 * House type wheel: same as the style one but posts with what=0.
	 */
	private class HouseTypeSelectListener implements WheelView.OnWheelSelectListener {

		@Override
		public void selecting(int pos, String name) {
		}

		@Override
		public void endSelect(int pos, String name) {
			houseTypeIndex = pos;
			messageHandler.sendMessage(messageHandler.obtainMessage(0, name));
		}

	}

	@Override
	public void RETURN_Data(String result, int state, boolean isSuccess) {
		switch (state) {
		case 0:
			// An empty result is ignored and the lists keep their previous contents.
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = JSON.parseObject(result);

				List<HouseTypeListInfo> houseTypeList = JSON.parseArray(object
						.getJSONArray("houseTypeList").toString(),
						HouseTypeListInfo.class);

				// Lists are only rebuilt when the server sends entries, so an empty array keeps
				// the old choices; server entry i lands at position i+1 behind the placeholder.
				if (houseTypeList != null && houseTypeList.size() > 0) {
					houseTypeNames.clear();
					houseTypeIds.clear();
					// The index returns to the placeholder because old positions may not fit the
					// new list.
					houseTypeIndex = 0;
					houseTypeNames.add(getResources()
							.getString(R.string.azonic));
					houseTypeIds.add("");
					for (int i = 0, n = houseTypeList.size(); i < n; i++) {
						houseTypeNames.add(houseTypeList.get(i).name);
						houseTypeIds.add(houseTypeList.get(i).id);
					}

					houseTypeWheelPopup.getmWheelView()
							.setData(houseTypeNames);
				}

				List<StyleListInfo> styleList = JSON.parseArray(object
						.getJSONArray("designStyleList").toString(),
						StyleListInfo.class);

				// Same rebuild for styles, read from designStyleList.
				if (styleList != null && styleList.size() > 0) {
					styleNames.clear();
					styleIds.clear();
					styleIndex = 0;
					styleNames.add(getResources().getString(R.string.azonic));
					styleIds.add("");
					for (int i = 0, n = styleList.size(); i < n; i++) {
						styleNames.add(styleList.get(i).name);
						styleIds.add(styleList.get(i).id);
					}

					styleWheelPopup.getmWheelView().setData(styleNames);
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_LOGIN) {
			if (resultCode == RESULT_OK) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				// After a successful login the construction fragment replaces the container
				// without going through the radio group.
				currentTabButton = workTabButton;
				workFragment = new ConstructionFragment();
				transaction.replace(R.id.container, workFragment);
				transaction.commit();
			} else {
				// Re-checks whatever button currentTabButton holds at this point.
				currentTabButton.setChecked(true);
			}
		}
	}

	/**
	 * Shows ConstructionFragment directly, like a successful login; the radio buttons' checked
	 * state is not changed here.
	 */
	public void enterConstruction()
	{
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		currentTabButton = workTabButton;
		workFragment = new ConstructionFragment();
		transaction.replace(R.id.container, workFragment);
		transaction.commit();
	}
}
