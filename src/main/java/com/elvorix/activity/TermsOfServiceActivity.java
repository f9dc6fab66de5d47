/*
 * Terms-of-service menu with two rows. Each row opens AgreementActivity, passing a title string
 * and a server path as extras, and the back control closes the screen with a slide-out. onCreate
 * follows the BaseActivity init sequence: findID stores the views, and initListener registers them
 * against this activity's onClick. The screen does not read the launching Intent and loads no data
 * of its own.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;

/**
 * 类说明：用户使用协议与隐私申明
 */
public class TermsOfServiceActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout privacyAgreementLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms_of_service);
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
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * No extras are read.
     */
    @Override
    public void initIntent() {

    }

    @Override
    public void findID() {

        TextView title = (TextView) findViewById(R.id.tv_Title);
        title.setText(getResources().getString(R.string.serviceClause));
        backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        ImageView goBack = (ImageView) findViewById(R.id.iv_back);
        goBack.setImageResource(R.mipmap.basic_icon_back);

        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        privacyAgreementLayout = (LinearLayout) findViewById(R.id.ll_privacy_agreement);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Shared by both agreement branches; each branch builds its own Intent.
        Intent i = null;
        switch (v.getId()) {

            case R.id.iv_TopLeft:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ll_user_agreement:
                i = new Intent(TermsOfServiceActivity.this, AgreementActivity.class);
                i.putExtra(AgreementActivity.EXTRA_TITLE, getString(R.string.agreement_register));
                // A relative server path is passed, not a full URL. AgreementActivity receives it
                // under EXTRA_URL.
                i.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementRegister");
                startActivity(i);
                // The agreement screen slides in from the right while this screen stays still
                // (nochange).
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
                break;
            case R.id.ll_privacy_agreement:
                i = new Intent(TermsOfServiceActivity.this, AgreementActivity.class);
                i.putExtra(AgreementActivity.EXTRA_TITLE, getString(R.string.agreement_privacy));
                i.putExtra(AgreementActivity.EXTRA_URL, "/system/getAgreementPrivacy");
                startActivity(i);
                // Same transition as the user-agreement row.
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
                break;

        }

    }


}
