/*
 * Collects the old password, a new password and its confirmation, checks them when the finish
 * button is tapped, and sends a password change through the shared request queue. findID binds
 * every view, starts the field icons and underlines disabled, and gives each field its own focus
 * listener, plus a text watcher on the confirmation field. initListener sends clicks to onClick,
 * which clears fields, closes the screen or runs the checks. Only the first failing check is shown
 * in the single error text, and updatePassword is called only when every check passes.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;

/**
 * 修改登录密码
 * 
 */
public class UpdatePasswordActivity extends BaseActivity {
	/**
	 * Icon and underline images for the old, new and confirmation fields, plus one clear icon per
	 * field; findID binds them all before any listener is attached.
	 */
	ImageView passwordLine, confirmLine, oldPasswordLine, oldPasswordIcon,
			passwordIcon, confirmIcon, clearOldPasswordIcon, clearPasswordIcon,clearConfirmIcon;
	private RelativeLayout backLayout;
	TextView errorText;
	private Button finishButton;
	EditText passwordInput, confirmInput;
	private EditText oldPasswordInput;
	/**
	 * Set to true on every tap of the finish button, before the checks run, so it stays true even
	 * when a check fails.
	 */
	boolean submitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upadtepassword);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is keyed by the simple class name, and onPause ends the same key.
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
				.getString(R.string.updatePassword));
		backLayout = (RelativeLayout) this.findViewById(R.id.iv_TopLeft);
		ImageView backIcon = (ImageView) this.findViewById(R.id.iv_back);
		backIcon.setImageResource(R.mipmap.basic_icon_back);
		errorText = (TextView) this.findViewById(R.id.tv_error_account);
		finishButton = (Button) this.findViewById(R.id.reset_btn_finish);
		oldPasswordInput = (EditText) this.findViewById(R.id.ev_Account);
		oldPasswordIcon = (ImageView) this.findViewById(R.id.iv_Account);
		oldPasswordLine = (ImageView) this.findViewById(R.id.lineAccount);

		confirmInput = (EditText) this.findViewById(R.id.ev_Confirm_password);
		confirmIcon = (ImageView) this
				.findViewById(R.id.iv_Confirm_password);
		confirmLine = (ImageView) this.findViewById(R.id.lineConfirm_password);

		passwordInput = (EditText) this.findViewById(R.id.ev_Input_password);
		passwordIcon = (ImageView) this
				.findViewById(R.id.iv_Input_password);
		passwordLine = (ImageView) this.findViewById(R.id.lineInput_password);

		clearOldPasswordIcon = (ImageView) this.findViewById(R.id.iv_clear);
		clearPasswordIcon = (ImageView) this
				.findViewById(R.id.iv_clear_Input_password);
		clearConfirmIcon = (ImageView) this
				.findViewById(R.id.iv_clear_Confirm_password);

		// Icons and underlines start in the disabled state; the focus listeners set up below each
		// receive this activity.
		oldPasswordIcon.setEnabled(false);
		passwordIcon.setEnabled(false);
		confirmIcon.setEnabled(false);
		
		oldPasswordLine.setEnabled(false);
		passwordLine.setEnabled(false);
		confirmLine.setEnabled(false);

		oldPasswordInput
				.setOnFocusChangeListener(new UpdatePasswordOldPasswordFocusListener(
						this));
		passwordInput
				.setOnFocusChangeListener(new UpdatePasswordNewPasswordFocusListener(
						this));
		confirmInput
				.setOnFocusChangeListener(new UpdatePasswordConfirmFocusListener(
						this));

		// Only the confirmation field gets a text watcher; setText("") on it from the clear icon
		// also fires this watcher.
		confirmInput
				.addTextChangedListener(new UpdatePasswordConfirmWatcher(this));

	}

	/**
	 * 初始化各控件监听事件
	 */
	@Override
	public void initListener() {
		// passwordInput gets no click listener. Clicks on the old-password and confirm fields reach
		// onClick, but no case matches, so nothing happens.
		finishButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		oldPasswordInput.setOnClickListener(this);
		confirmInput.setOnClickListener(this);
		clearOldPasswordIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		clearConfirmIcon.setOnClickListener(this);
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
		case R.id.iv_clear:
			oldPasswordInput.setText("");
			break;
		case R.id.iv_clear_Input_password:
			passwordInput.setText("");
			break;
		case R.id.iv_clear_Confirm_password:
			confirmInput.setText("");
			break;
		// The back area closes the screen with no enter animation (0) and a slide-right exit.
		case R.id.iv_TopLeft:
			finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.reset_btn_finish:
			submitted = true;
			// Checks run in this order: old password empty, old shorter than 6, new empty, new
			// shorter than 6, new and confirmation differ. Input is trimmed first, so " abc12 " is
			// "abc12", length 5, and shows password_too_short without the new password being read.
			String oldPassword = oldPasswordInput.getText().toString().trim();
			if (StringUtils.isNull(oldPassword)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(
						R.string.password_empty));
			} else if (oldPassword.length() < 6) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(
						R.string.password_too_short));
			} else {
				String newPassword = passwordInput.getText().toString().trim();
				String confirmPassword = confirmInput.getText().toString().trim();
				if (StringUtils.isNull(newPassword)) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString(
							R.string.password_empty));
				} else if (newPassword.length() < 6) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString(
							R.string.password_too_short));
				} else if (!newPassword.equals(confirmPassword)
						|| StringUtils.isNull(newPassword)) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString(
							R.string.error_password));
				} else {
					// The user id and account come from stored values, not from this form;
					// errorText is not changed on this path.
					AppConfig.requestQueue.updatePassword(this, getShareValue("USER_ID"),
							oldPassword, getShareValue("ACCOUNT"), newPassword);
				}
			}
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int requestCode, boolean isDefault) {
	}

}
