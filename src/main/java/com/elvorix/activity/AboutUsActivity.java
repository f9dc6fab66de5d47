/*
 * Shows the company's contact details on an about screen. onCreate wires the views, then initData
 * asks the shared request queue for the data, and the reply arrives in RETURN_Data, which fills
 * the rows and stores the WeChat code and phone number. Taps on the website, WeChat and phone rows
 * read those two stored fields. When the reply has not set them, the taps fall back to fixed
 * defaults, so the rows work before or without a successful load.
 */
package com.elvorix.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.CompanyInfo;
import com.elvorix.util.AppUtils;
import com.elvorix.util.StringUtils;

import java.util.List;

public class AboutUsActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private TextView nameText,accountText,villageText,addressText,phoneText;
	/**
	 * Bare WeChat code that the WeChat row copies. It is set from the server reply, or to a fixed
	 * default on the first tap if it is still empty.
	 */
	private String wechatCode;
	/**
	 * Number handed to the dialer, filled the same way as wechatCode.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same class name, so the analytics page time
		// covers only the time the screen is visible.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}

	@Override
	public void initIntent() {
		
		
	}

	@Override
	public void findID() {
		((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		((TextView)findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.aboutus));
		backLayout = (RelativeLayout)findViewById(R.id.iv_TopLeft);
		nameText = (TextView)findViewById(R.id.tv_name);
		accountText = (TextView)findViewById(R.id.tv_account);
		villageText = (TextView)findViewById(R.id.tv_village);
		addressText = (TextView)findViewById(R.id.tv_address);
		phoneText = (TextView)findViewById(R.id.tv_phone);
		((TextView)findViewById(R.id.tv_code)).setText(getResources().getString(R.string.version_code_v) + AppUtils.getVersion(AboutUsActivity.this));
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		accountText.setOnClickListener(this);
		villageText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The answer comes back to this activity through RETURN_Data.
		AppConfig.requestQueue.aboutUs(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_account:
			//网址跳转
			Uri uri = Uri.parse("http://www.company.example/"); 
			Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			// Checking first that some activity can handle the link avoids the
			// ActivityNotFoundException that startActivity throws when nothing matches. With no
			// browser installed, the tap does nothing.
			PackageManager packageManager = getPackageManager(); 
			List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, 0); 
			boolean isValid = !infoList.isEmpty(); 
			if (isValid) { 
			    startActivity(intent); 
			}
			break;
		case R.id.tv_village:
			if(StringUtils.isNull(wechatCode)){
				wechatCode = "company_wechat";
			}
			// ClipData exists only from API 11 (Honeycomb), so older systems fall back to the
			// plain-text setText call.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			   // 将文本内容放到系统剪贴
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData clip = ClipData.newPlainText("", wechatCode);
				clipboard.setPrimaryClip(clip);
			} else {
				clipboard.setText(wechatCode);
			}
			showToast(getResources().getString(R.string.copied));
			break;
		case R.id.tv_phone:
			if(StringUtils.isNull(phoneNumber)){
				phoneNumber = "4000000000";
			}
			// ACTION_DIAL only opens the dialer with the number filled in. Any failure to start it
			// is swallowed, and the tap then does nothing.
			try {
				Uri telUri = Uri.parse("tel:" + phoneNumber);
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, telUri);
				startActivity(dialIntent);
			}catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void RETURN_Data(String response, int requestType, boolean isSuccess) {
		JSONObject jsonObject = JSON.parseObject(response);
		if(jsonObject!=null){
			// Only a backView status of 200 lets the company fields be read. Any other status
			// leaves the rows as laid out.
			BackView backView = JSON.parseObject(jsonObject.getJSONObject("backView").toString(),BackView.class);
			if(backView.status==200){
				JSONObject companyJsonObject = jsonObject.getJSONObject("companyInfo");
				if(companyJsonObject!=null){
					CompanyInfo companyInfo = JSON.parseObject(companyJsonObject.toString(), CompanyInfo.class);
					if(!StringUtils.isNull(companyInfo)){
						nameText.setText(companyInfo.name);
						accountText.setText(companyInfo.webSite);
						// The row shows a label plus the code, while wechatCode keeps the bare
						// code for copying.
						villageText.setText(getResources().getString(R.string.wechat_code)+companyInfo.weChat);
						wechatCode = companyInfo.weChat;
						// The address row is filled from the email field.
						addressText.setText(companyInfo.email);
						phoneText.setText(companyInfo.phone);
						phoneNumber = companyInfo.phone;
					}
				}
			}
		}
	}
}
