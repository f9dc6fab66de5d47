/*
 * Base screen for the app's activities: onCreate registers the activity with the application,
 * stores the screen size, opens the shared preferences with one editor, warns when there is no
 * network and builds the loading dialog. Subclasses override the empty findID, initIntent,
 * initListener and initData hooks and call them from their own onCreate in the order they need.
 * Most interface methods it implements have empty bodies, so subclasses override only what they
 * use. Analytics session calls run in onResume and onPause, requests are cancelled in onStop, and
 * back finishes with a slide-out.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.api2.ResultCallback;
import com.elvorix.application.MyApplication;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.LoadingDialog;
import com.elvorix.widget.SwipeBackLayout;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, Observer {

    protected MyApplication application;

    protected int screenHeight;
    public int screenWidth;

    protected Toast toast;
    protected SwipeBackLayout swipeBackLayout;
    private SharedPreferences prefs;
    /**
     * One editor is shared: the setShareValue overloads only stage values, which reach the file
     * once setCommit, setShareValueInt or clearEditor commits.
     */
    private SharedPreferences.Editor prefsEditor;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        application.addActivity(this);
        // Also writes AppConfig's static SCREEN_WIDTH and SCREEN_HEIGHT, so each new activity
        // overwrites them.
        initScreenSize();
        // All screens share the "APP_SETTING" file.
        prefs = this.getSharedPreferences("APP_SETTING", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Only warns; creation carries on without a network.
        if (!CommonUtils.isNetworkAvailable()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        // Created last in onCreate, so showLoadingDialog works only once super.onCreate has run,
        // as in AgreementActivity's findID.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when another screen covers this one, not only when it
        // finishes.
        AppConfig.requestQueue.cancelRequests(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void findID() {

    }

    protected void initView() {

    }

    protected void initListener() {

    }

    protected void initIntent() {

    }

    public void initData() {
    }

    private void initScreenSize() {
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        screenWidth = p.x;
        screenHeight = p.y;
        AppConfig.SCREEN_HEIGHT = screenHeight;
        AppConfig.SCREEN_WIDTH = screenWidth;

    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    // 显示Toast
    @Override
    public void showToast(String str) {
        // One Toast is reused, so a new message replaces the text of the one already shown instead
        // of queuing behind it.
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    // 隐藏Toast
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Ties round away from zero, so -1.25 at scale 1 gives -1.3.
     */
    public double roundHalfUp(double a, int scale) {
        // BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 at scale 2 gives
        // 2.68 and not 2.67 from its exact binary value 2.67499...
        BigDecimal bg = BigDecimal.valueOf(a).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bg.doubleValue();
    }

    // OnClickListener接口
    @Override
    public void onClick(View v) {
    }

    // OnItemClickListener接口
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // SharedPreferences,保存数据
    public void setShareValue(String key, String value) {
        prefsEditor.putString(key, value);
    }

    public void setShareValue(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
    }

    public void setCommit() {
        prefsEditor.commit();
    }

    // SharedPreferences,读取数据
    public String getShareValue(String key) {
        // Missing keys read as "", false or 0 in these getters.
        return prefs.getString(key, "");
    }

    public boolean getShareValueBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getShareValueInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Commits at once, which also writes any values staged earlier by setShareValue on the same
     * editor.
     */
    public void setShareValueInt(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Empties the whole APP_SETTING file that every screen shares, and commits at once.
     */
    public void clearEditor() {
        prefsEditor.clear();
        prefsEditor.commit();
    }

    @Override
    public void RETURN_Data(String jsonString, int whichRequest, boolean if_Return) {

    }

    @Override
    public void RETURN_Failure(Throwable t, String msg, int whichRequest) {

    }

    @Override
    public void update(Observable observable, Object data) {

    }


    /**
     * 打开截图界面
     *
     * @param uri  源图片路径(uri)
     * @param path 图片类型
     * @param code 请求码
     */
    public void startPhotoZoom(Uri uri, String path, int code) {
        // Asks a crop activity for a square 1:1 crop scaled to 100 by 100 and returned as data in
        // the result intent; path is used as the MIME type, and the result comes back in
        // onActivityResult with the given code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, path);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, code);
    }


    /**
     * 添加右滑关闭
     */
    @SuppressLint("InflateParams")
    public void addSlidingFinish() {
        // Subclasses call this after setContentView, and the swipe layout is attached to this
        // activity.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out animation. Other keys, such as volume, go on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
        // Returning true consumes back, so the default handling does not run on top of the finish
        // above.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void showLoadingDialog(boolean cancelOnTouchOutside){
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.show();
    }

    public LoadingDialog getLoadingDialog(){
        return loadingDialog;
    }

    public void dismissLoadingDialog(){
        // Does nothing when the dialog is not showing.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

    }
}
