/*
 * Shows a swipeable gallery of DesignDetailImageParcel items from the Intent and opens at a chosen
 * index. Each page is an ImageDetailFragment built from the item's image URL and description.
 * onCreate runs the BaseActivity hooks in a fixed order: read the Intent, find the pager, attach
 * the page listener, then build the adapter and jump to the index.
 */
package com.elvorix.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.construction.ImageDetailFragment;
import com.elvorix.info.DesignDetailImageParcel;
import com.elvorix.widget.photoview.HackyViewPager;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity {
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_POSITION = "position";
	private HackyViewPager viewPager;
	/**
	 * Start page. ViewPager clamps it into range, so an index past the end opens the last page.
	 */
	private int currentIndex = 0;
	private ArrayList<DesignDetailImageParcel> images = new ArrayList<DesignDetailImageParcel>();
	ImageViewerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_viewer);
		initIntent();
		findID();
		initListener();
		initData();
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
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initIntent() {
		currentIndex = this.getIntent().getIntExtra(EXTRA_INDEX, 0);
		// Replaces the empty default list; this is null when the extra is absent, and getCount
		// turns that into zero pages.
		images = this.getIntent().getParcelableArrayListExtra(EXTRA_DATA);
	}

	@Override
	public void findID() {
		viewPager = (HackyViewPager) findViewById(R.id.pager);
	}

	@Override
	public void initListener() {
		viewPager.addOnPageChangeListener(new ImageViewerPageChangeListener(this));
	}

	@Override
	public void initData() {
		pagerAdapter = new ImageViewerAdapter(getSupportFragmentManager(), images);
		viewPager.setAdapter(pagerAdapter);
		// Must follow setAdapter, because with no adapter or zero pages ViewPager ignores the
		// jump.
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	/**
	 * FragmentPagerAdapter keeps the pages it builds in the FragmentManager and calls getItem only
	 * for pages it cannot find there. This adapter also keeps its own list of created fragments
	 * for setItemNotify.
	 */
	class ImageViewerAdapter extends FragmentPagerAdapter {
		public ArrayList<Integer> instantiatedPositions = new ArrayList<Integer>();
		public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		public ArrayList<DesignDetailImageParcel> images;

		public ImageViewerAdapter(FragmentManager fm, ArrayList<DesignDetailImageParcel> images) {
			super(fm);
			this.images = images;
		}

		@Override
		public Fragment getItem(int position) {
			String url = images.get(position).imgUrl;
			String title = images.get(position).imgDesc;
			Fragment fragment = null;
			// Cached pages are read back by position from a list filled in creation order, so the
			// two line up only when pages are first built from 0 upward.
			if (!instantiatedPositions.contains(position)) {
				fragment = ImageDetailFragment.newInstance(url, title);
				instantiatedPositions.add(position);
				fragments.add(fragment);
			} else {
				fragment = fragments.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		public void setItemNotify() {
			for (int i = 0; i < fragments.size(); i++) {
				((ImageDetailFragment)fragments.get(i)).myNotify();
			}
		}

	}
}
