/*
 * Sets up process-wide state once, when the application starts. It records itself as the static
 * context, copies the base URL string resource into AppConfig, creates the disk cache under the
 * app cache directory, and initialises image loading and push messaging. The static getters return
 * null until onCreate has run.
 */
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
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;
	private static ACache aCache;
	private final List<Activity> activities = new LinkedList<Activity>();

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

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
