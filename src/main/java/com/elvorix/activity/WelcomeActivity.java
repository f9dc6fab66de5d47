/*
 * Builds one intro page for each entry in the welcome_pages string array, each with its own
 * background color and a matching indicator dot, and gives the pages to a ViewPager.
 * WelcomePageChangeListener is registered for page changes, and selectDot marks the dot for a
 * position. Only the last page shows the start button.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：左右滑动的介绍页和指示点，最后一页的开始按钮记录已使用并关闭
 */
public class WelcomeActivity extends BaseActivity {

	List<View> pageViews = new ArrayList<View>();
	private LinearLayout dotLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		String[] texts = getResources().getStringArray(R.array.welcome_pages);
		// Indexed by page, so every page index needs an entry here.
		int[] colors = { 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00 };
		dotLayout = (LinearLayout) findViewById(R.id.ll_dots);
		for (int i = 0; i < texts.length; i++) {
			View page = View.inflate(this, R.layout.item_welcome, null);
			page.setBackgroundColor(colors[i]);
			((TextView) page.findViewById(R.id.tv_welcome)).setText(texts[i]);
			View start = page.findViewById(R.id.btn_start);
			if (i == texts.length - 1) {
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new WelcomeStartClickListener(this));
			}
			pageViews.add(page);
			ImageView dot = new ImageView(this);
			// Dots get their images only in selectDot, which first runs after all of them have
			// been added.
			dot.setPadding(8, 0, 8, 0);
			dotLayout.addView(dot);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_welcome);
		pager.setAdapter(new WelcomePagerAdapter(this));
		pager.addOnPageChangeListener(new WelcomePageChangeListener(this));
		selectDot(0);
	}

	/**
	 * Every dot is reset on each call, so the dot at position shows as pressed and all others as
	 * normal; for example, selectDot(2) presses only the third dot.
	 */
	void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position
					? R.mipmap.zhishiqi_yuan_pressed : R.mipmap.zhishiqi_yuan_normal);
		}
	}
}
