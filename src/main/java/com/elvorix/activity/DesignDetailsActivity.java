/*
 * Shows one design's details: cover image, style, area, layout, house and a tab strip of image
 * types, each type holding its own swipeable image pager. onCreate reads the design id from the
 * intent, binds views and listeners, then asks AppConfig.requestQueue for the detail and, when
 * logged in, the collect state; both answers come back through RETURN_Data, which fills the screen
 * or the collect icon. Images of every type are also flattened into imageParcels, and imageIndexes
 * maps each type/page pair to its flat position, so a position returned from the full-screen
 * viewer can be turned back into the matching tab and page. Collect, reservation, cost and 3D
 * buttons route through onClick, and login results come back through onActivityResult.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.DesignDetail;
import com.elvorix.info.DesignDetailImage;
import com.elvorix.info.DesignDetailImageParcel;
import com.elvorix.info.DesignDetailType;
import com.elvorix.util.AppSettings;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every button registered in initListener and as the receiver of
 * request results through the RETURN_Data override.
 */
public class DesignDetailsActivity extends  BaseActivity implements OnClickListener{
	//收藏入口需要跳转登录
	public static final int REQUEST_LOGIN_COLLECT = 0;
	//预约入口需要跳转登录
	public static final int REQUEST_LOGIN_RESERVATION = 1;
	//调出全屏看图
	public static final int REQUEST_IMAGE_VIEWER = 2;
	
	/**
	 * Intent extra key that callers must supply; initIntent reads it, and every request and
	 * outgoing intent reuses the value.
	 */
	public static final String DESIGN_ID_KEY = "designId";	//方案ID入参KEY
	
	private RelativeLayout backLayout;
	private RelativeLayout collectLayout;
	private ImageView collectIcon;
	private TextView titleText;
	private ImageView designImage;//大头图
	private TextView styleText;
	private TextView areaText;
	private TextView apartmentText;
	private TextView houseText;
	private TextView design3dButton;
	private TextView costFeeButton;
	private TextView verifyingText;
	private TextView reservationButton;
	private LinearLayout hintLayout;
	private ImageView hintCloseButton;
	private ImageView headerImage;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private LinearLayout contentLayout;
	private RelativeLayout reservationLayout;

	/**
	 * Created only once the detail response carries a non-null simpleDesignRenderingImgList;
	 * showImageAt checks it for null before that.
	 */
	private DesignTypePagerAdapter designTypeAdapter;
	
	private String designId;//方案ID
	/**
	 * Set from the collect query response and passed back with each collect toggle; it stays null
	 * if that query never succeeded.
	 */
	private String collectId;
	private String designName;
	private String showState;//费用显示状态
	private boolean collected = false;//收藏状态
	/**
	 * Raw cover URL without the width suffix, kept so the 3D screen gets it as its thumbnail.
	 */
	private String coverImageUrl;
	//设计类型的所有图片索引
	private int[][] imageIndexes;
	
