/*
 * Collects a rectification opinion for one construction node and submits it. The construction id
 * and node number come from the intent, and the node number picks the stage label shown.
 * Submitting sends the trimmed text through checkConstruction. A request-type 5 reply with status
 * 200 shows a toast, sets result code 1 and closes the screen.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

public class CheckconstrutionActivity extends BaseActivity {

	private RelativeLayout topRightLayout, backLayout;
	private EditText opinionEdit;
	TextView remainingWords;
	/**
	 * Upper word count. It is shown as the starting remaining count.
	 */
	final static int MAX_WORDS = 250;
	private String constructionId;
	private int nodeNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_constrution);
		// initIntent must run before findID, because findID uses nodeNum as an array index.
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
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
	protected void initIntent() {
		constructionId = getIntent().getStringExtra("constructionid");
		// Defaults to 0 when the extra is absent. It indexes PROJECT_STAGE_LABELS, so it must be
		// within that array's bounds.
		nodeNum = getIntent().getIntExtra("nodenum",0);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
	}

	@Override
	protected void findID() {

		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		topRightLayout = (RelativeLayout) findViewById(R.id.rl_TopRight);
		((TextView) findViewById(R.id.tv_TopRight)).setText(getResources().getString(R.string.option_submit));
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.rectification_opinions));
		opinionEdit = (EditText) findViewById(R.id.edit_check);
		((TextView) findViewById(R.id.tv_gongxu)).setText(AppConfig.PROJECT_STAGE_LABELS[nodeNum]);
		remainingWords = (TextView) findViewById(R.id.tv_remaining_words);
		// The counter starts full at MAX_WORDS, which is 250, before any text is typed.
		remainingWords.setText(String.valueOf(MAX_WORDS));
	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		topRightLayout.setOnClickListener(this);
		// The watcher is given this activity.
		opinionEdit.addTextChangedListener(
				new CheckConstructionTextWatcher(this)
		);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_TopRight:
			String opinion = opinionEdit.getText().toString().trim();
			// Text that is empty after trimming is rejected with a toast, and no request is sent.
			if (StringUtils.isNull(opinion)) {
				showToast(getResources().getString(R.string.input_opinion));
				return;
			}
			
			// The last argument is passed as the string "false", not as a boolean.
			AppConfig.requestQueue.checkConstruction(this, constructionId, opinion, "false");
			break;
		}

	}

	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		// The base class sees every reply before the switch here.
		super.RETURN_Data(result, requestType, isSuccess);

		switch (requestType) {
		case 5://提交工程复核
			// Reads a top-level status field. Any status other than 200 leaves the screen open
			// with no message.
			int status = JSON.parseObject(result).getIntValue("status");
			if (status == 200) {
				CommonUtils.showToast(CheckconstrutionActivity.this,
						getResources().getString(R.string.submitted_successfully_please_wait), 0, Toast.LENGTH_SHORT);
				// Result code 1 tells the caller that the opinion was accepted.
				setResult(1);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			break;

		}

	}

}
