/*
 * Runs phone-number registration in two server round trips: a captcha request, then a registration
 * request. onClick checks the network and the input, then sends each request. RETURN_Data gets
 * both answers and tells them apart by type. A captcha status of 200 starts a one-second timer
 * task and sets captchaSent, which unlocks the submit path. A registration status of 200 stores
 * the returned session and user profile, sets RESULT_OK and closes the screen. Several fields are
 * package-private, so the listener, timer and handler classes created here with `this` can reach
 * them.
 */
package com.elvorix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.elvorix.R;
import com.elvorix.info.BackView;
import com.elvorix.info.UserInfo;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

//注册
public class RegisteredActivity extends BaseActivity {

	/**
	 * Usable only while the agreement box is ticked, because the cb_isread click toggles it
	 * together with a 0.5 or 1 alpha.
	 */
	private Button mSubmitBtn;//提交按钮
	private CheckBox mAgreeCB;//勾选
	private TextView mAgreementTV;//协议
	TextView mCaptchaBtn;//获取验证码
	private EditText verificationCodeInput, mPasswordInput;//验证码 密码
	EditText mAccountInput;//账号
	private RelativeLayout topLeftLayout;//返回键
	ImageView mAccountIcon, mPasswordIcon, mVerificationCodeIcon;//输入框图标
	ImageView mAccountLine, mPasswordLine, mVerificationCodeLine;//输入框下划线
	ImageView mClearAccount, mClearPassword;// 清除 账号、密码
	private String account;//账号
	private String password;//密码
	private final static String accountType = "mobile";//账号类型
	/**
	 * Never changed in the code shown here; it is package-private, so the countdown classes in
	 * this package can read or change it.
	 */
	int countdownSeconds = 45;

	TimerTask countdownTask;

	private String intentAccount;//获取到的账号
	/**
	 * Once true it stays true for the life of the screen, so a later captcha failure does not
	 * block submit again.
	 */
	private boolean captchaSent = false;//验证码点击

	//网络请求回调
	@Override
	public void RETURN_Data(String result, int type, boolean postionit) {
		// Type 0 is handled as the captcha response; a null one means the request failed or was
		// cancelled. Any other type is handled as the registration result.
		if (type == 0) {
			if (result == null) {
				mCaptchaBtn.setEnabled(true);
				return;
			}
			// BackView carries the server's status and message; every branch of the switch below
			// uses them.
			BackView backView = ((JSONObject) JSON.parse(result)).getObject("backView", BackView.class);
			String message = backView.message;
			int status = backView.status;
			switch (status) {
				case 200:
					captchaSent = true;
					countdownTask = new RegisteredCountdownTask(this);
					Timer timer = new Timer(true);
					// The task first runs one second after scheduling and then every second. The
					// Timer is created as a daemon, so it does not keep the process alive.
					timer.schedule(countdownTask, 1000, 1000);
					break;
				case 206:
					// Status 206 gets a blocking dialog instead of a toast, and the button is
					// still re-enabled so another request can be made.
					showErrorDialog(message);
					mCaptchaBtn.setEnabled(true);
					break;
				default:
					mCaptchaBtn.setEnabled(true);
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
					break;
			}
		} else {
			// For this request type, only status 200 is acted on; any other status leaves the
			// screen unchanged with no message.
			BackView backView = JSON.parseObject(result).getObject("backView", BackView.class);
			if (backView.status == 200) {
				// The raw result is parsed again for each top-level field it needs: sessionId,
				// simpleOwnerInfo and backView.
				AppSettings.putString(this, "SESSIONID", JSON.parseObject(result).getString("sessionId"));
				String ownerInfo = JSON.parseObject(result).getJSONObject("simpleOwnerInfo").toString();
				UserInfo userInfo = JSONObject.parseObject(ownerInfo, UserInfo.class);
				AppSettings.putString(this, "USER_NAME", userInfo.name);
				AppSettings.putString(this, "ACCOUNT", userInfo.account);
				AppSettings.putString(this, "USER_HEAD", userInfo.head);
				AppSettings.putString(this, "USER_PHONE", userInfo.mobilePhone);
				AppSettings.putString(this, "USER_ORDERID", userInfo.orderId);
				AppSettings.putString(this, "USER_ORDERCODE", userInfo.orderCode);
				AppSettings.putString(this, "USER_ORDERSTATUS", userInfo.orderStatus);
				AppSettings.putString(this, "HOUSES", userInfo.houseName);
				// The login flags and the serialized owner JSON go through setShareValue, and
				// setCommit runs only after all of them are set.
				setShareValue("USER_ID", userInfo.platUserId);
				setShareValue("LOGIN", true);
				setShareValue("USER", ownerInfo);
				setShareValueInt("USER_STATE", 1);
				setCommit();
				// RESULT_OK lets a caller that started this screen for a result see that
				// registration succeeded.
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}
	}

	/**
	 * 显示服务器返回的提示对话框
	 * @param message 提示内容
	 */
	private void showErrorDialog(String message) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before the custom layout is set on its window, so that layout
		// replaces the dialog's default content.
		mAlertDialog.show();
		// Neither the back key nor an outside tap dismisses it, so the user must pick one of the
		// two buttons.
		mAlertDialog.setCancelable(false);
		Window window = mAlertDialog.getWindow();
		window.setContentView(R.layout.registered_dialog);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(message);
		RelativeLayout sure = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		sure.setOnClickListener(new RegisteredLoginRedirectListener(this, mAlertDialog));
		cancel.setOnClickListener(new RegisteredDismissListener(this, mAlertDialog));
	}


