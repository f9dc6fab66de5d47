/*
 * Shows a banner of poster images in a ChildViewPagerMain with a PagerSlidingTabStrip. setData
 * inflates one page per ImgInfo, asks Universal Image Loader to fill each page's image, wires
 * clicks to an OnPosterClickListener and installs a new adapter. The overloads that take a stay
 * time also start a thread that sleeps that many seconds and then posts to a PosterScrollHandler,
 * which calls rightScroll on the handler's thread. currentIndex is shared by the page-change
 * listener, the scroll methods and the click callbacks. clearMemory stops the thread and drops the
 * views, lists and handler.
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
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.util.BitmapLoader;
import com.elvorix.util.PosterLayoutHelper;
import com.elvorix.info.ImgInfo;
import com.elvorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MainMyPosterView extends FrameLayout implements android.view.View.OnClickListener,
	ChildViewPager.OnSingleTouchListener, Runnable{
	/**
	 * Package-visible so that PosterItemClickListener can read it when a page is tapped.
	 */
	OnPosterClickListener clickListener = null;
	private ChildViewPagerMain viewPager = null;
	private PosterPagerAdapter adapter = null;
	private List<View> pageViews = null;
	private PosterPageChangeListener pageChangeListener = null;
	private PagerSlidingTabStrip tabStrip = null;
	private List<ImgInfo> imgInfos = null;
	private boolean showIndicator = true;
	/**
	 * Seconds between automatic page advances. Only the stay-time setData overloads change it.
	 */
	private int intervalSeconds = 1;
	/**
	 * The last page reported by the page-change listener, and the base for leftScroll and
	 * rightScroll.
	 */
	private int currentIndex = 0;
	private Thread autoScrollThread = null;
	/**
	 * Cleared only by clearMemory, and the auto-scroll loop exits once it is false.
	 */
	private boolean running = true;
	private PosterLayoutHelper layoutHelper;
	private ProgressBar progressBar;
	/**
	 * The loading, empty-URI and failure states all show the same placeholder. Images are cached
	 * in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon_pic_moren_all)
			.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
			.showImageOnFail(R.mipmap.icon_pic_moren_all)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Package-visible so that PosterImageLoadingListener can reach resources. clearMemory sets it
	 * to null.
	 */
	Context context;

	public MainMyPosterView(Context context, AttributeSet attr){
		super(context, attr);
		this.context = context;
		// The layout is attached to this view, so the pager and the tab strip can be found by id
		// right after.
		LayoutInflater.from(context).inflate(R.layout.view_main_posterview_tab, this, true);
		pageChangeListener = new PosterPageChangeListener();
		viewPager = (ChildViewPagerMain)findViewById(R.id.posterview);
		pageViews = new ArrayList<View>();
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	public void setData(List<ImgInfo> list, int columns){
		// A null list leaves the current pages and adapter untouched.
		if(list == null){
			return;
		}
		imgInfos = list;

		BitmapLoader.getInstance();
		getResources().getDrawable(R.drawable.transparent);
		// The same list object is refilled, and the adapter built below wraps it.
		pageViews.clear();
		for(int i = 0; i < imgInfos.size(); i++){
			View posterview = View.inflate(context, R.layout.bannerview, null);

			ImageView img = (ImageView)posterview.findViewById(R.id.bannner_pic);
			ImageLoader.getInstance()
					.displayImage(imgInfos.get(i).getImg_save_name(), img, displayOptions,
							new PosterImageLoadingListener(this));
			// By default a tap reports the current page. When a poster listener is already set,
			// this is replaced by a listener fixed to index i, so setMyOnClickListener must run
			// before setData for per-page clicks.
			img.setOnClickListener(this);
			if(clickListener != null){
				img.setOnClickListener(new PosterItemClickListener(this, i));
			}

			pageViews.add(posterview);
		}

		adapter = new PosterPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
	}

	public void setData(List<ImgInfo> list, boolean showIndicator, int columns){
		this.showIndicator = showIndicator;
		setData(list, columns);
		// Hiding works one way only: a later call with true does not make a hidden strip visible
		// again.
		if(!showIndicator){
			if(tabStrip != null){
				tabStrip.setVisibility(View.GONE);
			}
		}
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int columns){
		// The listener is set first so that the page loop sees it and gives each image its own
		// index.
		setMyOnClickListener(listener);

		this.showIndicator = showIndicator;
		setData(list, columns);
		if(!showIndicator){
			if(tabStrip != null){
				tabStrip.setVisibility(View.GONE);
			}
		}
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int stayTime, int columns){
		setData(list, listener, showIndicator, columns);
		intervalSeconds = stayTime;
		// Each call starts another thread. An earlier thread sees autoScrollThread change and
		// leaves its loop after finishing its current sleep and post.
		autoScrollThread = new Thread(this);
		autoScrollThread.start();
	}

	public void setData(List<ImgInfo> list, OnPosterClickListener listener, boolean showIndicator, int stayTime, int columns, Activity activity, int spaceInPixel){
		// With the indicator on, the layout helper is also given the bottom strip's height from
		// resources.
		if(showIndicator){
			int bottomHeight = (int)activity.getResources().getDimension(R.dimen.myPosterHeight);
			layoutHelper = new PosterLayoutHelper(activity, columns, bottomHeight, null);
		}else{
			layoutHelper = new PosterLayoutHelper(activity, columns, null);
		}

		// A single poster never shows the indicator. The list must be non-null here, because its
		// size is read before setData's null check.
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
			// Pre-decrements currentIndex and wraps to the last page. With 4 pages, index 0
			// becomes -1 and the pager goes to page 3, and currentIndex stays -1 until
			// onPageSelected reports 3.
			viewPager.setCurrentItem(--currentIndex < 0 ? pageViews.size() - 1 : currentIndex);
		}
	}

	public void rightScroll(){
		if(viewPager != null){
			// With 4 pages, index 3 becomes 4, so the pager goes to page 0 and onPageSelected then
			// sets currentIndex back to 0.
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
		// Kept so it can be compared with autoScrollThread: a thread that a later setData
		// replaced, or that clearMemory cleared, stops looping.
		Thread thread = Thread.currentThread();
		while(running && !Thread.interrupted() && thread == autoScrollThread){
			try{
				// Converts the stay time from seconds to milliseconds, so 3 gives 3000 ms.
				Thread.sleep(intervalSeconds * 1000);
			}catch(InterruptedException e){
				// Catching the exception clears the interrupt flag, so the flag is raised again
				// here for the loop test to see.
				if(autoScrollThread != null){
					autoScrollThread.interrupt();
				}
			}
			// Once clearMemory has nulled the handler, a late wake-up posts nothing. The field is
			// read once, so clearMemory can't null it between the check and the post.
			Handler handler = scrollHandler;
			if(handler != null){
				handler.sendMessage(Message.obtain(handler));
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this view, so rightScroll runs there and
	 * not on the sleeping thread.
	 */
	private Handler scrollHandler = new PosterScrollHandler(this);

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
		pageChangeListener = null;
		imgInfos = null;
		scrollHandler = null;
	}

	class PosterPageChangeListener implements ViewPager.OnPageChangeListener {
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


		}
	}

	class PosterPagerAdapter extends PagerAdapter {
		List<View> views;

		public PosterPagerAdapter(List<View> views){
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
			return "";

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
			// Wrapped by the page count, so currentIndex 5 with 4 pages reports 1.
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
