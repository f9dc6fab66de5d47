package com.elvorix.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApplication extends Application {

	private static MyApplication instance;
	private static ACache aCache;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.BASE_URL = getString(R.string.base_url);
		aCache = new ACache(new File(getCacheDir(), "ACache"));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}

	public static Context getContext() {
		return instance;
	}

	public static ACache getACache() {
		return aCache;
	}

	/** Nothing reads the list of open screens, so none is kept. */
	public void addActivity(Activity activity) {
	}
}
