/*
 * Shows a project item's description, rendered from HTML, under a title passed by the caller.
 * initIntent reads the SKU code, design id, design code and title. initData sends all three codes
 * in one detail request, and RETURN_Data takes "description" from each reply it receives, whatever
 * its type.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;

public class ProjectDetailActivity extends BaseActivity {

	private TextView descriptionView;
	private RelativeLayout backLayout;
	private String projectSkuCode;
	private String designCode;
	private String designId;
	private String titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_project_detail);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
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
	public void initIntent() {
		projectSkuCode = getIntent().getExtras().getString("projectSkuCode");
		designId = getIntent().getExtras().getString("designId");
		// A design id judged null by StringUtils.isNull is replaced with an empty string, so the
		// detail request never gets null for it. The design code is handled the same way below.
		if (StringUtils.isNull(designId)) {
			designId = "";
		}
		designCode = getIntent().getExtras().getString("designCode");
		if (StringUtils.isNull(designCode)) {
			designCode = "";
		}
		
		// The title is not normalised, so it may be null when the extra is absent.
		titleText =  getIntent().getExtras().getString("title");
	}

	@Override
	public void findID() {

		TextView title = (TextView) findViewById(R.id.tv_Title); // 标题
		title.setText(getResources().getString(R.string.detail_project));

		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);

		descriptionView = (TextView) findViewById(R.id.tv_ProjectDescription);
		
		TextView titleTextView = (TextView)findViewById(R.id.tv_title);
		
		// The caller's title goes in the body's tv_title view, while the top bar keeps a fixed
		// resource string.
		titleTextView.setText(titleText);

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		AppConfig.requestQueue.getprojectDetail(this, projectSkuCode, designId, designCode);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}

	}

	@Override
	public void RETURN_Data(String result, int type, boolean status) {
		super.RETURN_Data(result, type, status);
		dismissLoadingDialog();
		// The reply is not checked by type or status. Every reply is parsed and its "description"
		// field is rendered as HTML.
		String description = JSON.parseObject(result).getString("description");
		descriptionView.setText(Html.fromHtml(description));
	}

}
