/*
 * Shows one system message. initIntent reads the id from the messageId extra and asks the server
 * to mark it read. initData requests the message, and RETURN_Data fills the content and time views
 * from the messageInfo object in the response. Both requests pass this activity, and the views
 * must already be found by the time the response is shown.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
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
import com.elvorix.api.AppConfig;
import com.elvorix.info.MessageInfo;
import com.elvorix.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemMessageActivity extends BaseActivity {
    /**
     * Extra key under which the launching Intent must put the message id.
     */
    public static String messageIdExtra = "messageId";

    private RelativeLayout backLayout;
    private TextView contentText;
    private TextView timeText;

    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_system_message);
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

    @Override
    public void initIntent() {
        messageId = getIntent().getStringExtra(messageIdExtra);
        // Mark-read is sent only for a non-empty id; initData still requests the message either
        // way.
        if(!StringUtils.isNull(messageId)) {
            AppConfig.requestQueue.markRead(this, messageId);
        }
    }

    @Override
    public void findID() {

        TextView title = (TextView) findViewById(R.id.tv_Title);
        title.setText(getResources().getString(R.string.system_message));

        backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        ImageView goBack = (ImageView) findViewById(R.id.iv_back);
        goBack.setImageResource(R.mipmap.basic_icon_back);

        contentText = (TextView) findViewById(R.id.tv_content_message);
        timeText = (TextView) findViewById(R.id.tv_time_message);

    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_TopLeft:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;

        }

    }

    @Override
    public void initData() {
        AppConfig.requestQueue.messageShow(this, messageId);
    }

    @Override
    public void RETURN_Data(String data, int requestCode, boolean backData) {
        // If the messageInfo object is missing, both views stay unchanged.
        JSONObject jsonObject = JSON.parseObject(data);
        MessageInfo messageInfo = jsonObject.getObject("messageInfo", MessageInfo.class);
        if(messageInfo != null) {
            contentText.setText(messageInfo.content);
            timeText.setText(formatDate(messageInfo.createDate));
        }


    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(String date) {

        String formatedDate = null;

        // The input pattern expects a date, a literal T, the time with milliseconds, and a numeric
        // zone offset, which Z matches in forms such as +0800. The output drops the zone and puts
        // two spaces between date and time.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

        Date realDate = null;
        // If parsing fails, the stack trace is printed, realDate stays null and the method returns
        // null.
        try {
            realDate = formater.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(realDate != null) {
            formatedDate = format.format(realDate);
        }

        return formatedDate;
    }

}
