/*
 * Shows an empty-orders screen whose title and hint can be supplied through the EXTRA_TITLE and
 * EXTRA_HINT intent extras, with a back button that closes it. onCreate reads the extras, finds
 * the views, wires the click and then fills the texts. That order is needed because initData uses
 * both the strings and the views.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.util.StringUtils;

public class NoOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The keys are prefixed with the class name so they don't clash with other extras in the same
	 * intent.
	 */
	public static final String EXTRA_TITLE = NoOrderActivity.class.getName() + ".title";
	public static final String EXTRA_HINT = NoOrderActivity.class.getName() + ".hint";
	private RelativeLayout backLayout;
	private TextView titleView;
	private TextView hintView;
	private String titleText, hintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_no_order);
		initIntent();
		findID();
		initListener();
		initData();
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
		titleText = this.getIntent().getStringExtra(EXTRA_TITLE);
		hintText = this.getIntent().getStringExtra(EXTRA_HINT);
	}

	@Override
	public void findID() {
		ImageView backView = (ImageView) findViewById(R.id.iv_back);
		backView.setImageResource(R.mipmap.basic_icon_back);
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		titleView = (TextView) findViewById(R.id.tv_Title);
		hintView = (TextView) findViewById(R.id.tv_hint);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The layout's own texts are kept for any extra that StringUtils.isNull reports as absent.
		if (!StringUtils.isNull(titleText)) titleView.setText(titleText);
		if (!StringUtils.isNull(hintText)) hintView.setText(hintText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}


}
