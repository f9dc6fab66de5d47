/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the launching Intent, with one
 * ImageDetailFragment per page, an optional row of page dots and a guide popup shown once.
 * onCreate builds the adapter. For any count other than one, it adds the dots and the page
 * listener. It then queues one ImagePagerSwitchTask per step up to the requested start index on
 * the shared handler. The activity itself handles clicks on the back and share controls.
 */
package com.elvorix.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.construction.ImageDetailFragment;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.SwipeBackLayout;
import com.elvorix.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @function:  相册详情页
 */
public class ImagePagerActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_DESIGN_COLLECT_ID = "designCollectId";
	public static final String EXTRA_DESIGN_ID = "designId";
	public static final String EXTRA_DESIGNER_ID = "designerId";
	public static final String EXTRA_KEY_IS_COLLECT = "key_is_collect";
	public static final String EXTRA_TITLE_NAME = "titlename";

	RelativeLayout backButtonLayout;
	/**
	 * Read only once, in onCreate, from USER_STATE, and 0 blocks sharing; nothing here refreshes
	 * it, so a login made while this screen is open is not seen.
	 */
	private int userState;

	HackyViewPager viewPager;
	ImagePagerAdapter pagerAdapter;

	private static final String STATE_POSITION_KEY = "STATE_POSITION";

	PopupWindow popupWindow;
	private View collectPopupView;

	/**
	 * One dot per page in page order, so index i is the dot for page i; stays null when there is
	 * exactly one page.
	 */
	List<ImageView> pointViews = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userState = AppSettings.getint(this, "USER_STATE", 0);
		/**
		 * 侧滑
		 */
		SwipeBackLayout layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
				R.layout.base, null);
		layout.attachToActivity(this);

		setContentView(R.layout.image_detail_pager);
		int state = AppSettings.getint(this, "USER_STATE", 0);
		TextView tvTitle  = (TextView) findViewById(R.id.tv_title);
		backButtonLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		backButtonLayout.setOnClickListener(this);
		String titlename = getIntent().getStringExtra(EXTRA_TITLE_NAME);
		// Defaults to page 0 when the extra is absent, and then the loop at the end of onCreate
		// queues no switch tasks.
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		String designId =getIntent().getStringExtra(EXTRA_DESIGN_ID);
		String designCollectId = getIntent().getStringExtra(EXTRA_DESIGN_COLLECT_ID);
		// Null when the extra is missing; getCount then reports zero pages.
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		tvTitle.setText(titlename);
		collectPopupView = View.inflate(this, R.layout.popupview_collect, null);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		viewPager.setAdapter(pagerAdapter);

		// An empty list also takes this branch: it adds no dots, but it still attaches the
		// listener and can show the guide popup.
		if (viewPager.getAdapter().getCount() != 1) { //数量不为一时，初始化下方显示的多个点
			initPointViews();
			initPagerListener();
		}
		// postAtTime takes an absolute uptime, so 50 ms after boot is already past and the tasks
		// run on the next loop turns in posting order; for pagerPosition 3, tasks with 1, 2 and 3
		// are queued.
		for(int i = 1;i<pagerPosition+1;i++){
			handler.postAtTime(new ImagePagerSwitchTask(this,
					i), 50);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	private void initPointViews() {
		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.showPointLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, so adjacent dots sit 20 px apart at any screen density; all dots
		// share this one params object.
		params.setMargins(10, 0, 10, 0);
		pointViews = new ArrayList<ImageView>();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			ImageView pointImageView = new ImageView(getApplicationContext());
			// Page 0 gets the pressed dot, matching the pager's initial item.
			pointImageView.setBackgroundResource(i == 0?R.mipmap.zhishiqi_yuan_pressed:R.mipmap.zhishiqi_yuan_normal);
			pointImageView.setLayoutParams(params);
			pointViews.add(pointImageView);
			pointLayout.addView(pointImageView);
		}
	}
	private void initPagerListener(){
		viewPager.setOnPageChangeListener(new ImagePagerPageChangeListener(this));
		// key_show defaults to true, so the guide appears on the first multi-page visit;
		// showGuidePopup then stores false.
		if (AppSettings.getBoolean(getApplicationContext(), "key_show", true)) {
			showGuidePopup();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
	}

	private void showGuidePopup() {
		popupWindow = new PopupWindow(collectPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.AnimPopAuto);
		popupWindow.setFocusable(true);
		// Gives the focusable popup a non-null background, which older Android versions need
		// before outside touches and the back key can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Deferred with View.post until the view is attached, because a PopupWindow needs a window
		// token that does not exist yet during onCreate.
		backButtonLayout.post(new ImagePagerPopupTask(this));
		new Thread(new ImagePagerDelayedMessage(this)).start();
		AppSettings.putBoolean(getApplicationContext(), "key_show", false);
	}

	class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<Integer> instantiatedPositions = new ArrayList<Integer>();
		public ArrayList<Fragment> fragments = new ArrayList<>();
		public ArrayList<String> urls;
		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public Fragment getItem(int position) {
			String url = urls.get(position);
			Fragment fragment = null;
			// fragments grows in creation order, but a cached page is read back with
			// fragments.get(position), so list index must equal page index, as it does when pages
			// are first built from 0 upward.
			if (!instantiatedPositions.contains(position)) {
				fragment = ImageDetailFragment.newInstance(url, "");
				instantiatedPositions.add(position);
				fragments.add(fragment);
			} else {
				fragment = fragments.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return urls==null? 0 : urls.size();
		}

		/**
		 * Reaches every fragment built so far, including off-screen ones; the cast holds because
		 * getItem only stores ImageDetailFragment instances.
		 */
		public void setItemNotify(){
			for (int i = 0;i< fragments.size();i++){
				((ImageDetailFragment)fragments.get(i)).myNotify();
			}
		}
	}

	/**
	 * popupWindow is assigned only in showGuidePopup, so this must run after it; repeat calls do
	 * nothing once the popup is gone.
	 */
	final void dismissGuidePopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_TopLeft:
				finish();
				overridePendingTransition(0,R.anim.base_slide_right_out);
				break;
			case R.id.rl_share:
				// 0 means not logged in: the user sees a login prompt and never reaches the second
				// toast.
				if(userState == 0){
					CommonUtils.showToast(this,
							getResources().getString(R.string.please_login_first),
							0, Toast.LENGTH_SHORT);
					return;
				}
				CommonUtils.showToast(this,
						getResources().getString(R.string.temporarily_not_opened),
						0, Toast.LENGTH_SHORT);
				break;
			default:
				break;
		}
	}
	/**
	 * Assigned when the instance is constructed, before onCreate runs, so the posts in onCreate
	 * find a handler even though the field is declared last.
	 */
	Handler handler = new ImagePagerHandler(this);
}
