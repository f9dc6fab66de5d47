/*
 * Shows a poster banner in a ChildViewPagerMain that draws its own row of dot indicators. setData
 * builds one plain ImageView page per ImgInfo and, when indicators are on, one dot per page, with
 * the first dot marked pressed. The page-change listener moves the pressed dot to the selected
 * page and records currentIndex, which rightScroll, leftScroll and the click callbacks read. The
 * stay-time overloads start a thread that sleeps and then posts to a TabScrollHandler, which
 * advances one page on the handler's thread. clearMemory stops that thread and drops the views,
 * lists and handler.
 */
package com.elvorix.widget.pagemove;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.ImgInfo;
import com.elvorix.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class MainMyPosterViewt extends FrameLayout implements android.view.View.OnClickListener,
	ChildViewPager.OnSingleTouchListener, Runnable{
	OnPosterClickListener clickListener = null;
	private ChildViewPagerMain viewPager = null;
	private TabPagerAdapter adapter = null;
	private List<View> pageViews = null;
	/**
	 * Holds one dot per page, in page order, and onPageSelected indexes it by page position.
	 */
	private List<ImageView> indicatorViews = null;
	private TabPageChangeListener pageChangeListener = null;
	private LinearLayout indicatorLayout = null;
	private List<ImgInfo> imgInfos = null;
	/**
	 * Read during setData, so the overloads assign it before the dots are built.
	 */
	private boolean showIndicator = true;
	private int intervalSeconds = 1;
	private int currentIndex = 0;
	private Thread autoScrollThread = null;
	private boolean running = true;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon_pic_moren_all)
			.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
			.showImageOnFail(R.mipmap.icon_pic_moren_all)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private ProgressBar progressBar;
	Context context;

	public MainMyPosterViewt(Context context, AttributeSet attr){
		super(context, attr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_tabmain_posterview_main, this, true);
		pageChangeListener = new TabPageChangeListener();
		viewPager = (ChildViewPagerMain)findViewById(R.id.posterview);
		pageViews = new ArrayList<View>();
		indicatorLayout = (LinearLayout)findViewById(R.id.showPointLayout);
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	public void setData(List<ImgInfo> list, int columns){
		if(list == null){
			return;
		}
		imgInfos = list;

		// New lists are made on every call, so an adapter from an earlier call keeps the old pages
		// while the new adapter gets these.
		indicatorViews = new ArrayList<ImageView>();
		pageViews = new ArrayList<View>();
		// The old dots are removed so that a second setData does not stack a second row.
		indicatorLayout.removeAllViews();
		LinearLayout.LayoutParams marginLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Sets a 10 px margin on the left and right of each dot, in raw pixels.
		marginLp.setMargins(10, 0, 10, 0);

		// The first dot starts pressed, matching page 0.
		final int selected_position = 0;
		BitmapLoader.getInstance();
		getResources().getDrawable(R.drawable.transparent);
		for(int i = 0; i < imgInfos.size(); i++){
			// With indicators off no dots are made, so indicatorViews stays empty.
			if(showIndicator){
				ImageView indicatorView = new ImageView(context);
				indicatorView
						.setBackgroundResource(i == selected_position ? com.elvorix.R.mipmap.zhishiqi_yuan_pressed
								: com.elvorix.R.mipmap.zhishiqi_yuan_normal);
				indicatorView.setLayoutParams(marginLp);
				indicatorViews.add(indicatorView);
				indicatorLayout.addView(indicatorView);
			}
			ImgInfo info = imgInfos.get(i);

			ImageView imageView = new ImageView(context);
			// Sets an opaque background colour behind each image.
			imageView.setBackgroundColor(0xfff2f2f2);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(this);
			// By default a tap reports the current page. When a poster listener is already set,
			// this is replaced by a listener fixed to index i, so the listener must be set before
			// setData.
			if(clickListener != null){
				imageView.setOnClickListener(new TabItemClickListener(this, i));
			}
			// The image URL comes straight from the info's field, and the load is passed a
			// TabImageLoadingListener tied to this view.
			ImageLoader.getInstance().displayImage(info.img_save_name, imageView, displayOptions,
					new TabImageLoadingListener(this));
			pageViews.add(imageView);
		}

		adapter = new TabPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
	}

	public void setData(List<ImgInfo> list, boolean showIndicator, int columns){
		this.showIndicator = showIndicator;
		setData(list, columns);
		// Hiding works one way only: a later call with true does not show the dots again.
		if(!showIndicator){
			if(indicatorLayout != null){
				indicatorLayout.setVisibility(View.GONE);
			}
		}
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int columns){
		// The listener is set first so that the page loop gives each image its own index.
		setMyOnClickListener(listener);

		this.showIndicator = showIndicator;
		setData(list, columns);
		if(!showIndicator){
			if(indicatorLayout != null){
				indicatorLayout.setVisibility(View.GONE);
			}
		}
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int stayTime, int columns){
		setData(list, listener, showIndicator, columns);
		intervalSeconds = stayTime;
		// Each call starts another thread. An earlier thread leaves its loop after its current
		// sleep and post, because autoScrollThread no longer matches it.
		autoScrollThread = new Thread(this);
		autoScrollThread.start();
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int stayTime, int columns, Activity activity, int spaceInPixel){
		// A single poster gets no dots. The list must be non-null, because its size is read before
		// setData's null check.
		setData(list, listener, list.size() == 1 ? false : showIndicator, columns);
		intervalSeconds = stayTime;
		autoScrollThread = new Thread(this);
		autoScrollThread.start();
	}

	public void setMyOnClickListener(OnPosterClickListener listener){
		clickListener = listener;
	}

	public void leftScroll(){
		if(viewPager != null){
			// With 4 pages, index 0 becomes -1 and the pager goes to page 3. onPageSelected then
			// sets currentIndex to 3.
			viewPager.setCurrentItem(--currentIndex < 0 ? pageViews.size() - 1 : currentIndex);
		}
	}

	public void rightScroll(){
		if(viewPager != null){
			// With 4 pages, index 3 becomes 4 and wraps to page 0.
			viewPager.setCurrentItem(++currentIndex >= pageViews.size() ? 0 : currentIndex);
		}
	}

	public void setCurrentPage(int position){
		// Ignored until setData has supplied a list.
		if(imgInfos != null){
			viewPager.setCurrentItem(position);
		}
	}

	public int getCurrentPage(){
		return viewPager.getCurrentItem();
	}

	@Override
	public void run(){
		// Kept so it can be compared with autoScrollThread: a thread that was replaced, or that
		// clearMemory cleared, stops looping.
		Thread thread = Thread.currentThread();
		while(running && !Thread.interrupted() && thread == autoScrollThread){
			try{
				// Converts the stay time from seconds to milliseconds, so 2 gives 2000 ms.
				Thread.sleep(intervalSeconds * 1000);
			}catch(InterruptedException e){
				// Catching the exception clears the interrupt flag, so the flag is raised again
				// here for the loop test to see.
				if(autoScrollThread != null){
					autoScrollThread.interrupt();
				}
			}
			// Read once, as clearMemory may null the field meanwhile on another thread.
			Handler handler = scrollHandler;
			if(handler != null){
				handler.sendMessage(Message.obtain(handler));
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this view, so each advance runs there and
	 * not on the sleeping thread.
	 */
	private Handler scrollHandler = new TabScrollHandler(this);

	public void clearMemory(){
		if(autoScrollThread != null){
			// running is cleared before the interrupt, so a thread woken by it finds the loop
			// condition false.
			running = false;
			autoScrollThread.interrupt();
			autoScrollThread = null;
		}
		clickListener = null;
		context = null;
		viewPager = null;
		adapter = null;
		if(pageViews != null){
			pageViews.clear();
			pageViews = null;
		}
		if(indicatorViews != null){
			indicatorViews.clear();
			indicatorViews = null;
		}
		pageChangeListener = null;
		imgInfos = null;
		scrollHandler = null;
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state){
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		}

		@Override
		public void onPageSelected(int position){
			// Stored without wrapping, and used later for click indices and the next scroll step.
			currentIndex = position;

			// Presses only the dot at position modulo the dot count, so position 5 with 4 dots
			// presses dot 1. With no dots the loop body never runs, so the modulo is never
			// reached.
			if(showIndicator && indicatorViews != null){
				for(int i = 0; i < indicatorViews.size(); i++){
					indicatorViews.get(i)
							.setBackgroundResource(
									position % indicatorViews.size() == i ? R.mipmap.zhishiqi_yuan_pressed
											: R.mipmap.zhishiqi_yuan_normal);
				}
			}
		}
	}

	class TabPagerAdapter extends PagerAdapter {
		List<View> views;

		public TabPagerAdapter(List<View> views){
			this.views = views;
		}

		@Override
		public int getCount(){
			// A null list counts as having no pages.
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object){
			return (view == object);
		}

		@Override
		public CharSequence getPageTitle(int position){
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position){
			// Wraps the position by the list size. Any exception from the add, such as one thrown
			// for a view that already has a parent, is ignored.
			try{
				((ViewPager)container).addView(views.get(position % views.size()), 0);
			}catch(Exception e){
			}
			// With no views this returns null, because the modulo inside the try above throws on a
			// zero size.
			return views.size() > 0 ? views.get(position % views.size()) : null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			// Removes only positions that fall inside the list.
			if(position < views.size()){
				container.removeView(views.get(position));
			}
		}
	}

	@Override
	public void onSingleTouch(){
		if(clickListener != null){
			// Wrapped by the page count, so currentIndex 6 with 4 pages reports 2.
			clickListener.onMyclick(currentIndex % pageViews.size());
		}
	}

	@Override
	public void onClick(View v){
		if(clickListener != null){
			clickListener.onMyclick(currentIndex % pageViews.size());
		}
	}

	public void setProgressBar(ProgressBar progressBar){
		this.progressBar = progressBar;
	}
}
