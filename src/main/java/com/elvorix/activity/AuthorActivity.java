/*
 * Shows one designer's profile in a header above a paged XListView of their works, with a like
 * toggle and a collapsible description. initData reads the designer id from the intent, asks the
 * shared request queue for the profile, and restores the like state from AppSettings keyed by that
 * id. RETURN_Data routes replies by request number: on status 200, 1 fills the header and replaces
 * the list, and 2 appends a further page; 3 only stores userDesignerId. Pull-to-refresh and
 * load-more post runnables after a one-second delay. fansCount, userDesignerId and description are
 * kept from the profile reply so the like and description clicks can reuse them.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.AuthorAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.DesignerInfo;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.RoundedDisplayer;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.XListView;

import java.util.List;

/**
 * 设计师详情界面
 */
public class AuthorActivity extends BaseActivity implements XListView.XListViewListener {

    private AuthorAdapter adapter;
    private XListView listView;

    /**
     * Both are overwritten from the pageView object of each status-200 list response.
     */
    int pageOffset = 1;
    int pageCount = 1;

    /**
     * True means descOne, the view filled by showDesignerInfo, is visible; a click on the
     * description flips to descTwo.
     */
    private boolean descExpanded = true;
    private boolean liked;
    private String description;
    private int fansCount;
    /**
     * Starts empty and is set by the profile response or by request 3; a like sent before either
     * arrives carries the empty string.
     */
    private String userDesignerId = "";
    String designerId;

    private RelativeLayout topLeftLayout;

    private RelativeLayout fansLayout;
    private ImageView fansImage;
    private ImageView designerImage;
    private TextView nameView;
    private TextView experienceView;
    private TextView philosophyView;
    private TextView fansCountView;
    private TextView workNumView;

    private LinearLayout descLayout;
    private TextView descOne;
    private TextView descTwo;
    private ImageView unfoldImage;