	//设置生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registered);
		// initData needs both intentAccount from initIntent and the views from findID, and
		// initListener needs those views too, so this order must be kept.
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	//onresume
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so analytics can time
		// the page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	//on pause
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}


	//初始化
	@Override
	public void initIntent() {
		// Null when the starter passed no extra under this key; initData then leaves the account
		// field empty.
		intentAccount = getIntent().getStringExtra("LoginActivity.account");
	}

	@Override
	public void findID() {
		TextView mTitleTV = (TextView) findViewById(R.id.tv_Title);
		ImageView mReturnIV = (ImageView) findViewById(R.id.iv_back);
		mClearAccount = (ImageView) findViewById(R.id.iv_clear);
		mClearPassword = (ImageView) findViewById(R.id.iv_clear_password);
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);//返回键
		mTitleTV.setText(getResources().getString(R.string.registered));
		mReturnIV.setImageResource(R.mipmap.basic_icon_back);
		mSubmitBtn = (Button) findViewById(R.id.reset_btn_finish);
		mCaptchaBtn = (TextView) findViewById(R.id.btn_get_verification_code);
		mAccountInput = (EditText) findViewById(R.id.ev_Account);//手机号码
		mAccountIcon = (ImageView) findViewById(R.id.iv_Account);
		mAccountLine = (ImageView) findViewById(R.id.lineAccount);
		mPasswordInput = (EditText) findViewById(R.id.ev_Input_password);
		mPasswordIcon = (ImageView) findViewById(R.id.iv_Input_password);
		mPasswordLine = (ImageView) findViewById(R.id.lineInput_password);
		mAgreeCB = (CheckBox) findViewById(R.id.cb_isread);
		mAgreementTV = (TextView) findViewById(R.id.tv_agreement);
		// initAgreementLinks uses mAgreementTV, so it must stay after that view is looked up.
		initAgreementLinks();
		verificationCodeInput = (EditText) findViewById(R.id.ev_Verification_code);
		mVerificationCodeIcon = (ImageView) findViewById(R.id.iv_Verification_code);
		mVerificationCodeLine = (ImageView) findViewById(R.id.lineVerification_code);
		// The input icons and underlines start disabled. The focus listeners set below are given
		// the activity, and the fields are package-private, so those listeners can reach these
		// views.
		mAccountIcon.setEnabled(false);
		mPasswordIcon.setEnabled(false);
		mVerificationCodeIcon.setEnabled(false);
		mAccountLine.setEnabled(false);
		mPasswordLine.setEnabled(false);
		mVerificationCodeLine.setEnabled(false);
		mAccountInput.setOnFocusChangeListener(new RegisteredAccountFocusListener(this));
		mPasswordInput.setOnFocusChangeListener(new RegisteredPasswordFocusListener(this));
		verificationCodeInput.setOnFocusChangeListener(new RegisteredCodeFocusListener(this));
	}

	//初始化监听事件
	@Override
	public void initListener() {
		mSubmitBtn.setOnClickListener(this);
		mCaptchaBtn.setOnClickListener(this);
		mAgreeCB.setOnClickListener(this);
		topLeftLayout.setOnClickListener(this);
		// The account field has no case in onClick, so its clicks end at the default branch.
		mAccountInput.setOnClickListener(this);
		mClearAccount.setOnClickListener(this);
		mClearPassword.setOnClickListener(this);
	}

	//初始化数据
	@Override
	public void initData() {
		//如果传入了手机号，则填入
		if (!StringUtils.isNull(intentAccount)) {
			mAccountInput.setText(intentAccount);
		}
	}


	//设置协议文字中的可点击链接
	private void initAgreementLinks() {
		SpannableString ss = new SpannableString(getString(R.string.registered_agreement));
		// The offsets are character positions in the registered_agreement string. The terms link
		// covers characters 7 to 14 and the privacy link 16 to 23, eight characters each. If that
		// text changes, these numbers must change with it, or setSpan throws when an end is past
		// the string's length.
		ss.setSpan(new AgreementSpan(AgreementSpan.TERMS_TYPE), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AgreementSpan(AgreementSpan.PRIVACY_TYPE), 16, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mAgreementTV.setText(ss);
		mAgreementTV.setLinkTextColor(getResources().getColor(R.color.agree));
		// Without LinkMovementMethod, taps on the spans would not reach AgreementSpan.onClick.
		mAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_TopLeft:
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
			case R.id.btn_get_verification_code://获取验证码
				if (!CommonUtils.isNetworkAvailable()) {
					showToast(getResources().getString(R.string.network_is_not_available));
				} else {
					// Stored in the field account so that the later registration call sends the
					// number that was checked in check.
					account = mAccountInput.getText().toString().trim();
					if (!CommonUtils.isMobileNO(account)) {
						showToast(getResources().getString(R.string.error_account));
					} else {
						// The button is disabled before sending so repeated taps can't fire
						// duplicate captcha requests. RETURN_Data re-enables it on any status
						// except 200, and when the request fails or is cancelled.
						mCaptchaBtn.setEnabled(false);
						AppConfig.requestQueue.getRegisterCaptcha(this, account);
					}
				}
				break;
			case R.id.cb_isread: //勾选
				if (mAgreeCB.isChecked()) {
					mSubmitBtn.setEnabled(true);
					mSubmitBtn.setAlpha(1f);
				} else {
					mSubmitBtn.setEnabled(false);
					mSubmitBtn.setAlpha(0.5f);
				}
				break;
			case R.id.reset_btn_finish://完成注册按钮
				if (!CommonUtils.isNetworkAvailable()) {
					showToast(getResources().getString(R.string.network_is_not_available));
				} else if (!captchaSent) {
					showToast(getResources().getString(R.string.please_get_the_verification_code_first));
				} else {
					if (check()) {
						String captcha = verificationCodeInput.getText().toString().trim();
						if (StringUtils.isNull(captcha)) {
							showToast(getResources().getString(R.string.error_verification_code));
						} else {
							CommonUtils.hideSoftKeyboard(v);
							// account and password are the values check has just stored in the
							// fields.
							AppConfig.requestQueue.registeredAccount(this, captcha, account, password, accountType);
						}
					}
				}
				break;
			case R.id.iv_clear:
				mAccountInput.setText("");
				break;
			case R.id.iv_clear_password:
				mPasswordInput.setText("");
			default:
				break;
		}
	}

	/**
	 * 验证帐号 密码
	 * @return 帐号和密码是否有效
	 */
	public boolean check() {
		// Checks run in order and stop at the first failure, showing one toast for it. A password
		// is trimmed before its length is tested, so "abc12" (5 characters) fails with
		// password_too_short while "abc123" passes.
		boolean flag = false;
		account = mAccountInput.getText().toString().trim();
		if (!CommonUtils.isMobileNO(account)) {
			showToast(getResources().getString(R.string.error_account));
		} else {
			password = mPasswordInput.getText().toString().trim();
			if (StringUtils.isNull(password)) {
				showToast(getResources().getString(R.string.password_empty));
			} else if (password.length() < 6) {
				showToast(getResources().getString(R.string.password_too_short));
			} else {
				flag = true;
			}
		}
		return flag;
	}

	//协议链接点击
	private class AgreementSpan extends ClickableSpan {
		/**
		 * Picks the target page in onClick; any other value makes a click do nothing.
		 */
		final static int TERMS_TYPE = 0;
		final static int PRIVACY_TYPE = 1;

		int type;

		public AgreementSpan(int type) {
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overriding the default draw state keeps the agreement colour and removes the
			// underline that a ClickableSpan has by default.
			ds.setColor(getResources().getColor(R.color.agree));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			switch (type) {
				case TERMS_TYPE:
					Intent termsIntent = new Intent(RegisteredActivity.this, AgreementActivity.class);
					termsIntent.putExtra(AgreementActivity.EXTRA_TITLE, RegisteredActivity.this.getString(R.string.agreement_register));
					// Only a server-relative path is passed; AgreementActivity receives it under
					// EXTRA_URL along with the title.
					termsIntent.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementRegister");
					RegisteredActivity.this.startActivity(termsIntent);
					RegisteredActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
					break;
				case PRIVACY_TYPE:
					Intent privacyIntent = new Intent(RegisteredActivity.this, AgreementActivity.class);
					privacyIntent.putExtra(AgreementActivity.EXTRA_TITLE, RegisteredActivity.this.getString(R.string.agreement_privacy));
					privacyIntent.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementPrivacy");
					RegisteredActivity.this.startActivity(privacyIntent);
					RegisteredActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
					break;
			}
		}

	}

	/**
	 * Created when the activity object is built, before onCreate runs.
	 */
	Handler handler = new RegisteredCountdownHandler(this);
}
