/*
 * Builds the account tab: a header that shows the stored user's name and avatar or a guest prompt,
 * plus rows that open other screens. Every tap goes through onClick, which drops taps coming
 * within one second of the last, checks the network for most rows and then calls
 * openPageRequiringLogin or openPage. Pages that need login are started for a result with one of
 * the REQUEST_ codes, and a RESULT_OK for any of them makes onActivityResult redraw the header
 * with showUserInfo. The header and the login gate read separate stored keys, "USER" and "LOGIN",
 * through AppSettings.
 */
package com.elvorix.construction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.activity.AboutUsActivity;
import com.elvorix.activity.CollectsActivity;
import com.elvorix.activity.FeedbackActivity;
import com.elvorix.activity.LoginMainActivity;
import com.elvorix.activity.MaterialListActivity;
import com.elvorix.activity.MyDocumentActivity;
import com.elvorix.activity.MyOrderActivity;
import com.elvorix.activity.QuantityOrderActivity;
import com.elvorix.activity.ServiceStaffActivity;
import com.elvorix.activity.SettingActivity;
import com.elvorix.activity.TermsOfServiceActivity;
import com.elvorix.activity.UserCenterActivity;
import com.elvorix.info.UserInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.RoundedDisplayer;
import com.elvorix.util.StringUtils;

