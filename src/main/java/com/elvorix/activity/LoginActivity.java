/*
 * Lets a user sign in with a mobile number and password, prefilled from saved values or from an
 * account handed over by registration. The login button validates input locally, shows a loading
 * dialog and sends the request through AppConfig.requestQueue. The response comes back in
 * RETURN_Data as request type 1: a not-registered status opens a dialog, and status 200 stores the
 * session and user fields and finishes with RESULT_OK. The back control finishes with result 1
 * instead, and two spans in the agreement text open the register and privacy terms.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.UserInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

public class LoginActivity extends BaseActivity {

	EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private CheckBox rememberPasswordCheck;
	private TextView forgetPasswordText;
	ImageView passwordIcon, accountIcon,clearButton;
	private RelativeLayout backLayout;
	ImageView passwordLayout,accountLayout;
	private TextView agreementText;
	/**
	 * Login type string sent with every request from this screen.
	 */
	private static final String LOGIN_TYPE_MOBILE = "mobile";

	/**
	 * Account handed over under RegisteredActivity.account; when present, it overrides the saved
	 * account and clears the password.
	 */
	private String presetAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initIntent();
		findID();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.get_into_bottom,
					R.anim.get_out_bottom);
		}
		// Back is always consumed after finishing with the bottom slide animations; other keys go
		// to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	@Override
	public void initIntent() {
		presetAccount = getIntent().getStringExtra(
				"RegisteredActivity.account");
	}

	@Override
	public void findID() {
		TextView titleText = (TextView) findViewById(R.id.tv_Title);
		titleText.setText(getResources().getString(R.string.login));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);
		// The header's right-hand text slot acts as the forgot-password link.
		forgetPasswordText = (TextView) findViewById(R.id.tv_right);
		forgetPasswordText.setText(getResources().getString(R.string.forgetPassword));
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		loginButton = (Button) findViewById(R.id.btn_Login);
		accountEdit = (EditText) findViewById(R.id.ev_Account);
		accountIcon = (ImageView) findViewById(R.id.iv_Account);
		accountLayout = (ImageView) findViewById(R.id.ll_Account);
		passwordEdit = (EditText) findViewById(R.id.ev_Password);
		passwordIcon = (ImageView) findViewById(R.id.iv_Password);
		passwordLayout = (ImageView) findViewById(R.id.ll_Password);
		rememberPasswordCheck = (CheckBox) findViewById(R.id.cb_RememberPassword);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		setupAgreementText();
		// All four images start disabled, and the focus listeners below enable only the frame of
		// the field that has focus.
		accountIcon.setEnabled(false);
		passwordIcon.setEnabled(false);
		accountLayout.setEnabled(false);
		passwordLayout.setEnabled(false);
		accountEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					accountLayout.setEnabled(true);
				} else {
					accountLayout.setEnabled(false);
				}
			}
		});
		passwordEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					passwordLayout.setEnabled(true);
				} else {
					passwordLayout.setEnabled(false);
				}
			}
		});
	}

	private void setupAgreementText() {
		SpannableString agreement = new SpannableString(
				getString(R.string.login_agreement));
		AgreementSpan registerSpan = new AgreementSpan(
				AgreementSpan.TYPE_AGREEMENT_REGISTER);
		AgreementSpan privacySpan = new AgreementSpan(
				AgreementSpan.TYPE_AGREEMENT_PRIVACY);
		// The spans cover the fixed character ranges [14,22) and [23,31) of login_agreement, so
		// the links land on the right words only while the string keeps that layout; editing the
		// string or adding another language version shifts them.
		agreement.setSpan(registerSpan, 14, 22, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		agreement.setSpan(privacySpan, 23, 31, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreement);
		agreementText.setLinkTextColor(getResources().getColor(R.color.agree));
		// LinkMovementMethod routes taps to the ClickableSpans; without it the colored text is
		// drawn but does not respond.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initListener() {
		loginButton.setOnClickListener(this);
		rememberPasswordCheck.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		accountEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Prefills from the values written during the last login attempt in onClick.
		String account = getShareValue("ACCOUNT");
		String password = getShareValue("PASSWORD");
		accountEdit.setText(account);
		passwordEdit.setText(password);
		// A registration hand-off takes priority over the saved values and leaves the password
		// blank for the new account.
		if (!StringUtils.isNull(presetAccount)) {
			accountEdit.setText(presetAccount);
			passwordEdit.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_clear:
				accountEdit.setText("");
				break;
			case R.id.iv_TopLeft:
				// The caller receives result code 1 here, distinct from the RESULT_OK set after a
				// successful login.
				setResult(1);
				this.finish();
				overridePendingTransition(R.anim.nochange, R.anim.get_out_bottom);
				break;
			case R.id.tv_right:
				// Marks the link as pressed while the reset screen is open; onActivityResult for
				// request 5 restores the color, whatever the reset screen returns.
				forgetPasswordText.setTextColor(getResources().getColor(R.color.forget_password));
				String account = accountEdit.getText().toString().trim();
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				intent.putExtra("account", account);
				startActivityForResult(intent, 5);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
				break;
			case R.id.cb_RememberPassword:
				// The checkbox doubles as a show-password toggle: checked shows the text plainly,
				// unchecked masks it. Its state also decides whether the password is saved on
				// login.
				if (rememberPasswordCheck.isChecked()) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case R.id.btn_Login:
				String mobileNumber = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// Checks run in this order and stop at the first failure: number format, empty
				// password, fewer than 6 characters after trimming, then network; with a valid
				// number, "abc12" passes the empty check but is rejected as too short.
				if (!CommonUtils.isMobileNO(mobileNumber)) {
					showToast(getResources().getString(R.string.account_empty));
					return;
				}
				if (StringUtils.isNull(password)) {
					showToast(getResources().getString(R.string.password_empty));
					return;
				}
				if (password.length() < 6) {
					showToast(getResources().getString(R.string.password_too_short));
					return;
				}
				if (!CommonUtils.isNetworkAvailable()) {
					showToast(getResources().getString(R.string.no_network));
					return;
				}
				CommonUtils.hideSoftKeyboard(view);
				// The loading dialog stays up until RETURN_Data handles the response.
				showLoadingDialog(true);
				AppConfig.requestQueue.login(this, mobileNumber, password, LOGIN_TYPE_MOBILE);
				// Stores the enum's ordinal, so reordering AppConfig.LoginType changes what saved
				// values mean.
				AppSettings.putint(this, "LOGIN_TYPE", AppConfig.LoginType.ELVORIX_LOGIN.ordinal());

				// The password is kept for the next login only while 记住密码 is checked.
				setShareValue("PASSWORD", rememberPasswordCheck.isChecked() ? password : "");
				// The account is saved before any response arrives, so even a failed attempt
				// prefills this number next time.
				setShareValue("ACCOUNT", mobileNumber);
				setCommit();
				break;
			default:
				break;
		}
	}

	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		BackView backView;
		switch (requestType) {
			case 1: {
				// Dismissed first, so every type-1 response ends the loading state whatever its
				// status.
				dismissLoadingDialog();
				backView = JSON.parseObject(result).getObject("backView", BackView.class);
				// Any status other than 406 shows the server message as a toast, and only 200 goes
				// on to save the login.
				if (backView.status == 406) {
					//满足输入条件，但帐户未注册
					showUnregisteredDialog(backView.message);
				} else {
					showToast(backView.message);
					if (backView.status == 200) {
						saveLoginInfo(result);
					}
				}
			}
			default:
				break;
		}

	}

	private void saveLoginInfo(String result) {
		// sessionId is read from the top level of the response. The user fields come from
		// simpleOwnerInfo, which is re-serialized to a string and parsed into UserInfo; that same
		// string is stored under USER.
		AppSettings.putString(LoginActivity.this, "SESSIONID",
				JSON.parseObject(result).getString("sessionId"));
		String user = JSON.parseObject(result).getJSONObject("simpleOwnerInfo").toString();
		UserInfo userInfo = JSONObject.parseObject(user, UserInfo.class);
		AppSettings.putString(LoginActivity.this, "USER_NAME", userInfo.name);
		AppSettings.putString(LoginActivity.this, "ACCOUNT", userInfo.account);
		AppSettings.putString(LoginActivity.this, "USER_HEAD", userInfo.head);
		AppSettings.putString(LoginActivity.this, "USER_ID", userInfo.platUserId);
		AppSettings.putString(LoginActivity.this, "USER_PHONE", userInfo.mobilePhone);
		AppSettings.putString(LoginActivity.this, "USER_ORDERID", userInfo.orderId);
		AppSettings.putString(LoginActivity.this, "USER_ORDERCODE", userInfo.orderCode);
		AppSettings.putString(LoginActivity.this, "USER_ORDERSTATUS", userInfo.orderStatus);
		AppSettings.putString(LoginActivity.this, "HOUSES", userInfo.houseName);
		setShareValue("USER_ID", userInfo.platUserId);
		setShareValue("LOGIN", true);
		setShareValue("USER", user);
		// USER_STATE becomes 1; ImagePagerActivity treats 0 under this key as not logged in.
		setShareValueInt("USER_STATE", 1);
		setCommit();
		// RESULT_OK here differs from the result 1 set by the back control, so the caller can
		// distinguish a completed login.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
	}

	private void showUnregisteredDialog(String message) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes first because an AlertDialog installs its own layout when shown; setting
		// the window content afterwards replaces that layout with unregistered_dialog.
		dialog.show();
		// Not cancelable, so the back key and outside taps leave it open; only the two buttons
		// close it.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.unregistered_dialog);
		TextView text = (TextView) window.findViewById(R.id.tv_content);
		text.setText(message);
		RelativeLayout sure = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		// The confirm button goes to LoginRegisterClickListener, which is handed the dialog.
		sure.setOnClickListener(new LoginRegisterClickListener(this, dialog));

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5 is the reset-password screen started from the forgot-password link.
		if (requestCode == 5) {
			forgetPasswordText.setTextColor(getResources().getColor(R.color.about_text_color));
		}
	}

	/**
	 * Clickable span for one agreement link; type selects which terms title and path
	 * AgreementActivity is given.
	 */
	private class AgreementSpan extends ClickableSpan {
		static final int TYPE_AGREEMENT_REGISTER = 0;
		static final int TYPE_AGREEMENT_PRIVACY = 1;
		int type;

		public AgreementSpan(int type) {
			super();
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the link in the agree color and removes ClickableSpan's default underline.
			ds.setColor(getResources().getColor(R.color.agree));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			switch (type) {
				case TYPE_AGREEMENT_REGISTER:
					Intent intent = new Intent(LoginActivity.this,
							AgreementActivity.class);
					intent.putExtra(AgreementActivity.EXTRA_TITLE, getString(R.string.agreement_register));
					// A path rather than a full URL, passed to AgreementActivity as EXTRA_URL.
					intent.putExtra(AgreementActivity.EXTRA_URL,
							"/system/getAgreementRegister");
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.nochange);
					break;
				case TYPE_AGREEMENT_PRIVACY:
					Intent intentPrivacy = new Intent(LoginActivity.this,
							AgreementActivity.class);
					intentPrivacy.putExtra(AgreementActivity.EXTRA_TITLE,
							getString(R.string.agreement_privacy));
					intentPrivacy.putExtra(AgreementActivity.EXTRA_URL,
							"/system/getAgreementPrivacy");
					startActivity(intentPrivacy);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.nochange);
					break;
				default:
					break;
			}
		}
	}
}
