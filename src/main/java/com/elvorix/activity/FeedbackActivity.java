/*
 * Collects a feedback message along with the user's name and phone, prefilled from saved login
 * data, and submits it after a confirmation dialog. The dialog's confirm and cancel buttons get
 * separate listener classes that receive the activity and the dialog. The server reply returns
 * through RETURN_Data; on status 200 it shows a toast and leaves the screen by the same path as
 * the back button. A text watcher is attached to the message field, next to remainingWordsText,
 * which starts at MAX_WORDS.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.info.UserInfo;
import com.elvorix.util.CommonUtils;

/**
 * 意见反馈;
 * */
public class FeedbackActivity extends BaseActivity implements View.OnFocusChangeListener {
	// 业主电话 ; 赋值UserInfo中的mobilePhone;
	EditText numEdit;
	// 用户姓名 赋值USER_NAME;
	EditText nameEdit;
	// 反馈内容,
	EditText talkEdit;
	// 反馈提交按钮
	private TextView submitText;
	// remainingWordsText :剩余字数, MAX_WORDS:可输入的最大字数
	TextView remainingWordsText;
	/**
	 * Value shown in remainingWordsText before any typing.
	 */
	static final int MAX_WORDS = 250;
	private RelativeLayout topLeftLayout;
	// 业主电话 layout
	private RelativeLayout numLayout;
	// 用户姓名 layout
	private RelativeLayout nameLayout;
	// 反馈内容 layout
	private RelativeLayout talkLayout;
	private static final String LABEL_TEXT = "业主";
	
	/**
	 * Set to this in findID; RETURN_Data uses it as the context for its success toast.
	 */
	BaseActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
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

	@Override
	public void initIntent() {

	}

	@Override
	public void findID() {
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		TextView titleText = (TextView) findViewById(R.id.tv_Title);
		titleText.setText(getResources().getString(R.string.feedback));
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		submitText = (TextView) findViewById(R.id.tv_submit);
		talkLayout = (RelativeLayout) findViewById(R.id.rl_talk);
		nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
		numLayout = (RelativeLayout) findViewById(R.id.rl_num);
		nameEdit = (EditText) findViewById(R.id.et_name);
		numEdit = (EditText) findViewById(R.id.et_num);
		talkEdit = (EditText) findViewById(R.id.et_talk);
		remainingWordsText = (TextView) findViewById(R.id.tv_remaining_words);
		remainingWordsText.setText(MAX_WORDS+"");
		activity = this;
	}

	@Override
	public void initListener() {
		nameEdit.setOnFocusChangeListener(this);
		numEdit.setOnFocusChangeListener(this);
		talkEdit.setOnFocusChangeListener(this);
		// onClick handles both the back layout and the submit text; the click-listener role comes
		// from BaseActivity, since this class declares only OnFocusChangeListener.
		topLeftLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		talkEdit.addTextChangedListener(new FeedbackTextWatcher(this));

	}

	@Override
	public void initData() {
		String user = getShareValue("USER");
		// With no saved USER the fields stay empty. Otherwise the name comes from USER_NAME and
		// the phone from mobilePhone in the USER JSON.
		if (!user.equals("")) {
			String userName = getShareValue("USER_NAME");
			nameEdit.setText(userName);
			nameEdit.setTextColor(getResources().getColor(R.color.login_line_password));
			UserInfo info = JSONObject.parseObject(user, UserInfo.class);
			String phone = info.mobilePhone;
			numEdit.setText(phone);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_name:
			// Each field's container follows its focus: it is enabled while the field is focused
			// and disabled otherwise.
			nameLayout.setEnabled(hasFocus);
			break;
		case R.id.et_num:
			numLayout.setEnabled(hasFocus);
			break;
		case R.id.et_talk:
			talkLayout.setEnabled(hasFocus);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_submit:
			showSubmitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void RETURN_Data(String json, int type, boolean istrue) {
		// BaseActivity's handling runs first. Only a top-level status of 200 then counts as
		// success; any other value leaves the screen unchanged.
		super.RETURN_Data(json, type, istrue);
		JSONObject jsonObject = JSON.parseObject(json);
		int status = jsonObject.getIntValue("status");
		if(status==200){
			CommonUtils.showToast(activity, getResources().getString(R.string.submitted_successfully), R.color.login_line_blue, Toast.LENGTH_SHORT);
			// Reuses the back-button branch, since topLeftLayout carries the id iv_TopLeft, so
			// success closes the screen with the same exit animation.
			onClick(topLeftLayout);
		}
	}
	/**
	 * 弹出确定对话框
	 * */
	protected void showSubmitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		// The content view is set after show(), so the messagedialog layout replaces the content
		// AlertDialog installs when it is first shown.
		dialog.show();
		// Not cancelable: the dialog closes only through the sure and cancel listeners set below.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.messagedialog);
		RelativeLayout sureLayout = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancelLayout = (RelativeLayout) window.findViewById(R.id.cancel);
		TextView textView = (TextView) window.findViewById(R.id.tv_content);
		textView.setText(getResources().getString(R.string.sure_submissions));
		textView.setTextColor(getResources().getColor(R.color.setting_update_content));
		 sureLayout.setOnClickListener(new FeedbackSubmitListener(this, dialog));
		cancelLayout.setOnClickListener(new FeedbackDismissListener(this, dialog));
	}
}