public class MineFragment extends BaseFragment implements OnClickListener {
    private ImageView avatarView;
    /**
     * Request codes let onActivityResult tell which screen returned; each code is also used when
     * the login screen opens in that screen's place.
     */
    public final static int REQUEST_USER_CENTER = 0;
    public final static int REQUEST_SAMPLES = 1;
    public final static int REQUEST_SERVICE_STAFF = 2;
    public final static int REQUEST_MY_INFO = 3;
    public final static int REQUEST_QUANTITY_ORDER = 4;
    public final static int REQUEST_MATERIAL_LIST = 5;
    public final static int REQUEST_FEEDBACK = 6;
    public final static int REQUEST_MY_ORDER = 7;
    public final static int REQUEST_SETTING = 8;
    /**
     * Avatar options: cached in memory and on disk, rotated by EXIF data, decoded as RGB_565 at
     * two bytes per pixel instead of four for ARGB_8888, and drawn through RoundedDisplayer.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedDisplayer()).build();
    private TextView nameView, serviceText, loginAppText;
    /**
     * Time in milliseconds of the last tap seen by onClick, used to drop repeated taps.
     */
    private long lastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_user, container, false);

        TextView title = mView.findViewById(R.id.tv_Title);
        title.setText(getResources().getString(R.string.me));

        TextView topRightText = mView.findViewById(R.id.tv_TopRight);
        topRightText.setText(getResources().getString(R.string.setting));

        RelativeLayout personInfoLayout = mView.findViewById(R.id.person_info);
        personInfoLayout.setOnClickListener(this);
        avatarView = mView.findViewById(R.id.iv_User);
        nameView = mView.findViewById(R.id.tv_name);
        serviceText = mView.findViewById(R.id.tv_service);
        loginAppText = mView.findViewById(R.id.tv_loginApp);
        // Must run after the four header views are looked up above, because showUserInfo writes to
        // them.
        showUserInfo();
        RelativeLayout setting = mView.findViewById(R.id.rl_TopRight);
        setting.setOnClickListener(this);
        LinearLayout aboutUsLayout = mView.findViewById(R.id.ll_aboutus);
        aboutUsLayout.setOnClickListener(this);
        LinearLayout myInfoLayout = mView.findViewById(R.id.ll_myinfo);
        myInfoLayout.setOnClickListener(this);
        LinearLayout materialListLayout = mView.findViewById(R.id.ll_myorder);
        materialListLayout.setOnClickListener(this);
        LinearLayout samplesLayout = mView.findViewById(R.id.ll_samples);
        samplesLayout.setOnClickListener(this);
        LinearLayout serviceStaffLayout = mView.findViewById(R.id.ll_service_staff);
        serviceStaffLayout.setOnClickListener(this);
        LinearLayout termsLayout = mView.findViewById(R.id.ll_terms_of_service);
        termsLayout.setOnClickListener(this);
        LinearLayout feedbackLayout = mView.findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);
        LinearLayout quantityOrderLayout = mView.findViewById(R.id.ll_quantity_order);
        quantityOrderLayout.setOnClickListener(this);
        LinearLayout myOrderLayout = mView.findViewById(R.id.ll_my_order);
        myOrderLayout.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so analytics time this page only while it is in the
        // foreground.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading dialog when the fragment leaves the screen, so it is not still shown
        // on return.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        // Debounce: every tap, handled or dropped, stores the current time, so a tap is handled
        // only after a full second of quiet. Example: taps at 0, 600 and 1300 ms handle the first
        // and drop the second; the third is also dropped, since it comes 700 ms after the second.
        if (StringUtils.isNull(lastClickTime)) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                lastClickTime = System.currentTimeMillis();
                return;
            }
            lastClickTime = System.currentTimeMillis();
        }
        switch (view.getId()) {
            case R.id.rl_TopRight:
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(setting, REQUEST_SETTING);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                break;
            case R.id.person_info:
                openPageRequiringLogin(UserCenterActivity.class, REQUEST_USER_CENTER);
                break;
            case R.id.ll_samples:
                // The network check comes first, so an offline user gets the toast even when not
                // logged in and never reaches the login screen from this row.
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(CollectsActivity.class, REQUEST_SAMPLES);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.ll_service_staff:
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(ServiceStaffActivity.class, REQUEST_SERVICE_STAFF);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.ll_myinfo:
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(MyDocumentActivity.class, REQUEST_MY_INFO);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.ll_quantity_order:
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(QuantityOrderActivity.class, REQUEST_QUANTITY_ORDER);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            // The ll_myorder row opens MaterialListActivity; the separate ll_my_order row below
            // opens MyOrderActivity.
            case R.id.ll_myorder:
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(MaterialListActivity.class, REQUEST_MATERIAL_LIST);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            // Terms and About need neither login nor network and start without a request code, so
            // returning from them never redraws the header.
            case R.id.ll_terms_of_service:
                openPage(TermsOfServiceActivity.class);
                break;
            case R.id.ll_feedback:
                // Feedback is gated on login but, unlike the rows around it, not on network
                // availability.
                openPageRequiringLogin(FeedbackActivity.class, REQUEST_FEEDBACK);
                break;
            case R.id.ll_aboutus:
                openPage(AboutUsActivity.class);
                break;
            case R.id.ll_my_order:
                if (CommonUtils.isNetworkAvailable()) {
                    openPageRequiringLogin(MyOrderActivity.class, REQUEST_MY_ORDER);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
        }
    }

    /**
     * Login is read from the stored "LOGIN" flag, which defaults to false when it was never saved.
     * When logged out, this starts the login screen instead, under the requested page's request
     * code, so a RESULT_OK from login refreshes the header. The requested page itself is not
     * opened afterwards, and the user must tap again.
     */
    private void openPageRequiringLogin(Class<?> cls, int requestCode) {
        boolean loggedIn = AppSettings.getBoolean(getActivity(), "LOGIN", false);
        Intent request = new Intent();
        if (!loggedIn) {
            request.setClass(getActivity(), LoginMainActivity.class);
            startActivityForResult(request, requestCode);
            // Login slides in from the bottom and other pages from the right;
            // overridePendingTransition is called right after the activity starts so the animation
            // applies to that start.
            getActivity().overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
        } else {
            request.setClass(getActivity(), cls);
            startActivityForResult(request, requestCode);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
        }
    }

    /**
     * Starts cls without a result, so onActivityResult is never called for it.
     */
    private void openPage(Class<?> cls) {
        Intent request = new Intent();
        request.setClass(getActivity(), cls);
        startActivity(request);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All nine codes do the same thing: only RESULT_OK redraws the header, and cancelled
        // returns or unknown codes leave it as it is.
        switch (requestCode) {
            case REQUEST_USER_CENTER:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_SAMPLES:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_SERVICE_STAFF:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_MY_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_QUANTITY_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_MATERIAL_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_FEEDBACK:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_MY_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
            case REQUEST_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    showUserInfo();
                }
                break;
        }
    }

    /**
     * Redraws the header from stored data. A non-empty "USER" JSON string is parsed into UserInfo.
     * The name and avatar URL prefer the separately stored "USER_NAME" and "USER_HEAD" values and
     * fall back to the parsed name and head.
     */
    private void showUserInfo() {
        String userJson = AppSettings.getString(getActivity(), "USER", "");
        if (!StringUtils.isNull(userJson)) {
            UserInfo userInfo = JSONObject.parseObject(userJson, UserInfo.class);
            serviceText.setVisibility(View.GONE);
            loginAppText.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(AppSettings.getString(getActivity(), "USER_NAME", userInfo.name));
            // With no avatar URL at all, the image view keeps whatever it showed before, such as
            // the default set in the guest branch.
            if (!StringUtils.isNull(AppSettings.getString(getActivity(), "USER_HEAD", userInfo.head))) {
                ImageLoader.getInstance().displayImage(AppSettings.getString(getActivity(), "USER_HEAD", userInfo.head), avatarView, imageOptions);
            }
        } else {
            // Guest view: the two prompt texts replace the name, and the avatar falls back to the
            // bundled default image.
            serviceText.setVisibility(View.VISIBLE);
            loginAppText.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.login_tx_moren_new);
        }
    }

    @Override
    public void RETURN_Data(String result, int requestCode, boolean success) {

    }

}
