/*
 * Shows a payment screen with a back control and a pay button. onClick handles only the back
 * control, which closes the screen with a slide-out animation. RETURN_Data first runs the base
 * handling, then reads the reply's top-level status.
 */
package com.elvorix.activity;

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

public class PayWayActivity extends BaseActivity {

	private RelativeLayout backLayout;
	private TextView payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_way);
		initIntent();
		findID();
		initListener();
		initData();
		// This is called after setContentView and the setup methods, so the layout and views
		// already exist.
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
	}

	@Override
	public void findID() {

		TextView title = (TextView) findViewById(R.id.tv_Title); // 标题
		title.setText(getResources().getString(R.string.setting));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);

		TextView totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
		payButton = (TextView) findViewById(R.id.tv_pay);

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			// This call must follow finish() to apply to the closing transition: 0 means no enter
			// animation, and the screen slides out to the right.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}

	}

	@Override
	public void RETURN_Data(String result, int type, boolean status) {
		super.RETURN_Data(result, type, status);
		JSONObject object = JSON.parseObject(result);
		// getIntValue gives 0 when "status" is missing, so such a reply never counts as 200.
		int replyStatus = object.getIntValue("status");
		if (replyStatus == 200) {

		}
	}

}