	//图片浏览界面的所有图片
	ArrayList<DesignDetailImageParcel> imageParcels = new ArrayList<DesignDetailImageParcel>();
	/**
	 * RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888; the
	 * same placeholder is used while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()//设计展示页的图片加载配置
			.showImageOnLoading(R.mipmap.icon_pic_moren_all)
			.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
			.showImageOnFail(R.mipmap.icon_pic_moren_all)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	//显示提示信息的shared key
	public static final String SHOW_HINT_KEY = DesignDetailsActivity.class + ".isShowHint";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, so these two calls cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_designdetail);
		// designId must be read before initData sends requests with it, and views must be found
		// before initListener attaches to them.
		initIntent();
		findID();
		initListener();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts analytics page tracking under the simple class name; onPause ends the same page
		// so the two calls stay paired.
		com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void initIntent() {
		designId = getIntent().getStringExtra(DESIGN_ID_KEY);
	}

	@Override
	public void findID() {
		//顶栏控件
		backLayout = (RelativeLayout)findViewById(R.id.rl_top_left);
		((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		titleText = (TextView)findViewById(R.id.tv_title);
		collectIcon = (ImageView) findViewById(R.id.iv_top_right);
		collectIcon.setBackgroundResource(R.mipmap.icon_shoucang_normal);
		collectLayout = (RelativeLayout) findViewById(R.id.rl_top_right);
		
		//内容区整体布局
		contentLayout = (LinearLayout)findViewById(R.id.ll_content);
		reservationLayout = (RelativeLayout)findViewById(R.id.rl_btn_reservation);
		
		//大头图
		designImage = (ImageView)findViewById(R.id.iv_design_bg);
		// CENTER_INSIDE with a background colour keeps the cover unclipped while the placeholder
		// or a smaller image is shown.
		designImage.setScaleType(ScaleType.CENTER_INSIDE);
		designImage.setBackgroundColor(getResources().getColor(R.color.login_bg));
		
		//提示说明
		hintLayout = (LinearLayout)findViewById(R.id.ll_hint);
		TextView hintText = (TextView)findViewById(R.id.tv_hint);
		hintCloseButton = (ImageView)findViewById(R.id.btn_del);
		
		//其它属性及按钮
		styleText = (TextView)findViewById(R.id.tv_style);
		areaText = (TextView)findViewById(R.id.tv_area);
		apartmentText = (TextView)findViewById(R.id.tv_apartment);
		houseText = (TextView)findViewById(R.id.tv_houses);
		design3dButton = (TextView)findViewById(R.id.btn_3d);
		costFeeButton = (TextView)findViewById(R.id.tv_cost_fee);
		verifyingText = (TextView)findViewById(R.id.tv_verifying);
		reservationButton = (TextView)findViewById(R.id.btn_reservation);
		
		//中间的列表
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		// Shown before any request is sent; in this class it is dismissed only when the detail
		// answer has backView status 200.
		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		hintCloseButton.setOnClickListener(this);
		design3dButton.setOnClickListener(this);
		costFeeButton.setOnClickListener(this);
		reservationButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The collect query is sent only when the stored LOGIN flag is true, so a guest keeps the
		// default uncollected icon.
		AppConfig.requestQueue.getDesignDetail(this, designId);
		//查询收藏
		if(AppSettings.getBoolean(this, "LOGIN", false))
			AppConfig.requestQueue.queryCollect(this, designId);
	}

	@Override
	public void RETURN_Data(String message, int requestCode, boolean isSuccess) {
		super.RETURN_Data(message, requestCode, isSuccess);
		// Runs for every response, including failed ones, so the content and reservation bar
		// appear even when no detail is bound.
		contentLayout.setVisibility(View.VISIBLE);
		reservationLayout.setVisibility(View.VISIBLE);
		
		switch(requestCode){
		// Detail response: the hint is shown first, unless the user closed it earlier and
		// SHOW_HINT_KEY was stored false, and the detail is bound only when backView.status is
		// 200.
		case 1:
			if(AppSettings.getBoolean(this, SHOW_HINT_KEY, true)){
				showHint(hintLayout);
			}
			
			BackView backView = JSON.parseObject(message).getObject("backView", BackView.class);
			if(backView.status == 200){
				dismissLoadingDialog();	
				bindDesignDetail(message);
			}
			break;
		// Collect query response: valid "0" means not collected and any other non-empty value
		// means collected; an empty valid leaves icon and flag untouched.
		case 2:
			String valid = JSON.parseObject(message).getString("valid");
			collectId = JSON.parseObject(message).getString("collectId");
			if(!StringUtils.isNull(valid)){
				if(valid.equals("0")){
					collectIcon.setBackgroundResource(R.mipmap.icon_shoucang_normal);
					collected = false;
				}else{
					collectIcon.setBackgroundResource(R.mipmap.icon_shoucang_pressed);
					collected = true;
				}	
			}
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Read on each click, so logging in elsewhere takes effect without recreating the screen.
		boolean isLogined = AppSettings.getBoolean(this, "LOGIN", false);
		switch(view.getId()){
		case R.id.rl_top_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_top_right:
			// A guest is sent to login with REQUEST_LOGIN_COLLECT; onActivityResult has no branch
			// for that code, so the user must tap again after logging in.
			if(!isLogined){//未登录先登录
				startActivityForResult(new Intent(DesignDetailsActivity.this, LoginMainActivity.class), 
						REQUEST_LOGIN_COLLECT);
				overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
				return;
			}
			// Icon, flag and toast change at once, before the server answers; "1" is sent when
			// moving to collected and "0" when cancelling.
			if(!collected){
				collectIcon.setBackgroundResource(R.mipmap.icon_shoucang_pressed);
				AppConfig.requestQueue.removeCollects
					(this, collectId, designId, "1", 1);
				collected = true;
				showToast(getResources().getString(R.string.already_collected));
			}else{	
				collectIcon.setBackgroundResource(R.mipmap.icon_shoucang_normal);
				AppConfig.requestQueue.removeCollects(this, collectId, designId, "0", 1);
				collected = false;
				showToast(getResources().getString(R.string.collection_has_been_cancelled));
			}
			break;
		case R.id.btn_del:
			// Storing false makes RETURN_Data skip the hint on later visits as well.
			AppSettings.putBoolean(this, SHOW_HINT_KEY, false);
			hideHint(hintLayout);
			break;
		case R.id.btn_3d:
			Intent in3d = new Intent(this, RenderActivity.class);
			in3d.putExtra(RenderActivity.EXTRA_TITLE, designName);
			in3d.putExtra(RenderActivity.EXTRA_DESIGN_ID, designId);
			in3d.putExtra(RenderActivity.EXTRA_THUMB, coverImageUrl);
			
			startActivity(in3d);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			break;
		case R.id.tv_cost_fee:
			// showState is null until the detail arrives and anything other than "1" disables the
			// button, so the order screen opens only for a design with visible costs.
			if("1".equals(showState)){
				Intent intent = new Intent(this, OrderActivity.class);
				intent.putExtra("designId", designId);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			}
			break;
		case R.id.btn_reservation:
			if(!isLogined){//登录才做后面的事
				// Login result comes back with REQUEST_LOGIN_RESERVATION, and onActivityResult
				// then opens the reservation screen on RESULT_OK.
				startActivityForResult(new Intent(this, LoginMainActivity.class), REQUEST_LOGIN_RESERVATION);
				overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
			}else{//已经登录，则进入预约页面
				startActivity(new Intent(this, ReservationsActivity.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			}
			break;
		}
	}
	
	private void bindDesignDetail(String message){
		DesignDetail design = JSON.parseObject(message).getObject("designDetailArea", DesignDetail.class);

		designName = design.name;
		titleText.setText(designName);
		coverImageUrl = design.coverImgUrl;
		String imageUrl = null;
		// If the helper throws IllegalStateException, imageUrl stays null and the loader shows the
		// empty-URI placeholder instead of failing.
		try {
			imageUrl = ImageUrlUtils.appendUrlwithImageSuffix(
					coverImageUrl, DesignDetailsActivity.this.getWidth());
		}catch(IllegalStateException e){
		}
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				imageUrl, designImage, imageOptions, new DesignCoverImageLoadListener(this));
		
		styleText.setText(design.styleName);
		// Appends the superscript-two sign, so an acreage of 90 shows as "90m²".
		areaText.setText(design.acreage + "m\u00B2");
		apartmentText.setText(design.houseRoomTypeName);
		houseText.setText(design.houseName);
		
		showState = design.isShow;
		// Disabling the button and showing the verifying text happen together; onClick also checks
		// showState, so both guards agree.
		if(!"1".equals(showState)){//未显示费用信息时，需禁用显示费用按钮
			costFeeButton.setEnabled(false);
			verifyingText.setVisibility(View.VISIBLE);
		}
		
		if(design.simpleDesignRenderingImgList != null){
			//绑定设计类型
			List<DesignDetailType> dataList = design.simpleDesignRenderingImgList;
			//设置适配器
			designTypeAdapter = new DesignTypePagerAdapter(dataList);
			// Building the adapter fills imageParcels and imageIndexes, so both are ready before
			// the first image can be tapped.
			viewPager.setAdapter(designTypeAdapter);  
			tabStrip.setViewPager(viewPager);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN_RESERVATION) {// 登录后进入预约页面
			if (resultCode == RESULT_OK) {
				startActivity(new Intent(DesignDetailsActivity.this, ReservationsActivity.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			}
		} else if(requestCode == REQUEST_IMAGE_VIEWER) {
			if(resultCode == RESULT_OK) {
				//根据位置，召唤对应的图片页
				Bundle extras = data.getExtras();
				if (extras != null) {
					int position = extras.getInt(ImageViewerActivity.EXTRA_POSITION);
					// Finds the type/page whose flat index equals the returned position; with
					// types of 3 and 2 images, imageIndexes is [[0,1,2],[3,4]], so position 4
					// gives type 1, page 1, and the labeled break leaves both loops at the first
					// match.
					search : for(int type = 0; type < imageIndexes.length;type++) {
						for(int index = 0; index < imageIndexes[type].length; index++) {
							if(imageIndexes[type][index] == position) {
								showImageAt(type,index);
								break search;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Switches the outer pager to the type tab first, then moves that type's inner pager to the
	 * page.
	 */
	private void showImageAt(int typePage, int indexPage) {
		//切换顶级page到对应类型
		if(viewPager != null) {
			viewPager.setCurrentItem(typePage);
		}
		
		//切换所有查看pager到对应页码
		if (designTypeAdapter != null) {
			// Looks up the inner pager stored by instantiateItem for this type position.
			ViewPager pager = designTypeAdapter.getViewPages().get(typePage);
			pager.setCurrentItem(indexPage);
		}
	}
	
