/*
 * Serves the welcome screen's pre-built pageViews to a ViewPager. Each view is itself the page
 * key: it is added to the container when instantiated and removed when destroyed.
 */
package com.elvorix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class WelcomePagerAdapter extends PagerAdapter {

	final WelcomeActivity welcomeActivity;

	WelcomePagerAdapter(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public int getCount() {
		return this.welcomeActivity.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inserted at child index 0; the pager lays out its children by position
		// itself.
		container.addView(
				this.welcomeActivity.pageViews.get(position), 0);
		return this.welcomeActivity.pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.welcomeActivity.pageViews.get(position));
	}

}
