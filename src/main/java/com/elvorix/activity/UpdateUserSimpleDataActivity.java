/*
 * Edits one stored text value, the user name or the house name, chosen by the type extra, and
 * uploads it. initIntent reads the title and type before findID, which uses them to set the title
 * and to pick the stored key whose value fills the input. The input gets a text watcher that
 * receives this activity. A tap on submit saves the trimmed text locally and commits it, then
 * sends it through uploadheaderAndUpdateName, and RETURN_Data closes the screen when a response
 * arrives.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;

/**
 * 
 * 更新 用户名/房屋名
 * 
 */
public class UpdateUserSimpleDataActivity extends BaseActivity {

	private RelativeLayout backLayout;
	RelativeLayout submitLayout;
	String currentValue;
	/**
	 * Type codes for the type extra; any value other than TYPE_USER_NAME is treated as the house
	 * name.
	 */
	public static final int TYPE_USER_NAME = 1;
	public static final int TYPE_HOUSES = 2;
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_TITLE = "title";
	private String title;
	/**
	 * Set once in initIntent and read in findID and onClick to choose the stored key and the
	 * upload argument.
	 */
	int type;
	EditText nameInput;
	TextView submitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_user_simple_data);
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
		title = getIntent().getStringExtra(EXTRA_TITLE);
		// If no type is passed, it defaults to TYPE_USER_NAME, so the screen edits the user name.
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_USER_NAME);
	};

	/**
	 * 初始化控件
	 */
	@Override
	public void findID() {
		submitText = (TextView) this.findViewById(R.id.tv_TopRight);
		submitText.setText(getResources().getString(
				R.string.submit));
		submitText.setTextColor(getResources()
				.getColor(R.color.login_line_password));
		submitLayout = (RelativeLayout) this.findViewById(R.id.rl_TopRight);
		// Submit starts disabled; this file never enables it itself.
		submitLayout.setEnabled(false);
		TextView titleText = (TextView) this.findViewById(R.id.tv_Title);
		titleText.setText(title);
		backLayout = (RelativeLayout) this.findViewById(R.id.iv_TopLeft);
		ImageView backIcon = (ImageView) this.findViewById(R.id.iv_back);
		backIcon.setImageResource(R.mipmap.basic_icon_back);
		// For example, type 2 or 5 reads HOUSES, and only type 1 reads USER_NAME.
		if (type == TYPE_USER_NAME) {
			currentValue = getShareValue("USER_NAME");
		} else {
			currentValue = getShareValue("HOUSES");
		}
		nameInput = (EditText) this.findViewById(R.id.et_name);
		nameInput.setText(currentValue);
		nameInput.addTextChangedListener(new UpdateUserNameWatcher(this));
	}

	/**
	 * 初始化各控件监听事件
	 */
	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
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
		case R.id.rl_TopRight:
			if (type == TYPE_USER_NAME) {
				String changeName = nameInput.getText().toString().trim();
				// The new value is stored and committed before the request is sent, so the local
				// copy changes even if the upload fails.
				setShareValue("USER_NAME", changeName);
				setCommit();
				// The name goes in the third argument; for the house name the value goes in the
				// seventh, and every other slot is null.
				AppConfig.requestQueue.uploadheaderAndUpdateName(this, null, changeName, null,
						null, null, null);
			} else {
				String changeName = nameInput.getText().toString().trim();
				setShareValue("HOUSES", changeName);
				setCommit();
				AppConfig.requestQueue.uploadheaderAndUpdateName(this, null, null, null,
						null, null, changeName);
			}
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int requestCode, boolean isDefault) {
		// Closes on any response, without looking at result or requestCode.
		finish();
	}

}
