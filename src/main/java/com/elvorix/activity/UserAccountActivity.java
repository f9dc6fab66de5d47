/*
 * Shows the account of the logged-in user and opens the password change screen. initData runs
 * after findID, parses the JSON stored under USER into a UserInfo, and shows its account field.
 * Tapping the change-password row starts UpdatePasswordActivity, and the back area closes this
 * screen.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.info.UserInfo;
import com.elvorix.util.StringUtils;

/**
 * 用户账号
 * 
 */
public class UserAccountActivity extends BaseActivity {
	private RelativeLayout backLayout, changePasswordLayout;
	/**
	 * Bound in findID and filled in initData, so findID must run first.
	 */
	private TextView accountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_account);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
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

	/**
	 * 获得Intent传递的参数
	 */
	@Override
	public void initIntent() {
	};

	/**
	 * 初始化控件
	 */
	@Override
	public void findID() {
		TextView titleText = (TextView) this.findViewById(R.id.tv_Title);
		titleText.setText(getResources()
				.getString(R.string.person_message_account));
		backLayout = (RelativeLayout) this.findViewById(R.id.iv_TopLeft);
		ImageView backIcon = (ImageView) this.findViewById(R.id.iv_back);
		backIcon.setImageResource(R.mipmap.basic_icon_back);
		accountText = (TextView) this.findViewById(R.id.tv_account);
		changePasswordLayout = (RelativeLayout) this.findViewById(R.id.rl_changePasswork);
	}

	/**
	 * 初始化各控件监听事件
	 */
	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		String user = getShareValue("USER");
		// If USER is empty per StringUtils.isNull, nothing is parsed and the text keeps its layout
		// default.
		if (!StringUtils.isNull(user)) {
			UserInfo userInfo = JSONObject.parseObject(user, UserInfo.class);
			accountText.setText(userInfo.account);
		}
	}

	/**
	 * 监听各控件事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_changePasswork:
			Intent intentUpdate = new Intent();
			intentUpdate
					.setClass(UserAccountActivity.this, UpdatePasswordActivity.class);
			startActivity(intentUpdate);
			// The new screen slides in from the right while this one stays still;
			// UpdatePasswordActivity's back action slides it out to the right again.
			this.overridePendingTransition(R.anim.base_slide_right_in,R.anim.nochange);
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int requestCode, boolean isDefault) {
		// No request code is handled, so every response is ignored.
		switch (requestCode) {
		}
	}
}
