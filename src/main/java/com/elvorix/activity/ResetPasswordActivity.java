/*
 * Resets a password by phone number in two steps: first a verification-code request, then the
 * reset call with that code and the new password. Both steps run check, which validates the phone
 * and the new password pair. The code step disables its button until the code 0 reply, which
 * either starts a countdown or re-enables the button. The codeSent flag ties the steps together:
 * the finish button refuses to act until a code request has succeeded.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivity {

	private EditText accountInput, passwordInput, confirmPasswordInput,verificationCodeInput;
	TextView errorPromptText,getCodeButton;
	ImageView accountIcon,confirmPasswordIcon,passwordIcon,// 账号和密码的输入框左侧的小图标
	accountLine,confirmPasswordLine,passwordLine,// 账号和密码下的分隔线
	verificationCodeIcon,verificationCodeLine,//证验码输入框左侧的小图标和分隔线
	clearAccountIcon,clearPasswordIcon,clearConfirmIcon;//清除输入框的按钮

	/**
	 * Created on each successful code request and scheduled on a new daemon Timer. Both the task
	 * and the handler are built with this activity.
	 */
	TimerTask countdownTask;
	int countdownSeconds = 45;        //倒计时记录变量
	Handler handler = new ResetPasswordCountdownHandler(this);

	/**
	 * 完成按钮
	 */
	private Button finishButton;
	/**
	 * 返回按钮
	 */
	private RelativeLayout topLeftLayout;
	/** 账号、密码 */
	private String account,password;
	/**
	 * Becomes true only on a status-200 reply to the code request, and nothing in this class sets
	 * it back to false.
	 */
	private boolean codeSent=false;//发送短信标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpassword);

		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//統計時長
		MobclickAgent.onPageStart(getClass().getSimpleName());      //统计页面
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
		//标题
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.reset_Password));
		//按钮
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView  backIcon= (ImageView) findViewById(R.id.iv_back);
		clearAccountIcon=(ImageView) findViewById(R.id.iv_clear);
		clearPasswordIcon=(ImageView) findViewById(R.id.iv_clear_password);
		clearConfirmIcon=(ImageView) findViewById(R.id.iv_clear_Confirm_password);
		backIcon.setImageResource(R.mipmap.basic_icon_back);

		//提示
		errorPromptText= (TextView) findViewById(R.id.tv_error_Prompt);
		//完成
		finishButton = (Button) findViewById(R.id.reset_btn_finish);
		getCodeButton = (TextView) findViewById(R.id.btn_get_verification_code);
		//手机号
		accountInput = (EditText) findViewById(R.id.ev_Account);
		accountIcon = (ImageView) findViewById(R.id.iv_Account);
		accountLine = (ImageView) findViewById(R.id.lineAccount);
		//确认密码
		confirmPasswordInput=(EditText) findViewById(R.id.ev_Confirm_password);
		confirmPasswordIcon=(ImageView) findViewById(R.id.iv_Confirm_password);
		confirmPasswordLine=(ImageView) findViewById(R.id.lineConfirm_password);
		//新密码
		passwordInput=(EditText) findViewById(R.id.ev_Input_password);
		passwordIcon=(ImageView) findViewById(R.id.iv_Input_password);
		passwordLine=(ImageView) findViewById(R.id.lineInput_password);
		//短信验证码
		verificationCodeInput=(EditText) findViewById(R.id.ev_Verification_code);
		verificationCodeIcon=(ImageView) findViewById(R.id.iv_Verification_code);
		verificationCodeLine=(ImageView) findViewById(R.id.lineVerification_code);

		// The icons and divider lines start disabled. Each input gets its own focus listener
		// class, built with this activity.
		accountIcon.setEnabled(false);
		passwordIcon.setEnabled(false);
		confirmPasswordIcon.setEnabled(false);
		verificationCodeIcon.setEnabled(false);
		accountLine.setEnabled(false);
		passwordLine.setEnabled(false);
		confirmPasswordLine.setEnabled(false);
		verificationCodeLine.setEnabled(false);
		//输入框焦点监听
		accountInput.setOnFocusChangeListener(new ResetPasswordAccountFocusListener(this));
		passwordInput.setOnFocusChangeListener(new ResetPasswordPasswordFocusListener(this));
		confirmPasswordInput.setOnFocusChangeListener(new ResetPasswordConfirmFocusListener(this));
		verificationCodeInput.setOnFocusChangeListener(new ResetPasswordCodeFocusListener(this));
	}

	@Override
	public void initListener() {
		// accountInput and confirmPasswordInput also get this activity as their click listener,
		// but onClick has no case for their ids, so those clicks do nothing.
		finishButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		topLeftLayout.setOnClickListener(this);
		accountInput.setOnClickListener(this);
		confirmPasswordInput.setOnClickListener(this);
		clearAccountIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		clearConfirmIcon.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		String accountFromLogin = bundle.getString("account");

		// The phone field is prefilled from the "account" extra only when that value is non-empty.
		if(!StringUtils.isNull(accountFromLogin))
			accountInput.setText(accountFromLogin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:     //清空账号
			accountInput.setText("");
			break;
		case R.id.btn_get_verification_code:     //发送短信验证码

			CommonUtils.hideSoftKeyboard(v);
			// The whole form, passwords included, must pass check before a code is requested.
			// check also sets account, which the request then sends.
			if(check()){
				errorPromptText.setVisibility(View.INVISIBLE);
				// The button stays disabled until the reply. It is re-enabled when the reply
				// status is not 200, or when the request fails or is cancelled.
				getCodeButton.setEnabled(false);
				AppConfig.requestQueue.getResetCaptcha(this, account);
			}
			break;
		case R.id.reset_btn_finish:
			// Without a successful code request the toast shows and none of the fields is
			// validated.
			if(codeSent==false){
				showToast(getResources().getString(R.string.please_get_the_verification_code_first));
				return;
			}

			// check refreshes account and password, so the reset uses the values on screen at the
			// moment of this tap.
			if(check()){
				String verificationCode = verificationCodeInput.getText().toString().trim();
				if(StringUtils.isNull(verificationCode)){
					errorPromptText.setVisibility(View.VISIBLE);
					errorPromptText.setText(getResources().getString(R.string.error_verification_code));
				}else{
					CommonUtils.hideSoftKeyboard(v);
					// The user id comes from getShareValue("USER_ID"), followed by the code, the
					// phone number and the new password, in that order.
					AppConfig.requestQueue.resetPwd(ResetPasswordActivity.this,
							getShareValue("USER_ID"),
							verificationCode,
							account,
							password);

				}
			}

			break;
		case R.id.iv_TopLeft:
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_clear_password:     //清空密码
			passwordInput.setText("");
			break;
		case R.id.iv_clear_Confirm_password:     //清空确认密码
			confirmPasswordInput.setText("");
			break;
		}
	}

	/**
	 * 表单验证
	 */
	public boolean check() {
		// The order is: phone, then empty password, then fewer than 6 characters, then a mismatch
		// with the confirmation. Example: with a valid phone, "abc12" has 5 characters and shows
		// password_too_short, while "abc123" with confirmation "abc124" reaches the mismatch
		// branch. Each failure writes to errorPromptText and leaves formValid false; success does
		// not hide the prompt.
		boolean formValid = false;
		account = accountInput.getText().toString().trim();
		//判断手机号是否正确
		if (!CommonUtils.isMobileNO(account)) {
			errorPromptText.setVisibility(View.VISIBLE);
			errorPromptText.setText(getResources().getString(R.string.error_account));
		} else {
			//判断密码是否一致
			password = passwordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();

			if (StringUtils.isNull(password)) {
				errorPromptText.setVisibility(View.VISIBLE);
				errorPromptText.setText(getResources().getString(R.string.password_empty));
			} else if (password.length() < 6) {
				errorPromptText.setVisibility(View.VISIBLE);
				errorPromptText.setText(getResources().getString(R.string.password_too_short));
			} else if (!password.equals(confirmPassword) || StringUtils.isNull(password)) {
				errorPromptText.setVisibility(View.VISIBLE);
				errorPromptText.setText(getResources().getString(R.string.error_password));
			} else {
				formValid = true;
			}
		}
		return formValid;
	}

	@Override
	public void RETURN_Data(String data, int code, boolean arg2) {
		// Only code 0 is handled; replies under any other code are ignored here.
		if(code==0){     //发送短信
			if(data==null){     // the request failed or was cancelled
				getCodeButton.setEnabled(true);
				return;
			}
			JSONObject jsonObject=(JSONObject) JSON.parse(data);
			// The backView object is mapped to BackView, and its status decides between starting
			// the countdown and re-enabling the button.
			BackView backViewData = jsonObject.getObject("backView", BackView.class);
			String backMessage = backViewData.message;
			int accessCode=backViewData.status;		

			if(accessCode==200){
				codeSent=true;
				countdownTask= new ResetPasswordCountdownTask(this);
				// new Timer(true) runs its task on a daemon thread. The task first fires after
				// 1000 ms and then every 1000 ms.
				Timer timer = new Timer(true);
				//安排指定的任务在指定的时间开始进行重复的固定延迟执行。 
				timer.schedule(countdownTask, 1000,1000); 
			}else{
				getCodeButton.setEnabled(true);
				// On failure the server's message is shown as a long toast, and the re-enabled
				// button lets the user ask again.
				Toast.makeText(this, backMessage, Toast.LENGTH_LONG).show();	
			}

		}

	}
}
