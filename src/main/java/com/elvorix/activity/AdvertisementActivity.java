/*
 * Shows an advertisement image whose URL comes in the "imgurl" extra, loaded by the shared
 * ImageLoader. It starts a background thread that runs AdSkipRunnable for this activity, and pairs
 * analytics page timing between onResume and onPause.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;

@Deprecated
public class AdvertisementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		String imgurl = getIntent().getStringExtra("imgurl");
		ImageView imageView = (ImageView)findViewById(R.id.iv_ad);
		ImageLoader.getInstance().displayImage(imgurl, imageView);
		new Thread(new AdSkipRunnable(this)).start();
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

}