	/**
	 * 设计类型页适配器
	 */
	public class DesignTypePagerAdapter extends PagerAdapter{
		/**
		 * Tab titles in list order, copied from each type's name so getPageTitle can read them by
		 * index.
		 */
		private ArrayList<String> titles = new ArrayList<String>();
		private List<DesignDetailType> designTypes = new ArrayList<DesignDetailType>();
		/**
		 * Maps each type position to the inner ViewPager that instantiateItem created for it;
		 * entries are added but destroyItem never removes them.
		 */
		private HashMap<Integer, ViewPager> pagerViews = new HashMap<Integer, ViewPager>();
		
		public DesignTypePagerAdapter(List<DesignDetailType> designTypes){
			this.designTypes = designTypes;
			for(int i = 0; i < designTypes.size(); i++){
				titles.add(designTypes.get(i).name);
			}
			
			int totalType = designTypes.size();
			// Each type gets a row sized to its image count; rows may differ in length.
			imageIndexes = new int[totalType][];
			
			for(int t = 0; t < totalType;t++) {
				//每个类型图片页的图片数量
				int totalIndex = designTypes.get(t).imgList.size();
				
				imageIndexes[t] = new int[totalIndex];
				
				for(int p = 0; p < totalIndex; p++) {
					DesignDetailImageParcel parcel = new DesignDetailImageParcel(
							designTypes.get(t).imgList.get(p).imgUrl,
							designTypes.get(t).imgList.get(p).imgDescription);
					imageParcels.add(parcel);
					
					// The parcel was just appended, so size minus one is its flat position; for
					// types of 3 and 2 images the values run 0 to 4 in order.
					imageIndexes[t][p] = imageParcels.size() - 1;
				}
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager discard and recreate every page when the adapter
			// reports a data change.
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return designTypes.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ViewPager)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.item_viewpager, container, false);
			ViewPager pagerView = (ViewPager)view.findViewById(R.id.viewpager);
			pagerViews.put(position, pagerView);
			// The inner adapter gets this type's images plus the flat index of its first image,
			// computed by getImageOffset.
			pagerView.setAdapter(new ImagePagerAdapter(designTypes.get(position).imgList, getImageOffset(position)));
			container.addView(pagerView);
			return view;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
		
