/*
 * Launch screen flow. onCreate either sends message 0 to LoginingHandler on first run or starts a
 * version check. RETURN_Data then shows the update prompt or requests the start-up ad, and the ad
 * answer either loads the image or moves straight on. LoginingImageLoadingListener,
 * LoginingEnterMainTask, the update dialog listeners and LoginingInstallApkRunnable call back into
 * the package-visible members here. enterMain is the normal exit; a failed forced update or a
 * declined newer version finishes instead.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.ImgSliderInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.AppUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.RateTextCircularProgressBar;

/**
 * 启动页：首次使用进入引导页，否则检查版本（有新版本时强制更新），再取启动广告，有广告图进入广告页，否则进入主页面
 */
public class LoginingActivity extends BaseActivity {

	/**
	 * REQUEST_VERSION and REQUEST_AD tag network requests and come back as whichRequest;
	 * REQUEST_AD is package-visible because LoginingUpdateCancelListener sends the same request.
	 */
	private static final int REQUEST_VERSION = 0x15;
	static final int REQUEST_AD = 0x16;
	/**
	 * Activity request code checked in onActivityResult.
	 */
	static final int REQUEST_WELCOME = 11;

	Handler updateHandler = new LoginingHandler(this);
	RateTextCircularProgressBar progressBar;
	private AlertDialog downloadDialog;
	String newVersion;
	String newVersionUrl;
	/**
	 * Stays null unless an ad image has been set; a non-null value makes enterMain open the ad
	 * page.
	 */
	Bitmap loadedBitmap;
	private String adUrl;
	long startTime;
	/**
	 * Stamped just before every ad request and compared with the reply time in RETURN_Data.
	 */
	long adRequestTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logining);
		startTime = System.currentTimeMillis();
		// On first run the version check is skipped and LoginingHandler takes over.
		if (!getShareValueBoolean("IS_APP_USED")) {
			updateHandler.sendEmptyMessage(0);
		} else {
			AppConfig.requestQueue.checkVersion(this, REQUEST_VERSION);
		}
	}

	@Override
	public void RETURN_Data(String json, int whichRequest, boolean if_Return) {
		JSONObject object = JSON.parseObject(json);
		BackView backView = object.getObject("backView", BackView.class);
		// A reply without backView counts as a failure, the same as a non-200 status.
		boolean ok = backView != null && backView.status == 200;
		if (whichRequest == REQUEST_VERSION) {
			if (ok) {
				newVersion = object.getString("versionId");
				newVersionUrl = object.getString("address");
			}
			// Example: a server versionId "2.1" against an installed "2.0" compares above 0 and
			// shows the prompt; an equal or older version, or none at all, goes on to the ad.
			if (ok && !StringUtils.isNull(newVersion)
					&& AppUtils.compareVersion(newVersion, AppUtils.getVersion(this)) > 0) {
				showUpdateDialog(object.getString("whatNews"));
			} else {
				requestAd();
			}
		} else if (whichRequest == REQUEST_AD) {
			// Example: a request stamped at 1000 ms answered at 4200 ms is 3200 ms late, so the
			// app goes straight to main even if a picture came back.
			ImgSliderInfo ad = ok ? JSON.parseObject(json, ImgSliderInfo.class) : null;
			// 广告回复超过3秒则不再展示广告
			if (ad == null || StringUtils.isNull(ad.pic)
					|| System.currentTimeMillis() - adRequestTime > 3000) {
				enterMainDelayed(0);
			} else {
				// adUrl is stored before loading because enterMain forwards it together with the
				// bitmap.
				adUrl = ad.url;
				ImageLoader.getInstance().loadImage(ad.pic, new LoginingImageLoadingListener(this));
			}
		}
	}

	@Override
	public void RETURN_Failure(Throwable t, String msg, int whichRequest) {
		// A failed version check still goes on to the ad, and a failed ad request goes straight to
		// main.
		if (whichRequest == REQUEST_VERSION) {
			requestAd();
		} else {
			enterMainDelayed(0);
		}
	}

	private void requestAd() {
		adRequestTime = System.currentTimeMillis();
		AppConfig.requestQueue.getAppAd(this, REQUEST_AD);
	}

	private void showUpdateDialog(String content) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), replacing the dialog's default
		// content; setCancelable(false) forces the user to tap one of the two buttons.
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.mydialog);
		((TextView) window.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.new_Update) + " v" + newVersion);
		((TextView) window.findViewById(R.id.tv_content)).setText(content);
		((RelativeLayout) window.findViewById(R.id.sure)).setOnClickListener(new LoginingUpdateConfirmListener(this, dialog));
		((RelativeLayout) window.findViewById(R.id.cancel)).setOnClickListener(new LoginingUpdateCancelListener(this, dialog));
	}

	/**
	 * 下载对话框，下载完成后安装
	 */
	void showDownloadDialog() {
		downloadDialog = new AlertDialog.Builder(this).create();
		downloadDialog.show();
		downloadDialog.setCancelable(false);
		Window window = downloadDialog.getWindow();
		window.setContentView(R.layout.downloaddialog);
		progressBar = (RateTextCircularProgressBar) window.findViewById(R.id.rate_progress_bar);
		// The progress runs on a 0-100 scale, and onDownloadFinished sets the end value.
		progressBar.setMax(100);
		progressBar.getCircularProgressBar().setCircleWidth(30.0F);
		new Thread(new LoginingInstallApkRunnable(this, downloadDialog)).start();
	}

	void onDownloadFinished() {
		progressBar.setProgress(100);
	}

	/**
	 * 强制更新下载失败，关闭应用
	 */
	void onDownloadFailed() {
		// The dialog is dismissed before finish so it is not left attached to a finishing
		// activity.
		downloadDialog.dismiss();
		finish();
	}

	void enterMainDelayed(long delay) {
		// Even with a delay of 0, the switch is posted through updateHandler and runs on a later
		// main-loop turn.
		updateHandler.postDelayed(new LoginingEnterMainTask(this), delay);
	}

	void enterMain() {
		Intent intent = new Intent();
		if (loadedBitmap != null) {
			intent.setClass(this, AdvertisingActivity.class);
			// The Bitmap travels as a Parcelable extra, and "addressUrl" carries the ad's link.
			intent.putExtra("adBitmap", loadedBitmap);
			intent.putExtra("addressUrl", adUrl);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		// Finishing removes the launch screen so Back does not return to it.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 引导页结束后进入主页面，并在主页面打开一次筛选抽屉
		if (requestCode == REQUEST_WELCOME) {
			AppSettings.putBoolean(this, "IS_APP_FIRSTLY_USE", true);
			enterMain();
		}
	}
}
