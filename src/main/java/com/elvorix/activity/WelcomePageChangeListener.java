/*
 * Moves the welcome screen's dot indicator to the page just selected; the scroll callbacks do
 * nothing.
 */
package com.elvorix.activity;

import android.support.v4.view.ViewPager;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

	final WelcomeActivity welcomeActivity;

	WelcomePageChangeListener(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		this.welcomeActivity.selectDot(position);
	}

}
