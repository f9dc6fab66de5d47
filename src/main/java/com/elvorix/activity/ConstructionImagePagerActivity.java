/*
 * Shows a list of image URLs from the intent as a swipeable pager, with one ImageDetailFragment
 * per page. The screen opens at the given index, or at the saved current page after recreation.
 * Unless there is exactly one image, a row of indicator dots is built and a page change listener
 * is attached. The start page is reached step by step: one ConstructionImageSwitchTask is posted
 * per page, each 50 ms after the previous. The adapter keeps every fragment it creates, so
 * setItemNotify can call myNotify on all of them.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvorix.R;
import com.elvorix.construction.ImageDetailFragment;
import com.elvorix.widget.SwipeBackLayout;
import com.elvorix.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ConstructionImagePagerActivity extends BaseActivity {

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    ImagePagerAdapter pagerAdapter;
    HackyViewPager viewPager;
    /**
     * Stays null when there is exactly one image, because initPointViews is then never called.
     */
    List<ImageView> pointViews = null;
    Handler handler = new ConstructionImagePagerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ((SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null)).attachToActivity(this);

        setContentView(R.layout.image_detail_pager);

        ((RelativeLayout) findViewById(R.id.iv_TopLeft)).setOnClickListener(this);

        // The index defaults to 0, which opens the first image; a recreated screen reopens the
        // page it was on.
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            // After recreation the saved page overrides the intent index, and the intent index is
            // kept if the key is absent.
            pagerPosition = savedInstanceState.getInt(KEY_STATE_POSITION, pagerPosition);
        }

        // May be null, in which case the adapter reports 0 pages.
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(pagerAdapter);

        // 如果网络图片只有一张则不需要使用PageControl
        if (viewPager.getAdapter().getCount() != 1) {
            initPointViews();
            setPageChangeListener();
        }

        // 逐页切换到指定位置
        for (int i = 1; i < pagerPosition + 1; i++){
            handler.postDelayed(new ConstructionImageSwitchTask(this, i), 50L * i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void initPointViews() {
        LinearLayout showPointLayout = (LinearLayout) findViewById(R.id.showPointLayout);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A single params object with 10 px side margins is shared by every dot.
        layoutParams.setMargins(10, 0, 10, 0);

        pointViews = new ArrayList<ImageView>();

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView pointView = new ImageView(getApplicationContext());
            // 默认第一张图片选中状态：绿色
            pointView.setBackgroundResource(i==0?R.mipmap.issue_circlegreen:R.mipmap.issue_circlewhite);
            pointView.setLayoutParams(layoutParams);
            pointViews.add(pointView);
            showPointLayout.addView(pointView);
        }
    }

    private void setPageChangeListener() {
        viewPager.setOnPageChangeListener(new ConstructionImagePageChangeListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page currently on screen so a recreated activity reopens on it.
        outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
    }

    // 设置适配器
    class ImagePagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists are filled together in getItem: selectedPositions records positions that
         * already have a fragment, and fragments holds them in creation order.
         */
        public ArrayList<Integer> selectedPositions = new ArrayList<>();
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            Fragment f;

            // The first request for a position creates a fragment with an empty second argument;
            // later requests look it up in fragments by position.
            if (!selectedPositions.contains(position)) {
                f = ImageDetailFragment.newInstance(url, "");
                selectedPositions.add(position);
                fragments.add(f);
            } else {
                f = fragments.get(position);
            }

            return f;
        }

        // 通知所有图片页刷新
        public void setItemNotify() {
            // Only fragments created so far are notified, so pages the pager never requested are
            // skipped.
            for (int i=0;i<fragments.size();i++){
                ((ImageDetailFragment) fragments.get(i)).myNotify();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 返回
            case R.id.iv_TopLeft:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            default:
                break;
        }
    }
}
