/*
 * Prompts for login with a title and a hint sentence in which two characters form a clickable
 * link. Tapping the link while the stored "LOGIN" flag is false starts LoginMainActivity for a
 * result with REQUEST_LOGIN. A RESULT_OK answer makes the host MainActivity switch screens through
 * enterConstruction.
 */
package com.elvorix.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.activity.LoginMainActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.util.AppSettings;

public class LoginWizardFragment extends BaseFragment {
	private TextView tv_login;
	
	/**
	 * Request code matched in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_wizard, container, false);
		bindViews(view);
		initScreenSize();
		initListeners();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	private void bindViews(View parent){
		((TextView) parent.findViewById(R.id.tv_Title)).setText(getString(R.string.tab_work));
		tv_login = (TextView) parent.findViewById(R.id.tv_login);
		setupLoginHint();
	}
	
	private void initScreenSize(){
	}
	
	private void initListeners(){
	}
	
	private void setupLoginHint(){
		SpannableString loginHint = new SpannableString(getString(R.string.login_wizard_hint_two));
		// Characters at index 2 and 3 of login_wizard_hint_two become the link; the string must be
		// at least four characters long or setSpan throws.
		loginHint.setSpan(new LoginClickSpan(), 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_login.setText(loginHint);
		tv_login.setLinkTextColor(getResources().getColor(R.color.yi_zan));//选中状态颜色  
		// Without LinkMovementMethod the span would receive no clicks.
		tv_login.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The host activity must be a MainActivity for this cast to succeed.
		if(requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK){
			((MainActivity)getActivity()).enterConstruction();
		}
	}
	// 将让文本框中一部分文本显示成超链接形式，并且点击这部分文本后响应处理事件  
	private class LoginClickSpan extends ClickableSpan{
		public LoginClickSpan() {}

		@Override    
	    public void onClick(View widget) {  
			// Nothing happens when the stored flag already says logged in.
			if(!AppSettings.getBoolean(getActivity(), "LOGIN", false)){
				Intent intent = new Intent(getActivity(),LoginMainActivity.class);
				// Starting from the fragment routes the result back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, REQUEST_LOGIN);
				getActivity().overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
			}
	    }
		@Override    
	    public void updateDrawState(TextPaint ds) {  
	        // Uses the same colour as setLinkTextColor above, with an underline.
	        ds.setColor(getResources().getColor(R.color.yi_zan));
	        ds.setUnderlineText(true);//设置下划线  
	    }
	}
}
