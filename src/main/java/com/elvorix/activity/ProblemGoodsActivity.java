/*
 * Lets the user mark goods from one delivery batch as problem goods. initIntent reads the batch
 * and its planned arrival time, initData shows a batch-and-date line and requests the goods list,
 * and the type 1 reply fills checkItems and the adapter. The select-all box sets every item's
 * isCheck, and the confirm button opens a dialog whose two listeners are given the activity and
 * the dialog. The adapter is built with the same allCheckBox and checkedMap that this activity
 * holds.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.CheckChildAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.CheckChildInfo;
import com.elvorix.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ProblemGoodsActivity extends BaseActivity{

	
	private RelativeLayout backLayout;
	private ListView problemListView;
	private Button confirmButton;
	private TextView planTimeView;
	private CheckBox allCheckBox;
	CheckChildAdapter problemGoodsAdapter;
	private List<CheckChildInfo> checkItems = new ArrayList<CheckChildInfo>();
	private String orderBatch;
	private String planArrTime;
	private int selectedCount=0;
	
	/**
	 * This is the same SparseArray instance that findID passes to CheckChildAdapter.
	 */
	SparseArray<String> checkedMap = new SparseArray<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_problem_goods);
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
		// Both values are read as Strings from extras the launching Intent must carry.
		orderBatch = getIntent().getExtras().getString("orderBatch");
		planArrTime = getIntent().getExtras().getString("planArrTime");
	}

	@Override
	public void findID() {

		TextView title = (TextView) findViewById(R.id.tv_Title); // 标题
		title.setText(getResources().getString(R.string.submit_problem_goods));
		
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);
		allCheckBox = (CheckBox) findViewById(R.id.all_check);
		
		planTimeView = (TextView) findViewById(R.id.tv_planTime);
		problemListView = (ListView) findViewById(R.id.lv_problem);
		// The adapter starts empty. Rows appear only after the type 1 reply calls addToLast.
		problemGoodsAdapter = new CheckChildAdapter(this,allCheckBox,checkedMap);
		problemListView.setAdapter(problemGoodsAdapter);
		confirmButton = (Button) findViewById(R.id.confirm_goods_receipt);
		
		

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
		// When planArrTime is judged null by StringUtils.isNull, the line keeps its layout
		// default. If parsing fails, getDateString returns null, and the text then contains "null"
		// where the date would be.
		if (!StringUtils.isNull(planArrTime)) {
			String dateString = getDateString(planArrTime);
			planTimeView.setText(getResources().getString(R.string.the_first)
					+ orderBatch
					+ getResources().getString(R.string.batch)
					+ dateString
					+ getResources().getString(R.string.arrival));
		}
		AppConfig.requestQueue.problemGoodsList(this, orderBatch);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
			
		case R.id.all_check:
			
			// checkItems is filled by the type 1 reply and is empty until then. Every item is set
			// to match the box, then the list is redrawn.
			if(allCheckBox.isChecked()){
				for (CheckChildInfo item : checkItems) {
					item.isCheck = true;
				}	
			}else{
				for (CheckChildInfo item : checkItems) {
					item.isCheck = false;
				}
			}
			problemGoodsAdapter.notifyDataSetChanged();
			
			break;
			
		case R.id.confirm_goods_receipt:
			
			showSubmitDialog();
			
			break;

		

		}

	}

	

	@Override
	public void RETURN_Data(String result, int type, boolean status) {
		super.RETURN_Data(result, type, status);
		switch (type) {
		case 1:  //问题货品列表
			JSONObject jso = (JSONObject) JSON.parse(result);
			JSONObject backViewObject = jso.getJSONObject("backView");
			int backStatus = backViewObject.getIntValue("status");
			// For any status other than 200, checkItems keeps its earlier contents, which are
			// empty until a successful reply. Select-all then changes nothing.
			if(backStatus == 200){
				JSONArray array = jso.getJSONArray("orderGoodsReceivingList");
				// checkItems is replaced by the parsed list, and that same list is passed to
				// addToLast. onClick's select-all loop walks this list.
				checkItems = JSON.parseArray(array.toString(), CheckChildInfo.class);
				problemGoodsAdapter.addToLast(checkItems);
				problemGoodsAdapter.notifyDataSetChanged();

			}
			break;

		}
	}

	public String getDateString(String time){
		String result = null;
		// The input must match a full timestamp with milliseconds and a numeric zone offset. The
		// output keeps only the year, month and day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = dateFormat.parse(time);
		} catch (ParseException e) {
			// A parse failure only prints the stack trace. date stays null, so the method returns
			// null.
			e.printStackTrace();
		}
		if(date!=null){
			// Formatting uses the device's default time zone, so the day shown can differ from the
			// day written in the source timestamp when the two zones differ.
			result = dayFormat.format(date);
		}
		return result;
		
	}
	
	protected void showSubmitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() must come before setContentView. Otherwise AlertDialog replaces the custom layout
		// with its own content when it is shown.
		dialog.show();
		dialog.setCancelable(false);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.messagedialog);
		RelativeLayout submit = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancel = (RelativeLayout) window
				.findViewById(R.id.cancel);
		TextView content = (TextView) window.findViewById(R.id.tv_content);
		content.setText(getResources().getString(R.string.problem_goods_dialog));
		// The prompt text is centred inside the dialog layout.
		content.setGravity(Gravity.CENTER);

		submit.setOnClickListener(new ProblemGoodsSubmitListener(this,dialog));
		cancel.setOnClickListener(new ProblemGoodsDismissListener(this,dialog));

	}
	
}