    private Handler handler;

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedDisplayer()).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_author);
        initIntent();
        findID();
        initListener();
        initData();
        addSlidingFinish();
        // The handler is created last; it is read only in onRefresh and onLoadMore.
        handler = new Handler();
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
    }

    @Override
    public void findID() {
        topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        TextView titleView = (TextView) findViewById(R.id.tv_Title);
        ((ImageView) this.findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
        titleView.setText(getResources().getString(R.string.designer_title));

        // The profile views live in a separately inflated header added above the works list, so
        // they are looked up on headerView, not on the activity.
        View headerView = View.inflate(this, R.layout.head_designer, null);
        fansLayout = (RelativeLayout) headerView.findViewById(R.id.rl_fans);

        designerImage = (ImageView) headerView.findViewById(R.id.iv_Designer);
        fansImage = (ImageView) headerView.findViewById(R.id.iv_fans);

        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        experienceView = (TextView) headerView.findViewById(R.id.tv_experience_num);
        philosophyView = (TextView) headerView.findViewById(R.id.tv_design_philosophy_desc);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_fansCount);

        workNumView = (TextView) headerView.findViewById(R.id.tv_workNum);

        descLayout = (LinearLayout) headerView.findViewById(R.id.ll_desc);
        descOne = (TextView) headerView.findViewById(R.id.tv_desc_one);
        descTwo = (TextView) headerView.findViewById(R.id.tv_desc_two);
        unfoldImage = (ImageView) headerView.findViewById(R.id.iv_unfold);

        listView = (XListView) findViewById(R.id.lv_view);
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new AuthorAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        fansLayout.setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The intent must carry a "designerID" extra; a missing bundle or key throws
        // NullPointerException from getExtras() or toString().
        designerId = getIntent().getExtras().get("designerID").toString();
        if (!StringUtils.isNull(designerId)) {
            AppConfig.requestQueue.designerInfo(this, designerId, getShareValue("USER_ID"));
        }

        // The like state is stored on the device in AppSettings under the designer id itself, not
        // fetched from the server.
        liked = AppSettings.getBoolean(this, designerId, false);
        if (liked) {
            fansImage.setBackgroundResource(R.mipmap.btn_dianzan_pressed);
        } else {
            fansImage.setBackgroundResource(R.mipmap.btn_dianzan_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_TopLeft:
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        case R.id.rl_fans:
            // Re-reads the stored flag on each click instead of trusting the field, then flips it:
            // -1 to unlike, 1 to like, updating the stored flag, icon and count at once without
            // waiting for the reply.
            liked = AppSettings.getBoolean(this, designerId, false);
            if (liked) {
                AppConfig.requestQueue.designerFans(this, getShareValue("USER_ID"), userDesignerId, designerId, -1);
                AppSettings.putBoolean(this, designerId, false);
                fansImage.setBackgroundResource(R.mipmap.btn_dianzan_normal);
                fansCount--;
                // The clamp keeps the shown count from going negative: an unlike at 0 gives -1,
                // which is reset to 0.
                if (fansCount < 0) {
                    fansCount = 0;
                }
                fansCountView.setText(fansCount + "");
            } else {
                AppConfig.requestQueue.designerFans(this, getShareValue("USER_ID"), userDesignerId, designerId, 1);
                AppSettings.putBoolean(this, designerId, true);
                fansImage.setBackgroundResource(R.mipmap.btn_dianzan_pressed);
                fansCount++;
                fansCountView.setText(fansCount + "");
            }

            break;
        case R.id.ll_desc:
            // Each toggle sets the HTML again from the description saved by request 1; if that is
            // empty, the view keeps its old text.
            if (descExpanded) {
                descExpanded = false;
                descOne.setVisibility(View.GONE);
                descTwo.setVisibility(View.VISIBLE);
                if (!StringUtils.isNull(description)) {
                    descTwo.setText(Html.fromHtml(description));
                }
                unfoldImage.setBackgroundResource(R.mipmap.btn_shouqi);

            } else {
                descExpanded = true;
                descOne.setVisibility(View.VISIBLE);
                descTwo.setVisibility(View.GONE);
                if (!StringUtils.isNull(description)) {
                    descOne.setText(Html.fromHtml(description));
                }
                unfoldImage.setBackgroundResource(R.mipmap.btn_zhankai_gongliao);
            }

            break;
        default:
            break;
        }
    };

    @Override
    public void RETURN_Data(String jsonString, int whichRequest, boolean if_Return) {
        switch (whichRequest) {
        // Request 1 is the profile plus the first page; on status 200 it stores the fields the
        // clicks reuse and replaces the whole list.
        case 1:
            JSONObject jsonObject = JSON.parseObject(jsonString);
            if (jsonObject.getObject("backView", BackView.class).status == 200) {
                DesignerInfo designerInfo = JSONObject.parseObject(jsonObject.getString("designerInfo"), DesignerInfo.class);
                fansCount = designerInfo.fansCount;
                userDesignerId = designerInfo.userDesignerId;
                description = designerInfo.description;
                showDesignerInfo(designerInfo);

                // pageView is parsed from the raw string again for each of the two values.
                pageCount = JSON.parseObject(jsonString).getObject("pageView", PageViewInfo.class).pageCount;
                pageOffset = JSON.parseObject(jsonString).getObject("pageView", PageViewInfo.class).offset;
                List<ListViewItemInfo> mData = JSON.parseArray(jsonObject.getString("simpleDesignAreaList"),
                        ListViewItemInfo.class);
                adapter.clear();
                if (mData.size() != 0) {
                    adapter.addToFirst(mData);
                }
            }
            // Ends both the refresh and load-more indicators, whichever one started the request,
            // whatever the status.
            stopListLoading();
            break;
        // Request 2 is a further page, read from "designAreaList" instead of
        // "simpleDesignAreaList".
        case 2:
            JSONObject nextPage = JSON.parseObject(jsonString);
            if (nextPage.getObject("backView", BackView.class).status == 200) {
                pageCount = JSON.parseObject(jsonString).getObject("pageView", PageViewInfo.class).pageCount;
                pageOffset = JSON.parseObject(jsonString).getObject("pageView", PageViewInfo.class).offset;
                List<ListViewItemInfo> mData = JSON.parseArray(nextPage.getString("designAreaList"),
                        ListViewItemInfo.class);
                // No clear here, so a new page's rows are added below those already shown.
                if (mData.size() != 0) {
                    adapter.addToLast(mData);
                }
            }
            stopListLoading();
            break;
        case 3:
            // Request 3 only refreshes userDesignerId, which later likes send.
            userDesignerId = JSON.parseObject(jsonString).getString("userDesignerId");
            break;

        default:
            break;
        }
    }

    /**
     * Fills the header from a profile; the shown like count is info.fansCount, the same value
     * request 1 stores in fansCount, and only descOne gets the description here.
     */
    public void showDesignerInfo(DesignerInfo info) {
        ImageLoader.getInstance().displayImage(info.logo, designerImage, imageOptions);

        nameView.setText(info.name);
        experienceView.setText(info.industryExperience);
        philosophyView.setText(info.designConcept);
        workNumView.setText(info.worksNumber + "");
        fansCountView.setText(info.fansCount + "");
        if (!StringUtils.isNull(info.description)) {
            descOne.setText(Html.fromHtml(info.description));
        }

    }

    /* 下拉刷新 */
    @Override
    public void onRefresh() {
        // The reload is posted one second later on the main-thread handler, and the runnable is
        // given this activity.
        handler.postDelayed(new AuthorInfoLoadRunnable(this), 1000);
    }

    /* 上拉加载更多 */
    @Override
    public void onLoadMore() {
        // Same one-second delay before the next page is asked for.
        handler.postDelayed(new AuthorPageLoadRunnable(this), 1000);
    }

    /* 结束列表的刷新和加载状态 */
    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

}
