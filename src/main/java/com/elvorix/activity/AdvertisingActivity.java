/*
 * Shows a full-screen advertisement bitmap passed in the intent, and runs a timeout task after
 * three seconds unless the image is tapped first. initData posts that task on the handler. A tap
 * removes the task, opens the ad's address in WebActivity with flag 1 and finishes. The back key
 * is swallowed, and the bitmap is recycled when the screen is destroyed.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvorix.R;

public class AdvertisingActivity extends BaseActivity{
	private ImageView adImage;
	private String address;
	private Bitmap adBitmap;

	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable skipRunnable = new AdTimeoutRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        initIntent();
        findID();
        initListener();
        initData();
	}

	@Override
	protected void initIntent() {
		Intent intent = getIntent();
		adBitmap = intent.getParcelableExtra("adBitmap");
		address = intent.getStringExtra("addressUrl");
	}

	@Override
	protected void findID() {
		adImage = (ImageView)findViewById(R.id.iv_advertising);
	}

	@Override
	protected void initListener() {
		adImage.setOnClickListener(this);
	}

	@Override
	public void initData() {
		adImage.setImageBitmap(adBitmap);
		// The delay is 3000 ms. The same runnable object is kept in skipRunnable so
		// removeCallbacks can cancel exactly this post.
		handler.postDelayed(skipRunnable, 3000);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_advertising://跳转到广告界面
			// Cancelling first stops the timeout task from also running after the web page has
			// been opened.
			handler.removeCallbacks(skipRunnable );
			Intent intent = new Intent();
			intent.putExtra(WebActivity.EXTRA_URL, address);
			intent.putExtra(WebActivity.EXTRA_FLAG, 1);
			intent.setClass(this, WebActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	public void onDestroy(){
		if(adBitmap!=null){
			adBitmap.recycle();
			adBitmap = null;
		}
		super.onDestroy();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	 { 
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
	  { 
	    return true; 
	  } else 
		return super.onKeyDown(keyCode, event); 
	}  

}