		public HashMap<Integer, ViewPager> getViewPages(){
			return pagerViews;
		}
		
		/**
		 * Sums the image counts of all earlier types; with counts 3, 2 and 4, type 2 starts at 5.
		 */
		private int getImageOffset(int currentType) {
			int result = 0;
			for(int i = 0; i < currentType; i++) {
				result += designTypes.get(i).imgList.size();
			}
			return result;
		}
	}
	
	/**
	 * 设计效果图适配器
	 */
	public class ImagePagerAdapter extends PagerAdapter{
		private List<DesignDetailImage> images = new ArrayList<DesignDetailImage>();
		/**
		 * Flat index in imageParcels of this type's first image, as computed by getImageOffset.
		 */
		int startIndex = 0;
		final DesignDetailsActivity activity = DesignDetailsActivity.this;
		
		public ImagePagerAdapter(List<DesignDetailImage> images, int offset){
			this.images = images;
			this.startIndex = offset;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return images.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ViewGroup)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.item_img_pager, container, false);
			ImageView image = (ImageView)view.findViewById(R.id.img);
			TextView pageNumText = (TextView)view.findViewById(R.id.tv_page_num);
			TextView descText = (TextView)view.findViewById(R.id.tv_desc);
			
			String imageUrl = null;
			try {
				imageUrl = ImageUrlUtils.appendUrlwithImageSuffix(
						images.get(position).imgUrl, DesignDetailsActivity.this.getWidth());
			}catch(IllegalStateException e){
			}
			
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					imageUrl, image, imageOptions, new DesignImageLoadingListener(this));
			
			//点击浏览全屏大图
			view.setOnClickListener(new DesignItemClickListener(this, position));
			
			// Page numbers start at 1, so the first of eight images reads "1/8".
			setStyledPageText(pageNumText, (position+1)+"/"+images.size());
			descText.setText(images.get(position).imgDescription);
			container.addView(view);
			return view;
		}
		
		//打开看图activity
		final void openImageViewer(int curItem, ArrayList<DesignDetailImageParcel> images) {
			Intent intent = new Intent(DesignDetailsActivity.this, ImageViewerActivity.class);
			intent.putExtra(ImageViewerActivity.EXTRA_INDEX, curItem);
			intent.putParcelableArrayListExtra(ImageViewerActivity.EXTRA_DATA, images);
			startActivityForResult(intent, REQUEST_IMAGE_VIEWER);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
		}
	}
	
	private void setStyledPageText(TextView pageNumText, String content){
		SpannableString pageNumSpannable = new SpannableString(content);
		TextAppearanceSpan redSpan = new TextAppearanceSpan(this, R.style.text_page_style);
		// The span covers only the first character, index 0 to 1, so in "3/8" just the "3" takes
		// the text_page_style look.
		pageNumSpannable.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pageNumText.setText(pageNumSpannable, BufferType.SPANNABLE);
	}
	
	private void showHint(final View hintTextLayout){
		// The layout must be visible before the enter animation starts, or nothing would be drawn.
		hintTextLayout.setVisibility(View.VISIBLE);
		Animation hintAnim = AnimationUtils.loadAnimation(DesignDetailsActivity.this, R.anim.hint_view_enter);
		hintTextLayout.startAnimation(hintAnim);
		hintAnim.setAnimationListener(new HintShowListener(this, hintTextLayout));	
	}
	
	final void hideHint(final View hintTextLayout) {
		// HintHideListener receives the layout so it can act on it once the exit animation ends.
		final Animation hintAnim = AnimationUtils.loadAnimation(DesignDetailsActivity.this, R.anim.hint_view_exit);
		hintTextLayout.startAnimation(hintAnim);
		hintAnim.setAnimationListener(new HintHideListener(this, hintTextLayout));
	}
}
