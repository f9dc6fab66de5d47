/*
 * Settings screen. onCreate finds the views, registers this activity as the click and toggle
 * listener, and loads the stored state; taps then route through onClick to the welcome page, a
 * version check, cache clearing or logout. The push toggle pauses or resumes JPush and saves the
 * choice under IS_RECEIVE_NOTIFICATION, which initData reads back on the next visit. The
 * version-check response reaches RETURN_Data, which either shows the latest-version dialog or
 * saves IS_NEW and opens the update dialog. Logout stops push, revokes QQ or WeChat authorization
 * according to the stored login type, wipes the stored user fields and finishes with RESULT_OK.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;
import com.elvorix.util.AppUtils;
import com.elvorix.util.CacheManager;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.RateTextCircularProgressBar;

/**
 * 类说明：设置
 */
public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

    /**
     * Message codes meant for updateHandler. Like updateHandler, newVersionUrl, cacheSizeText and
     * downloadProgressBar, they are package-private, so the helper classes in this package can
     * reach them.
     */
    static final int MSG_SHOW_UPDATE_DIALOG = 11;
    static final int MSG_CONNECTION_FAILED = 12;
    static final int MSG_SERVER_ERROR = 13;
    static final int MSG_DOWNLOAD_FAILED = 14;
    static final int MSG_CACHE_CLEARING = 21;
    static final int MSG_CACHE_CLEARED = 22;

    /**
     * One handler per activity, built with a reference to this activity.
     */
    Handler updateHandler = new SettingActivityHandler(this);

    /**
     * 新版本APK的下载路径
     */
    String newVersionUrl;
    /**
     * Release notes from the version response; showUpdateDialog uses them as the dialog body.
     */
    private String newVersionContent;

	private TextView oldVersionText;
	private RelativeLayout newVersionLayout;
	private RelativeLayout topLeftLayout;
	private LinearLayout checkUpdateLayout;
	private LinearLayout welcomePageLayout;
	private ToggleButton receiveNotificationToggle;
	private Button loginOutButton;
	private LinearLayout deleteCacheLayout;
	TextView cacheSizeText;
    RateTextCircularProgressBar downloadProgressBar;

    /**
     * Version name from the server. It is compared with the installed version and appended to the
     * update dialog title.
     */
    private String newVersionId;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView: Android rejects window feature requests once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// The order matters. findID must run before initListener and initData, because both of
		// them dereference the views that findID stores.
		initIntent();
		findID();
		initListener();
		initData();
		// 加载侧滑动效果
        addSlidingFinish();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is paired: onPageStart here and onPageEnd in onPause, both keyed
        // by the simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * The screen reads nothing from the launching Intent.
     */
    @Override
    public void initIntent() {

    }

	@Override
	public void findID() {
		// 设置标题
		TextView title = (TextView) findViewById(R.id.tv_Title);
		title.setText(getResources().getString(R.string.setting));
		// 顶部左侧返回
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);
		// 版本更新
		checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_CheckUpdate);

		loginOutButton = (Button) findViewById(R.id.btn_LoginOut);
		// 接收推送消息开关
		receiveNotificationToggle = (ToggleButton) findViewById(R.id.tb_receive_notification);
		// 查看欢迎界面
		welcomePageLayout = (LinearLayout) findViewById(R.id.ll_welcomePage);
		// There are two alternative version rows, and initData shows exactly one of them depending
		// on IS_NEW.
		newVersionLayout = (RelativeLayout) findViewById(R.id.tv_new_version);
		oldVersionText = (TextView) findViewById(R.id.tv_old_version);
		// 清理缓存
		deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deleteCache);
		// 清理缓存需要显示的大小
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
	}

	@Override
	public void initListener() {
		// 退出登录的监听事件
		loginOutButton.setOnClickListener(this);
		// Every click goes to onClick, which dispatches on the view id.
		topLeftLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		welcomePageLayout.setOnClickListener(this);
		deleteCacheLayout.setOnClickListener(this);
		// 接收推送消息监听事件
		receiveNotificationToggle.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// 检查是否显示"new"版本的图标
		if (getShareValueBoolean("IS_NEW")) {
			// IS_NEW is saved by RETURN_Data when the server reports a newer version, so the
			// new-version row also appears on later visits.
			newVersionLayout.setVisibility(View.VISIBLE);
			oldVersionText.setVisibility(View.GONE);
		} else {
			newVersionLayout.setVisibility(View.GONE);
			oldVersionText.setVisibility(View.VISIBLE);
		}
        // The displayed size string also serves as state: onClick compares it with "0B" to decide
        // whether clearing is offered.
        String cacheSize = CacheManager.allCacheSize(this);
        cacheSizeText.setText(cacheSize);

        // Defaults to true, so push counts as on until the user first switches the toggle off.
        boolean receiveNotification = AppSettings.getBoolean(this, "IS_RECEIVE_NOTIFICATION", true);
        // initListener has already attached the listener. If this changes the toggle's state,
        // onCheckedChanged runs, resumes or stops push, and rewrites the same value.
        receiveNotificationToggle.setChecked(receiveNotification);

        // 设置是否显示登出按钮
        if(AppSettings.getBoolean(this, "LOGIN", false)){
            // LOGIN defaults to false, so the logout button is hidden unless a login was recorded.
            loginOutButton.setVisibility(View.VISIBLE);
        }else {
            loginOutButton.setVisibility(View.GONE);
        }

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_TopLeft:
                finish();
                // A 0 enter animation leaves the screen underneath still while this one slides out
                // to the right.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ll_welcomePage:
                startActivity(new Intent(this, WelcomeActivity.class));
                break;

            case R.id.ll_CheckUpdate:
                // The response is handled in RETURN_Data; the 0 is passed through unchanged.
                AppConfig.requestQueue.checkVersion(this, 0);
                break;
            case R.id.ll_deleteCache:
                String clearContent = cacheSizeText.getText().toString();
                // This is an exact text match. "0B" skips the dialog, while any other text, such
                // as "12KB", opens it.
                if (!clearContent.equals("0B")) {
                    showClearCacheDialog();
                }
                break;
            case R.id.btn_LoginOut:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the notification toggle registers this listener, so other ids do nothing.
		switch (buttonView.getId()) {
		case R.id.tb_receive_notification:
			if (isChecked) {
				// Push is paused or resumed immediately, before the choice is saved, so the stored
				// flag follows the service state.
				JPushInterface.resumePush(getApplicationContext());
			} else {
				JPushInterface.stopPush(getApplicationContext());
			}
			// 记录是否接收推送消息
			AppSettings.putBoolean(this, "IS_RECEIVE_NOTIFICATION", isChecked);
			break;
		}
	}

	/**
	 * Package-visible final logout sequence. It runs in three steps: stop push, revoke third-party
	 * authorization, and clear the local session, which also finishes the screen.
	 */
	final void logoutWithOauth() {

        // 注销推送
        if(!JPushInterface.isPushStopped(getApplicationContext())){
            // Notifications are cleared only when push was still running. If the user had already
            // switched push off, this block is skipped.
            JPushInterface.stopPush(getApplicationContext());
            JPushInterface.clearAllNotifications(getApplicationContext());
        }

		// 清除授权
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.login");

		// LOGIN_TYPE stores an enum ordinal and defaults to the ordinal of ELVORIX_LOGIN. The
		// cases hard-code 0, 1 and 2 as site, QQ and WeChat login, so reordering the enum changes
		// which branch runs. Any other value clears nothing.
		switch (AppSettings.getint(this, "LOGIN_TYPE",
                AppConfig.LoginType.ELVORIX_LOGIN.ordinal())) {
		case 0: // 本站登录
			clearLoginData();
			break;
		case 1: // QQ登录
			// When offline, the deleteOauth call is skipped and only the local data is cleared.
			if (CommonUtils.isNetworkAvailable()) {
				mController.deleteOauth(this, SHARE_MEDIA.QQ,
						new SettingQQOauthDeleteListener(this));
			}

			// clearLoginData runs straight after deleteOauth is issued. It does not wait for the
			// listener, and it finishes the activity.
			clearLoginData();
			break;
        case 2: // 微信登录
            if (CommonUtils.isNetworkAvailable()) {
                mController.deleteOauth(this, SHARE_MEDIA.WEIXIN,
                        new SettingWeChatOauthDeleteListener(this));
            }

            clearLoginData();
            break;
		}

	}

	/**
	 * Resets each stored user and preference field to an empty string, 0 or false. It then reports
	 * RESULT_OK and closes the screen with a slide-in/slide-out transition.
	 */
	private void clearLoginData() {
        AppSettings.putBoolean(this, "LOGIN", false);
        AppSettings.putString(this, "USER", "");
        AppSettings.putint(this, "USER_STATE", 0);
        AppSettings.putString(this, "USER_ID", "");
        AppSettings.putint(this, "HOUSE_STYLE_ID",0);
        AppSettings.putString(this, "DESIGN_HOUSE_STYLE_ID", "");
        AppSettings.putint(this, "HOUSE_TYPE_ID",0);
        AppSettings.putString(this, "DESIGN_HOUSE_TYPE_ID", "");
        AppSettings.putint(this, "HOUSE_PRICE_ID", 0);
        AppSettings.putint(this, "COST_LOWER_LIMIT", 0);
        AppSettings.putint(this, "COST_UPPER_LIMIT", 0);
        AppSettings.putBoolean(this, "HAS_SHOWED_UNFREEZE_DIALOG", false);
        // setResult must come before finish, so that the launching activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
        // 登出提示
        showToast(getString(R.string.logout_success));
    }

	@Override
	public void RETURN_Data(String data, int requestCode, boolean backData) {
		// Parses the version-check response. Only a backView status of 200 is acted on; any other
		// status leaves the screen unchanged with no message.
		JSONObject response = JSON.parseObject(data);
		JSONObject backView = response.getJSONObject("backView");
		// compareVersion(server, installed) returning 0 or less means the server version is not
		// newer, which leads to the latest-version dialog. A positive result leads to the update
		// path.
		if (backView.getIntValue("status") == 200) {
			// 版本名
			newVersionId = response.getString("versionId");
			// URL
			newVersionUrl = response.getString("address");
			// 最新版本特性描述
			newVersionContent = response.getString("whatNews");

            // 对比版本
            if (AppUtils.compareVersion(newVersionId, AppUtils.getVersion(SettingActivity.this)) <= 0) {
                // 不需要更新
                showLatestVersionDialog();
            } else {
                // 显示"new"新版本的提示
                setShareValue("IS_NEW", true);
                // setCommit saves the IS_NEW flag, so initData shows the new-version row on later
                // visits.
                setCommit();

                showUpdateDialog();
            }
		}
	}

    /**
     * 需要更新
     */
    protected void showUpdateDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before getWindow().setContentView. Setting custom content on an AlertDialog
        // window only sticks once the dialog has been created by show().
        dialog.show();
        // Not cancelable: back presses and outside taps are ignored, so the user must press
        // confirm or cancel.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.mydialog);
        TextView tv_Title = (TextView) window.findViewById(R.id.tv_title);
        // The title is the new-update string, then " v", then the server's version id.
        tv_Title.setText(getResources().getString(R.string.new_Update) + " v" + newVersionId);
        RelativeLayout rl_sure = (RelativeLayout) window.findViewById(R.id.sure);
        RelativeLayout rl_cancel = (RelativeLayout) window.findViewById(R.id.cancel);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText(newVersionContent);
        // 确定按钮的点击事件
        rl_sure.setOnClickListener(new SettingUpdateConfirmListener(this, dialog));

        // 选择否的点击事件
        rl_cancel.setOnClickListener(new SettingUpdateCancelListener(this, dialog));

    }


    /**
     * 文件下载、提示对话框
     */
    protected void showDownloadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.downloaddialog);
        // Kept in a field rather than a local, so it stays reachable after this method returns.
        downloadProgressBar = (RateTextCircularProgressBar) window.findViewById(R.id.rate_progress_bar);
        // The bar is given a maximum of 100.
        downloadProgressBar.setMax(100);
        downloadProgressBar.getCircularProgressBar().setCircleWidth(30.0F);

        // The work runs on a new thread with the dialog, which keeps the UI thread free while the
        // dialog stays non-cancelable.
        new Thread(new SettingInstallApkRunnable(this, dialog)).start();

    }

    /**
     * 清空缓存确认对话框
     */
    private void showClearCacheDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Reuses the common two-button layout with its default text. Both listeners receive this
        // activity and the dialog.
        window.setContentView(R.layout.dialog_common);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_comfir = (Button) window.findViewById(R.id.btn_comfir);

        btn_cancel.setOnClickListener(new SettingClearCacheCancelListener(this, dialog));

        btn_comfir.setOnClickListener(new SettingClearCacheConfirmListener(this, dialog));


    }

    /**
     * 最新版本对话框
     */
    private void showLatestVersionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Cancelable, unlike the other dialogs, because no buttons are wired here and this is the
        // only way to dismiss it.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popupview_latest_version);

    }

    /**
     * 退出登录对话框
     */
    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();

        // Same layout as the clear-cache dialog, but here the message text and both button colours
        // are overridden.
        window.setContentView(R.layout.dialog_common);

        // 设置要显示的内容
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText(getResources().getString(R.string.ask_if_logout));
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_comfir = (Button) window.findViewById(R.id.btn_comfir);

        btn_cancel.setTextColor(getResources().getColor(R.color.cancel_delete_cache_text_color));
        btn_comfir.setTextColor(getResources().getColor(R.color.cancel_delete_cache_text_color));

        // 点击确定,登出当前用户
        btn_comfir.setOnClickListener(new DialogConfirmClickListener(this, dialog));

        // Each button listener receives the dialog together with this activity.
        btn_cancel.setOnClickListener(new SettingLogoutCancelListener(this, dialog));

    }



}
