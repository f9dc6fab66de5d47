/*
 * Shows the user's renovation progress as a house picture with eight tappable step markers over
 * it, the frozen fund amount and a dialog for unfreezing funds. onCreateView positions the markers
 * and renders the cached construction JSON. Each onResume asks for the order code, and RETURN_Data
 * handles replies by request number: 3 chains to 1, which caches the JSON and calls
 * renderConstruction; 2 refetches the list on a 200 status; 0 may start a countdown.
 * renderConstruction stores the procedure list and unfreeze fields that onClick and the dialog
 * read. The listener classes act on dialog views kept in package-private fields.
 */
package com.elvorix.construction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.application.MyApplication;
import com.elvorix.info.BackView;
import com.elvorix.info.ConstructionProcedure;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" }) public class ConstructionFragment extends BaseFragment implements
		View.OnClickListener {

	// Order matters. houseImg needs its drawable before initScreenSize measures it. initScreenSize
	// looks up the views that bindClickListeners and loadCachedConstruction use. The cached render
	// runs before onResume's network request can replace it.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_mainconstruction, null);
		houseImg = (ImageView) rootView.findViewById(R.id.iv_main);
		// Marker margins are computed from this image's intrinsic size, once per created view,
		// even though renderConstruction later swaps in other house images.
		houseImg.setImageResource(R.mipmap.house_1);

		initScreenSize();

		bindClickListeners();

		loadCachedConstruction();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart(getClass().getSimpleName());

		// A dialog left from an earlier render is closed because the reply chain started below
		// renders again and may open a new one; unlike onStop, this keeps the field set.
		if(unfreezeDialog != null){
			unfreezeDialog.dismiss();
		}

		// The loading dialog stays up across the request-3 → request-1 chain: a 200 order reply
		// leaves it open and the procedure reply closes it.
		showLoadingDialog(true);
		
		if(CommonUtils.isNetworkAvailable()){
			AppConfig.requestQueue.getOrderCode(this, 3);
		}else{
			Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
			// Offline, the layout shows whatever loadCachedConstruction rendered from the cache.
			constructionLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Nulling the field tells the request-2 handler there is no dialog left to dismiss.
		if (unfreezeDialog != null) {
			unfreezeDialog.dismiss();
			unfreezeDialog = null;
		}

		dismissLoadingDialog();
	}

	// x and y are the top-left corner the house image would have if drawn centered at its
	// intrinsic pixel size. Each marker's margin is that corner plus a fixed fraction of the image
	// size. An image larger than the screen makes x or y, and so the margins, negative.
	private void initScreenSize() {
		int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

		int imgIntrinsicWidth = houseImg.getDrawable().getIntrinsicWidth();
		int imgIntrinsicHeight = houseImg.getDrawable().getIntrinsicHeight();
		int x = (screenWidth - imgIntrinsicWidth) / 2;
		int y = (screenHeight - imgIntrinsicHeight) / 2;

		prepareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhunbei);
		RelativeLayout.LayoutParams prepareParams = (RelativeLayout.LayoutParams) prepareLayout
				.getLayoutParams();
		// Example: a 1080×1920 screen and a 900×1200 image give x = 90 and y = 360. prepareLeft =
		// 90 + (int) 616.5 = 706, and prepareTop = 360 − 87 = 273, since 1200 * 73 / 1000 is
		// integer division.
		int prepareLeft = x + (int) (imgIntrinsicWidth * 68.5 / 100.0);
		// This is the one marker placed above the image's top edge, by 7.3% of its height.
		int prepareTop = y -  imgIntrinsicHeight * 73 / 1000;
		prepareParams.setMargins(prepareLeft, prepareTop, 0, 0);
		prepareLayout.setLayoutParams(prepareParams);
		
		demolitionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chaigai);
		RelativeLayout.LayoutParams demolitionParams = (RelativeLayout.LayoutParams) demolitionLayout
				.getLayoutParams();
		int demolitionLeft = x + imgIntrinsicWidth * 46 / 100;
		int demolitionTop = y + (int) (imgIntrinsicHeight * 3.3 / 100.0);
		demolitionParams.setMargins(demolitionLeft, demolitionTop, 0, 0);
		demolitionLayout.setLayoutParams(demolitionParams);

		waterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shuidian);
		RelativeLayout.LayoutParams waterParams = (RelativeLayout.LayoutParams) waterLayout
				.getLayoutParams();
		int waterLeft = x + (int) (imgIntrinsicWidth * 8.05 / 100.0);
		int waterTop = y + (int) (imgIntrinsicHeight * 12.8 / 100.0);
		waterParams.setMargins(waterLeft, waterTop, 0, 0);
		waterLayout.setLayoutParams(waterParams);

		mudLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nimu);
		RelativeLayout.LayoutParams mudParams = (RelativeLayout.LayoutParams) mudLayout
				.getLayoutParams();
		int mudLeft = x + (int) (imgIntrinsicWidth * 0.55 / 100.0);
		int mudTop = y + (int) (imgIntrinsicHeight * 50.25 / 100.0);
		mudParams.setMargins(mudLeft, mudTop, 0, 0);
		mudLayout.setLayoutParams(mudParams);

		hintLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tushi);
		RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hintLayout
				.getLayoutParams();
		int hintLeft = x + imgIntrinsicWidth * 12 / 100;
		int hintTop = y + (int) (imgIntrinsicHeight * 71.5 / 100.0);
		hintParams.setMargins(hintLeft, hintTop, 0, 0);
		hintLayout.setLayoutParams(hintParams);

		installLayout = (RelativeLayout) rootView.findViewById(R.id.rl_anzhuang);
		RelativeLayout.LayoutParams installParams = (RelativeLayout.LayoutParams) installLayout
				.getLayoutParams();
		int installLeft = x + (int) (imgIntrinsicWidth * 49.1 / 100.0);
		int installTop = y + imgIntrinsicHeight * 80 / 100;
		installParams.setMargins(installLeft, installTop, 0, 0);
		installLayout.setLayoutParams(installParams);

		softDecorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ruanshi);
		RelativeLayout.LayoutParams softDecorParams = (RelativeLayout.LayoutParams) softDecorLayout
				.getLayoutParams();
		int softDecorLeft = x + (int) (imgIntrinsicWidth * 78.25 / 100.0);
		int softDecorTop = y + (int) (imgIntrinsicHeight * 69.5 / 100.0);
		softDecorParams.setMargins(softDecorLeft, softDecorTop, 0, 0);
		softDecorLayout.setLayoutParams(softDecorParams);

		moveInLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ruzhu);
		RelativeLayout.LayoutParams moveInParams = (RelativeLayout.LayoutParams) moveInLayout
				.getLayoutParams();
		int moveInLeft = x + (int) (imgIntrinsicWidth * 78.25 / 100.0);
		int moveInTop = y + (int) (imgIntrinsicHeight * 53.25 / 100.0);
		moveInParams.setMargins(moveInLeft, moveInTop, 0, 0);
		moveInLayout.setLayoutParams(moveInParams);

		demolitionText = (TextView) rootView.findViewById(R.id.tv_chaigai);
		waterText = (TextView) rootView.findViewById(R.id.tv_shuidian);
		mudText = (TextView) rootView.findViewById(R.id.tv_nimu);
		hintText = (TextView) rootView.findViewById(R.id.tv_tushi);
		installText = (TextView) rootView.findViewById(R.id.tv_anzhuang);

		// Three labels get a right margin equal to the gap from their marker's left edge to the
		// screen's right edge, e.g. 1080 − 706 = 374 for the prepare label above. The other labels
		// keep their layout margins.
		softDecorText = (TextView) rootView.findViewById(R.id.tv_ruanshi);
		RelativeLayout.LayoutParams softDecorTextParams = (RelativeLayout.LayoutParams) softDecorText
				.getLayoutParams();
		softDecorTextParams.setMargins(0, 0, screenWidth - softDecorLeft, 0);
		softDecorText.setLayoutParams(softDecorTextParams);

		moveInText = (TextView) rootView.findViewById(R.id.tv_ruzhu);
		RelativeLayout.LayoutParams moveInTextParams = (RelativeLayout.LayoutParams) moveInText
				.getLayoutParams();
		moveInTextParams.setMargins(0, 0, screenWidth - moveInLeft, 0);
		moveInText.setLayoutParams(moveInTextParams);

		prepareText = (TextView) rootView.findViewById(R.id.tv_zhunbei);
		RelativeLayout.LayoutParams prepareTextParams = (RelativeLayout.LayoutParams) prepareText
				.getLayoutParams();
		prepareTextParams.setMargins(0, 0, screenWidth - prepareLeft, 0);
		prepareText.setLayoutParams(prepareTextParams);



		moneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_money);
		backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bg);

		ImageView moneyImg = (ImageView) rootView.findViewById(R.id.iv_money);
		ImageView demolitionImg = (ImageView) rootView.findViewById(R.id.iv_chaigai);
		ImageView waterImg = (ImageView) rootView.findViewById(R.id.iv_shuidian);
		ImageView mudImg = (ImageView) rootView.findViewById(R.id.iv_nimu);
		ImageView hintImg = (ImageView) rootView.findViewById(R.id.iv_tushi);
		ImageView installImg = (ImageView) rootView.findViewById(R.id.iv_anzhuang);
		ImageView softDecorImg = (ImageView) rootView.findViewById(R.id.iv_ruanshi);
		ImageView moveInImg = (ImageView) rootView.findViewById(R.id.iv_ruzhu);

		moneyText = (TextView) rootView.findViewById(R.id.tv_money);
		statusText = (TextView) rootView.findViewById(R.id.tv_bg);
		thawDialogLayout = (LinearLayout) rootView.findViewById(R.id.rl_dialog_thaw);

		lookButton = (Button) rootView.findViewById(R.id.btn_look);

		noOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_order);
		constructionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_construction);
	}

	// Every marker, the money area and the look button share the fragment's onClick, which
	// switches on the view id.
	private void bindClickListeners() {
		moneyLayout.setOnClickListener(this);

		demolitionLayout.setOnClickListener(this);
		waterLayout.setOnClickListener(this);
		mudLayout.setOnClickListener(this);
		hintLayout.setOnClickListener(this);
		installLayout.setOnClickListener(this);
		softDecorLayout.setOnClickListener(this);
		moveInLayout.setOnClickListener(this);
		prepareLayout.setOnClickListener(this);
		lookButton.setOnClickListener(this);
	}

	// Replays the last successful procedure reply cached for the current user, so the screen has
	// data before the network answers.
	private void loadCachedConstruction(){
		// The order here is step position 0–7. showText indexes this list by position in the
		// server's procedure list, so that list must come in the same order. A recreated view
		// replaces the labels of the one before.
		stepTextList.clear();
		stepTextList.add(prepareText);
		stepTextList.add(demolitionText);
		stepTextList.add(waterText);
		stepTextList.add(mudText);
		stepTextList.add(hintText);
		stepTextList.add(installText);
		stepTextList.add(softDecorText);
		stepTextList.add(moveInText);
		
		// This key matches the one the request-1 handler writes.
		String userId = AppSettings.getString(getActivity(), "USER_ID", "");
		String resultString = MyApplication.getACache().getAsString(userId+"construction");
		// With no cache entry the view keeps house_1 and the layout's initial labels. If nothing
		// was rendered before, constructions stays null, so marker taps do nothing.
		if ((null != resultString) && (!resultString.equals(""))) {
			renderConstruction(resultString);
		}
	}

	// Applies one construction JSON, from the cache or a fresh reply, to the screen and to the
	// fields that onClick and the dialog read. Each value comes from a new parse of the same
	// string.
	private void renderConstruction(String resultString){
		String procedureString = JSON.parseObject(resultString)
				.getJSONArray("constructionProcedureList").toString();
		constructions = JSON.parseArray(
				procedureString, ConstructionProcedure.class);
		String statusString = JSON.parseObject(resultString).getString(
				"status");
		String startTime = JSON.parseObject(resultString).getString(
				"startTime");
		fundUnfreezeId = JSON.parseObject(resultString).getString(
				"fundUnfreezeId");
		unfreezeAmount = JSON.parseObject(resultString).getString(
				"unfreezeAmount");
		fundUnfreezeHint = JSON.parseObject(resultString).getString(
				"fundUnfreezeHint");

		// A present fundUnfreezeId means an unfreeze is pending and shows thawDialogLayout;
		// otherwise it is hidden.
		if(!StringUtils.isNull(fundUnfreezeId)){
			thawDialogLayout.setVisibility(View.VISIBLE);
		}else{
			thawDialogLayout.setVisibility(View.GONE);
		}
		
		// This flag limits the automatic popup. showUnfreezeDialog sets it and the request-2
		// handler clears it, while the look button opens the dialog regardless.
		boolean hasShowed = AppSettings.getBoolean(getActivity(), "HAS_SHOWED_UNFREEZE_DIALOG", false);
		// Status "01" with a pending unfreeze leaves backgroundLayout as it was and may show the
		// dialog. Without one, it shows the box with the waiting text when startTime is missing,
		// or the formatted start date. Any other status hides the box.
		if("01".equals(statusString)){
			if(!StringUtils.isNull(fundUnfreezeId)){
				if(!hasShowed){
					showUnfreezeDialog(unfreezeAmount, 0, fundUnfreezeHint);		
				}
			}else{
				backgroundLayout.setVisibility(View.VISIBLE);
				
				if(StringUtils.isNull(startTime)){
					statusText.setText(getResources().getString(R.string.waiting_construction));
				}else{
					statusText.setText(getResources().getString(R.string.start_working_date)+formatStartDate(startTime));
				}
					
			}
		}else{
			backgroundLayout.setVisibility(View.GONE);
			if(!StringUtils.isNull(fundUnfreezeId)){
				if(!hasShowed){
					showUnfreezeDialog(unfreezeAmount, 0, fundUnfreezeHint);		
				}
			}
		}

		// Statuses 1, 2, 4 and 5 are treated alike. Because showText hides every label first, the
		// last such procedure in list order decides the visible label and currentSeq. Example:
		// statuses [4, 1, 0, …] show label 1 and take item 1's seq. If none match, currentSeq
		// keeps its earlier value.
		for (int i = 0; i < constructions.size(); i++) {
			if ((constructions.get(i).status == 1)
					|| (constructions.get(i).status == 2)
					|| (constructions.get(i).status == 4)) {
				currentSeq = constructions.get(i).seq;
				showText(i, constructions.get(i).status);
			}else if(constructions.get(i).status == 5){
				showText(i, constructions.get(i).status);
				currentSeq = constructions.get(i).seq;
			}
		}
		
		// seq must be 0–7 to index houseResIds; seq 3, for instance, shows house_4.
		houseImg.setImageResource(houseResIds[currentSeq]);

		// fastjson's getFloatValue gives 0 for a missing key, and float concatenation adds a
		// decimal point, so 1500 shows as "1500.0".
		float freezeAmount = JSON.parseObject(resultString).getFloatValue(
				"freezeAmount");
		moneyText.setText(freezeAmount + "");
	}
	
	// Marker ids map to the same step positions 0–7 as stepTextList. openProcedure matches the
	// position against each procedure's seq, not its list index.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_zhunbei:
			openProcedure(0);
			break;
		case R.id.rl_chaigai:
			openProcedure(1);
			break;
		case R.id.rl_shuidian:
			openProcedure(2);
			break;
		case R.id.rl_nimu:
			openProcedure(3);
			break;
		case R.id.rl_tushi:
			openProcedure(4);
			break;
		case R.id.rl_anzhuang:
			openProcedure(5);
			break;
		case R.id.rl_ruanshi:
			openProcedure(6);
			break;
		case R.id.rl_ruzhu:
			openProcedure(7);
			break;
		case R.id.btn_look:
			// Reopens the dialog whatever HAS_SHOWED_UNFREEZE_DIALOG holds, with the amount and
			// hint from the last render.
			showUnfreezeDialog(unfreezeAmount, 0, fundUnfreezeHint);
			break;

		}
	}

	private void startRotateAnimation(View view) {
		CycleInterpolator cy = new CycleInterpolator(3);
		RotateAnimation anim = new RotateAnimation(0f, 15f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setStartOffset(3000);// 间隔3s执行
		anim.setDuration(2000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(cy);
		view.startAnimation(anim);
	}

	// RELATIVE_TO_SELF makes the offsets scale with the view's own height. State 0 loops a
	// one-second bounce; any other state plays once for 500 ms and sets the view GONE at once.
	private void playTranslateAnimation(View view, int state) {
		CycleInterpolator cy = new CycleInterpolator(1);
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.8f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		if (state == 0) {
			anim.setDuration(1000);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setInterpolator(cy);
			view.startAnimation(anim);
		} else {
			anim.setDuration(500);
			view.startAnimation(anim);
			view.setVisibility(View.GONE);
		}
	}

	// Starts ConstructionActivity with the constructionNodeId of each procedure whose seq equals
	// the tapped step. Nothing happens before the first render or when no seq matches, and two
	// procedures sharing a seq start two activities.
	private void openProcedure(int seq) {
		if (constructions != null) {
			for (int i = 0; i < constructions.size(); i++) {
				if (constructions.get(i).seq == seq) {
					Intent intent = new Intent();
					intent.putExtra("constructionNodeId",
							constructions.get(i).constructionNodeId);
					intent.setClass(getActivity(), ConstructionActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.nochange);
				}

			}
		}
	}

	// backView is parsed from every reply except request 2's, which reads status and message at
	// the top level.
	@Override
	public void RETURN_Data(String json, int whichRequest, boolean isConnSucc) {
		super.RETURN_Data(json, whichRequest, isConnSucc);
		BackView backView = null;
		String message = null;
		int status = 0;
		switch (whichRequest) {
        case 0:
        	backView = ((JSONObject) JSON.parse(json)).getObject("backView", BackView.class);

        	message = backView.message;
			status = backView.status;
			// -42 counts as success here too: a daemon Timer runs the countdown task every second
			// after a one-second delay.
			if(status == 200 || status == -42){
				countdownTask = new CountdownTickTask(this);
				new Timer(true).schedule(countdownTask, 1000, 1000);
			}else{

				// Any other status re-enables the button CaptchaClickListener made unclickable and
				// toasts the server message.
				getCodeButton.setEnabled(true);
				getCodeButton.setClickable(true);
				CommonUtils.showToast(getActivity(), message, 0, Toast.LENGTH_SHORT);
			}
			break;
        case 1:
        	// This reply ends the chain started in onResume, so the loading dialog closes whatever
        	// the status.
        	dismissLoadingDialog();
        	JSONObject constructionObject = JSON.parseObject(json);
        	backView = constructionObject.getObject("backView", BackView.class);
        	
        	if(backView.status == 200){
        		
				String userId = AppSettings.getString(getActivity(), "USER_ID", "");
				// Only 200 replies are cached, as the raw JSON, for loadCachedConstruction to
				// replay on the next view creation.
				MyApplication.getACache().put(userId+"construction", json);

				renderConstruction(json);
        	}else{
        		// Any other status keeps the previous render and only replaces the status text
        		// with a fixed message.
        		statusText.setText("网络出错啦");
        	}

        	break;
        case 2:
        	// The flag is reset whatever the outcome, so a later render pops the dialog again
        	// while the unfreeze is still pending.
        	AppSettings.putBoolean(getActivity(), "HAS_SHOWED_UNFREEZE_DIALOG", false);
        	dismissLoadingDialog();
        	
        	int unfreezeStatus = JSON.parseObject(json).getIntValue("status");
        	String unfreezeMessage = JSON.parseObject(json).getString("message");
			CommonUtils.showToast(getActivity(), unfreezeMessage, 0, Toast.LENGTH_SHORT);

			if(unfreezeStatus == 200){
				thawDialogLayout.setVisibility(View.GONE);
				// onStop has already closed and cleared the dialog when the user left meanwhile.
				if (unfreezeDialog != null) {
					unfreezeDialog.dismiss();
				}

				// Asks for the procedure list again so the screen reflects the completed unfreeze.
				AppConfig.requestQueue.getConstructionProcedure(this);
			}
        	break;
        case 3:
        	JSONObject orderObject = JSON.parseObject(json);
        	backView = orderObject.getObject("backView", BackView.class);
        	if(backView.status == 200){
        		String orderCode = orderObject.getString("orderCode");
        		String orderStatus = orderObject.getString("orderStatus");
        		String orderId = orderObject.getString("orderId");
        		
        		// Order code and id are saved before the procedure request, and the loading dialog
        		// stays open until that reply.
        		AppSettings.putString(getActivity(), "USER_ORDERCODE", orderCode);
    			AppSettings.putString(getActivity(), "USER_ORDERID", orderId);

    			noOrderLayout.setVisibility(View.GONE);
			    constructionLayout.setVisibility(View.VISIBLE);
 
				AppConfig.requestQueue.getConstructionProcedure(this);
        	}else{
        		// Any non-200 status swaps in the no-order view, and no procedure request follows.
        		noOrderLayout.setVisibility(View.VISIBLE);
			    constructionLayout.setVisibility(View.GONE);
			    
			    dismissLoadingDialog();
        	}
        	
			break;
		}
	}

	// Builds a new dialog on each call and replaces unfreezeDialog and the dialog view fields; an
	// earlier dialog is not closed here. The listener classes read those fields when they fire, so
	// they act on the newest dialog. Every shown caller passes type 0: cancelable, with the cancel
	// icon visible. Any nonzero type blocks cancelling, and type 1 also hides the icon.
	private void showUnfreezeDialog(String unfreezeAmount, int type, String hint) {
		AppSettings.putBoolean(getActivity(), "HAS_SHOWED_UNFREEZE_DIALOG", true);
		
		unfreezeDialog = new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown. Clearing the focus flags afterwards lets the dialog's EditTexts bring up
		// the soft keyboard.
		unfreezeDialog.show();
		unfreezeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		unfreezeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		if (type == 0) {
			unfreezeDialog.setCancelable(true);
		} else {
			unfreezeDialog.setCancelable(false);
		}
		unfreezeDialog.setCanceledOnTouchOutside(false);
		unfreezeDialog.setContentView(R.layout.dialog_thaw);

		this.verificationCodeIcon = (ImageView) unfreezeDialog
				.findViewById(R.id.iv_Verification_code);
		this.verificationCodeLine = (ImageView) unfreezeDialog
				.findViewById(R.id.lineVerification_code);
		this.payPasswordIcon = (ImageView) unfreezeDialog
				.findViewById(R.id.iv_PayPassword);
		this.payPasswordLine = (ImageView) unfreezeDialog
				.findViewById(R.id.linePayPassword);
		this.verificationCodeEdit = (EditText) unfreezeDialog
				.findViewById(R.id.ev_Verification_code);
		this.payPasswordEdit = (EditText) unfreezeDialog
				.findViewById(R.id.ev_PayPassword);

		this.verificationCodeEdit
				.setOnFocusChangeListener(new VerificationFocusListener(this));
		this.payPasswordEdit
				.setKeyListener(new PayPasswordKeyListener(this));
		this.payPasswordEdit
				.setOnFocusChangeListener(new PayPasswordFocusListener(this));
		this.getCodeButton = (Button) unfreezeDialog
				.findViewById(R.id.btn_get_verification_code);
		Button finishButton = (Button) unfreezeDialog
				.findViewById(R.id.reset_btn_finish);

		ImageView dialogCancel = (ImageView) unfreezeDialog
				.findViewById(R.id.dialogCancel);
		TextView dialogMoneyText = (TextView) unfreezeDialog.findViewById(R.id.tv_money);
		TextView linkUsText = (TextView) unfreezeDialog
				.findViewById(R.id.tv_linkUs);

		TextView hintText = (TextView) unfreezeDialog
				.findViewById(R.id.tv_content);
		
		hintText.setText(hint);
		dialogMoneyText.setText("¥" + unfreezeAmount);

		if (type == 1) {
			dialogCancel.setVisibility(View.GONE);
		} else {
			dialogCancel.setVisibility(View.VISIBLE);
		}

		dialogCancel.setOnClickListener(new DismissDialogListener(this));
		linkUsText.setOnClickListener(new DialHotlineListener(this));
		this.getCodeButton
				.setOnClickListener(new CaptchaClickListener(this));
		finishButton.setOnClickListener(new ResetPasswordClickListener(this));
	}

	// Converts startTime to a yyyy-MM-dd string in the device's default time zone. Returns null
	// when the text doesn't match the source pattern, whose Z reads an RFC 822 offset such as
	// +0800; the exception is only printed.
	private String formatStartDate(String startTime) {
		String dateString = null;
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try
		{
		    date = sourceFormat.parse(startTime);
		}
		catch (ParseException ex)
		{
		    ex.printStackTrace();
		}
		 
		if(date != null){
			dateString = targetFormat.format(date);
		}
		
		return dateString;
	}

	// Leaves exactly one label visible, at position, showing ORDER_STATUS_LABELS[status]. position
	// must be below stepTextList's size and status must index that array.
	public void showText(int position, int status) {
		for(int i =0; i < stepTextList.size(); i++){
			stepTextList.get(i).setVisibility(View.GONE);
		}
		
		stepTextList.get(position).setVisibility(View.VISIBLE);
		stepTextList.get(position).setText(AppConfig.ORDER_STATUS_LABELS[status]);
	}
	
	// Lets PayPasswordKeyListener read string resources; getResources needs the fragment attached
	// to its activity.
	public String getStringData(int id) {
		return getResources().getString(id);
	}
	
	@Override
	public void showLoadingDialog(boolean cancelable) {
		super.showLoadingDialog(cancelable);
	}

	@Override
	public void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}

	Handler handler = new CountdownHandler(this);

	// One house picture per step seq 0–7; renderConstruction picks the entry for currentSeq.
	private int[] houseResIds = { R.mipmap.house_1, R.mipmap.house_2,
			R.mipmap.house_3, R.mipmap.house_4, R.mipmap.house_5,
			R.mipmap.house_6, R.mipmap.house_7, R.mipmap.house_8 };

	private ImageView houseImg;

	private RelativeLayout moneyLayout;
	private RelativeLayout prepareLayout;
	private RelativeLayout demolitionLayout;
	private RelativeLayout waterLayout;
	private RelativeLayout constructionLayout;
	private RelativeLayout mudLayout;
	private RelativeLayout hintLayout;
	private RelativeLayout installLayout;
	private RelativeLayout softDecorLayout;
	private RelativeLayout moveInLayout;
	private RelativeLayout backgroundLayout;

	private TextView prepareText;
	private TextView demolitionText;
	private TextView waterText;
	private TextView mudText;
	private TextView hintText;
	private TextView installText;
	private TextView softDecorText;
	private TextView moveInText;
	private TextView moneyText;
	private TextView statusText;

	private LinearLayout thawDialogLayout;
	private Button lookButton;

	private LinearLayout noOrderLayout;

	// Step labels in position order 0–7. The list outlives the view and is cleared and refilled on
	// each view creation.
	private List<TextView> stepTextList = new ArrayList<TextView>();
	@SuppressWarnings("unused")
	private TextView noOrderHint;

	private View rootView;
	// Procedure list from the last render; null before it, which openProcedure checks.
	private List<ConstructionProcedure> constructions;
	// Set by the last render while an unfreeze is pending; drives thawDialogLayout and the
	// automatic dialog.
	String fundUnfreezeId;
	private String unfreezeAmount;
	private String fundUnfreezeHint;

	// The countdown started by the latest request-0 reply with status 200 or -42.
	TimerTask countdownTask;

	@SuppressWarnings("unused")
	private Button moreButton;

	// Seq of the last in-progress procedure found. It stays 0 (house_1) until a render finds one,
	// and a render that finds none leaves it unchanged.
	private int currentSeq;

	@SuppressWarnings("unused")
	private ProgressBar progressBar;

	int countdownSeconds = 60;

	// This field and the views below belong to the dialog last built by showUnfreezeDialog. They
	// are null before the first dialog and package-private so the listener classes can reach them.
	Button getCodeButton;

	EditText verificationCodeEdit;
	EditText payPasswordEdit;

	ImageView verificationCodeIcon;
	ImageView verificationCodeLine;

	ImageView payPasswordIcon;
	ImageView payPasswordLine;

	// onStop clears this; onResume and the request-2 handler check it for null before dismissing.
	AlertDialog unfreezeDialog;

}
