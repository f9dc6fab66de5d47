/*
 * Links a QQ or WeChat login to a mobile number. The uid, name, avatar and login type come from
 * the launching intent. The user requests a verification code for a valid phone number, then
 * submits the phone and code through registerQQ or registerWeChat, chosen by the login type.
 * Server replies arrive in RETURN_Data by request type: 0 is the captcha request and 2 is the
 * registration. A registration with status 200 stores the session and profile, returns RESULT_OK
 * and closes the screen. Submitting is blocked until the agreement box is ticked and a captcha
 * request has succeeded.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.UserInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BindingActivity extends BaseActivity {
	/**
	 * Intent extra keys the caller must set. The login type is compared with the name of
	 * SHARE_MEDIA.QQ, and any other value takes the WeChat path.
	 */
	public static final String EXTRA_UID = "UID";
	public static final String EXTRA_NAME = "NAME";
	public static final String EXTRA_HEAD = "HEAD";
	public static final String EXTRA_LOGIN_TYPE = "LOGIN_TYPE";

	/**
	 * Passed as the last argument of both registration calls.
	 */
	private static final String MOBILE_TYPE = "mobile";

	private TextView agreementText;

	ImageView phoneIcon, phoneLine, codeIcon, codeLine, clearButton;
	private RelativeLayout backLayout;
	private Button finishButton;
	private EditText phoneEdit, codeEdit;

	private String uid, userName, head, loginType;

	TextView getCodeButton;

	int countdownSeconds = 45;

	private CheckBox agreeCheck;

	/**
	 * Set to true only by a captcha response with status 200, and never reset. The finish button
	 * refuses to submit while it is false.
	 */
	private boolean codeSent = false;

	/**
	 * Holds the trimmed phone text. Both the captcha tap and check() read it again from the field,
	 * so registration sends what the field holds at submit time.
	 */
	private String phone;
	/**
	 * A new task is made for each successful captcha response and run on its own Timer.
	 */
	TimerTask countdownTask;
	Handler handler = new BindingCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initIntent must run before findID, because findID builds the title from userName.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and is paired with onPageEnd in onPause under the same class
		// name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void initIntent() {
		// The extras are kept exactly as given. A missing extra leaves its field null.
		uid = getIntent().getStringExtra(EXTRA_UID);
		userName = getIntent().getStringExtra(EXTRA_NAME);
		head = getIntent().getStringExtra(EXTRA_HEAD);
		loginType = getIntent().getStringExtra(EXTRA_LOGIN_TYPE);
	}

	@Override
	public void findID() {
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(
				R.string.binding)
				+ userName);
		// The title is the binding string followed by userName.
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);

		((ImageView) findViewById(R.id.iv_back))
				.setImageResource(R.mipmap.basic_icon_back);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		finishButton = (Button) findViewById(R.id.reset_btn_finish);
		getCodeButton = (TextView) findViewById(R.id.btn_get_verification_code);
		phoneEdit = (EditText) findViewById(R.id.ev_phone);
		phoneIcon = (ImageView) findViewById(R.id.iv_phone);
		phoneLine = (ImageView) findViewById(R.id.line_phone);
		agreeCheck = (CheckBox) findViewById(R.id.cb_isread);
		agreementText = (TextView) findViewById(R.id.tv_agreement);

		// Must run after agreementText is found, because it sets that view's text and link
		// handling.
		initAgreementText();
		
		codeEdit = (EditText) findViewById(R.id.ev_verification_code);
		codeIcon = (ImageView) findViewById(R.id.iv_verification_code);
		codeLine = (ImageView) findViewById(R.id.line_verification_code);
		
		// All four field decorations start in their disabled state.
		phoneIcon.setEnabled(false);
		codeIcon.setEnabled(false);
		phoneLine.setEnabled(false);
		codeLine.setEnabled(false);
		
		phoneEdit.setOnFocusChangeListener(new BindingFocusListenerOne(BindingActivity.this));
		codeEdit.setOnFocusChangeListener(new BindingFocusListenerTwo(BindingActivity.this));
	}

	@Override
	public void initListener() {
		finishButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	
	@Override
	public void initData() {

	}

	/**
	 * Makes two clickable ranges at fixed character offsets of the agreement string: 7 to 15 and
	 * 16 to 24, end exclusive. If the resource text changes, these offsets must move with it.
	 * LinkMovementMethod is what lets the ClickableSpans receive taps.
	 */
	private void initAgreementText() {
		SpannableString ss = new SpannableString(getString(R.string.registered_agreement));     
		ss.setSpan(new AgreementSpan(AgreementSpan.TYPE_REGISTER),7,15,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AgreementSpan(AgreementSpan.TYPE_PRIVACY),16,24,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementText.setText(ss);  
		agreementText.setLinkTextColor(getResources().getColor(R.color.agree));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());  

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_clear:
			// Clears only the phone field. The code field and the codeSent flag stay as they are.
			phoneEdit.setText("");
			break;
			
		case R.id.btn_get_verification_code://获取验证码
			if (!CommonUtils.isNetworkAvailable()) {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			} else {
				// The phone is trimmed before validation, so surrounding spaces do not make a
				// valid number fail.
				phone = phoneEdit.getText().toString().trim();
				if (!CommonUtils.isMobileNO(phone)) {
					showToast(getResources().getString(R.string.error_phone));
				} else {
					// The button stays disabled until the captcha response arrives, so repeated
					// taps do not send several requests. RETURN_Data re-enables it on any status
					// but 200, and when the request fails or is cancelled.
					getCodeButton.setEnabled(false);
					AppConfig.requestQueue.getRegisterOtherCaptcha(this, phone);
				}
			}
			break;

		case R.id.cb_isread://用户须知，用户协议
			// The finish button is enabled and fully opaque only while the box is ticked;
			// otherwise it is disabled at half opacity.
			if (agreeCheck.isChecked()) {
				finishButton.setEnabled(true);
				finishButton.setAlpha(1);
			} else {
				finishButton.setEnabled(false);
				finishButton.setAlpha(0.5f);
			}
			break;
		case R.id.reset_btn_finish: {//完成
			// Checks run in order: network, then a code has been requested, then the phone is
			// valid, then the code is not empty. Only the first failing check shows its toast.
			if (!CommonUtils.isNetworkAvailable()) {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			} else if (!codeSent) {//未获取验证码
				showToast(getResources().getString(
						R.string.please_get_the_verification_code_first));
			} else if (check()) {
				String code = codeEdit.getText().toString().trim();
				if (StringUtils.isNull(code)) {
					showToast(getResources().getString(
							R.string.error_verification_code));
				} else {
					// The keyboard is hidden before the request goes out.
					CommonUtils.hideSoftKeyboard(v);

					// Only an exact match with the QQ constant's name calls registerQQ; every
					// other login type calls registerWeChat.
					if (loginType.equals(SHARE_MEDIA.QQ.name())) {
						AppConfig.requestQueue.registerQQ(this, uid, userName, head, phone, code, MOBILE_TYPE);
					} else {
						AppConfig.requestQueue.registerWeChat(this, uid, userName, head, phone, code, MOBILE_TYPE);
					}

				}
			}
		}
			break;
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}

	/**
	 * Reads and trims the phone field again, shows an error toast if the number is invalid, and
	 * returns false in that case. It also updates phone, so the registration call uses the current
	 * field value.
	 */
	public boolean check() {
		boolean isOK = true;
		phone = phoneEdit.getText().toString().trim();

		if (!CommonUtils.isMobileNO(phone)) {
			showToast(getResources().getString(R.string.error_phone));
			isOK = false;
		}

		return isOK;

	}

	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		// Request type 0 is the captcha request. Status 200 starts the countdown, 206 and a failed
		// or cancelled request (null result) only re-enable the button without a toast, and any
		// other status re-enables it and shows the server message.
		if (requestType == 0 ) {//获取验证码
			if (result == null) { // the request failed or was cancelled
				getCodeButton.setEnabled(true);
				return;
			}
			// Both branches read a nested backView object for status and message.
			JSONObject resultObject = ((JSONObject) JSON.parse(result));
			BackView backview = resultObject.getObject("backView", BackView.class);
			String msg = backview.message;
			int status = backview.status;
			if (status == 200) {
				// The button is not re-enabled on this path, so it stays disabled while the
				// countdown runs.
				codeSent = true;
				countdownTask = new BindingCountdownTask(this);
				// The timer runs on a daemon thread. Its first tick comes after 1000 ms, then one
				// tick every 1000 ms.
				Timer timer = new Timer(true);
				timer.schedule(countdownTask, 1000, 1000);
			} else if (status ==206) {
				getCodeButton.setEnabled(true);
			} else {
				getCodeButton.setEnabled(true);
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

		}

		// The registration reply. Its message is toasted whatever the status, but login data is
		// saved only on 200.
		if (requestType == 2) {

			JSONObject resultObject = JSON.parseObject(result);
			BackView backView = resultObject.getObject("backView", BackView.class);
			showToast(backView.message);
			if (backView.status == 200) {
				saveLoginInfo(result);
			}
		}
	}

	/**
	 * Parses the registration reply and stores sessionId plus the simpleOwnerInfo fields in
	 * AppSettings under fixed keys. It then writes the login shared values, returns RESULT_OK and
	 * closes the screen.
	 */
	private void saveLoginInfo(String result) {
		AppSettings.putString(this, "SESSIONID",
				JSON.parseObject(result).getString("sessionId"));
		
		String simpleOwnerInfo = JSON.parseObject(result).getJSONObject(
				"simpleOwnerInfo").toString();
		// The nested simpleOwnerInfo object is turned back into a string and then mapped onto
		// UserInfo. The same string is also stored whole under USER.
		UserInfo mUserInfo = JSONObject.parseObject(simpleOwnerInfo,
				UserInfo.class);
		AppSettings.putString(this, "USER_NAME", mUserInfo.name);
		AppSettings.putString(this, "ACCOUNT", mUserInfo.account);
		AppSettings.putString(this, "USER_HEAD", mUserInfo.head);
		AppSettings.putString(this, "USER_ID", mUserInfo.platUserId);
		AppSettings.putString(this, "USER_PHONE",
				mUserInfo.mobilePhone);
		AppSettings.putString(this, "USER_ORDERID", mUserInfo.orderId);
		AppSettings.putString(this, "USER_ORDERCODE",
				mUserInfo.orderCode);
		AppSettings.putString(this, "USER_ORDERSTATUS",
				mUserInfo.orderStatus);
		AppSettings.putString(this, "HOUSES",
				mUserInfo.houseName);
		// The shared values are only staged by these calls; setCommit writes them, so it must come
		// after the last setShareValue.
		setShareValue("USER_ID", mUserInfo.platUserId);
		setShareValue("LOGIN", true);
		setShareValue("USER", simpleOwnerInfo);
		setShareValueInt("USER_STATE", 1);
		setCommit();
		// RESULT_OK tells the launching screen that binding and login succeeded.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}

	/**
	 * A link span whose type chooses which agreement page opens. It draws in the agree colour
	 * without an underline.
	 */
	private class AgreementSpan extends ClickableSpan {
		static final int TYPE_REGISTER = 0;
		static final int TYPE_PRIVACY = 1;

		int type;

		public AgreementSpan(int type) {
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.agree));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			// Both types open AgreementActivity with a title and a server path. A type other than
			// the two constants does nothing.
			switch (type) {
			case TYPE_REGISTER:
				Intent intentR = new Intent(BindingActivity.this, AgreementActivity.class);
				intentR.putExtra(AgreementActivity.EXTRA_TITLE, getString(R.string.agreement_register));
				intentR.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementRegister");
				startActivity(intentR);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
				break;
			case TYPE_PRIVACY:
				Intent intentP = new Intent(BindingActivity.this, AgreementActivity.class);
				intentP.putExtra(AgreementActivity.EXTRA_TITLE, getString(R.string.agreement_privacy));
				intentP.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementPrivacy");
				startActivity(intentP);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
				break;
				
			}
		}
		
	}
}
