/*
 * Shows a pageable list of design samples with three dropdown filters: style, apartment and price.
 * onCreate runs setup in a fixed order. findID builds the filter grid and the animated list, then
 * initData fills the list from the local cache and, when online, requests the filter data and page
 * 1. Server replies come back through RETURN_Data, where a first-page reply replaces both the
 * cache and the list and a later page is appended. The three tabs share one dropdown panel and a
 * dimming overlay, with selectedFilter recording which tab last filled it, and
 * populateFilterOptions builds the options from filter JSON saved in AppSettings.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.DesignTabAdapter;
import com.elvorix.adapter.FilterOptionAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.HouseTypeListInfo;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.info.PriceListInfo;
import com.elvorix.info.StyleListInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CacheManager;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计样本区
 * */
public class DesignsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Number of cached rows read back for the first screen in initData.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Starts at 1 and is overwritten by the offset in the pageView of each page reply; pageCount
	 * below is set the same way.
	 */
	int pageOffset = 1;
	private final int pageSize = 10;
	
	// 设计样本
	private LinearLayout 			designLayout;
	/**
	 * Grid inside designLayout that shows the options of whichever filter tab is open.
	 */
	private GridView 				popGridView;
	private FilterOptionAdapter 	filterAdapter;
	private RelativeLayout 			styleLayout;
	private RelativeLayout 			priceLayout;
	private RelativeLayout 			apartmentLayout;
	public TextView 				styleText;
	public TextView 				priceText;
	public TextView 				apartmentText;
	public ImageView 				styleArrow;
	public ImageView 				priceArrow;
	public ImageView 				apartmentArrow;
	/**
	 * Overlay shown together with designLayout; tapping it closes the panel through dismissPopup.
	 */
	public View						obscureView;
	private RelativeLayout 			topLeftLayout;
	/**
	 * Created in initData rather than findID; onLoadMore posts to it and onDestroy clears it.
	 */
	private Handler 				handler;
	public TextView 				noItemText;
	XListView 						listView;
	
	/**
	 * Values for selectedFilter. NONE is only the starting value, because closing the panel does
	 * not reset selectedFilter.
	 */
	public static final int FILTER_TYPE_NONE 		= 0;
	public static final int FILTER_TYPE_STYLE 		= 1;
	public static final int FILTER_TYPE_APARTMENT 	= 2;
	public static final int FILTER_TYPE_PRICE 		= 3;

	/**
	 * Read only while the panel is visible, to tell a tap on the open tab (which closes it) from a
	 * tap on another tab (which switches it).
	 */
	private int 		selectedFilter 		= FILTER_TYPE_NONE;
	private Animation 	slideDownAnim 		= null;
	private Animation 	slideUpAnim 		= null;
	DesignTabAdapter 	listAdapter;
	int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_designs);
		initIntent();
		findID();
		initListener();
		// initData must follow findID, because it adds cached rows to listAdapter, which findID
		// creates.
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * After this, listView and popGridView are null, and a load-more still waiting does not run.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (listView != null) {
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(null);
			listView = null;
		}
		if (popGridView != null) {
			popGridView.setAdapter(null);
			popGridView = null;
		}
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void findID() {
		TextView titleText = (TextView) findViewById(R.id.tv_Title);
		titleText.setText(getResources().getString(R.string.zhi_ben_zone));
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		// 设计样本
		designLayout = (LinearLayout) findViewById(R.id.ll_design);
		popGridView = (GridView) findViewById(R.id.gv_pop);
		filterAdapter = new FilterOptionAdapter(this, this);
		popGridView.setAdapter(filterAdapter);

		obscureView = findViewById(R.id.v_obscure);
		styleLayout = (RelativeLayout) findViewById(R.id.rl_Style);
		apartmentLayout = (RelativeLayout) findViewById(R.id.rl_apartment);
		priceLayout = (RelativeLayout) findViewById(R.id.rl_Price);
		styleText = (TextView) findViewById(R.id.tv_Style);
		apartmentText = (TextView) findViewById(R.id.tv_apartment);
		priceText = (TextView) findViewById(R.id.tv_Price);
		styleArrow = (ImageView) findViewById(R.id.iv_Style);
		apartmentArrow = (ImageView) findViewById(R.id.iv_apartment);
		priceArrow = (ImageView) findViewById(R.id.iv_Price);
		noItemText = (TextView) findViewById(R.id.tv_no_item);

		listView = (XListView) findViewById(R.id.lv_view);
		listAdapter = new DesignTabAdapter(this, getWidth());
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Wraps listAdapter so rows scale in from 0.8 of their size. The wrapper needs the list
		// passed in through setAbsListView before it is set as the list's adapter.
		ScaleInAnimationAdapter 	animAdapter = new ScaleInAnimationAdapter(listAdapter, 0.8f, 100L, 250L);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		// This dialog is closed in initData when offline, or in RETURN_Data when a reply of type
		// 2, 23 or 204 arrives.
		showLoadingDialog(true);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
		styleLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		apartmentLayout.setOnClickListener(this);
		obscureView.setOnClickListener(this);
	}

	@Override
	public void initData() {
		handler = new Handler();
		// Reads page 1 of the cached rows, at most PAGE_SIZE of them, so the list has content
		// before the network replies; a null or empty result leaves the list empty.
		List<ListViewItemInfo> beanList = CacheManager.findObjectsForPage(CacheManager.getCommonDbUtils(this), ListViewItemInfo.class, PAGE_SIZE, 1);
		if (beanList != null && beanList.size() != 0 ) {
			listAdapter.addToFirst(beanList);
		}
		// Offline, nothing is requested and only the cached rows are shown.
		if (CommonUtils.isNetworkAvailable()) {
			AppConfig.requestQueue.getFilter(this);
			AppConfig.requestQueue.designInfo(this, 1);
		}else {
			dismissLoadingDialog();
		}
		
		// 加载动画
		slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.design_down);
		slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.design_up);
	}

	/**
	 * Returns all three tabs to the unselected colour and arrow. Each tab handler calls it before
	 * marking its own tab, so at most one tab looks selected.
	 */
	private void resetFilterTabs() {
		styleText.setTextColor(getResources().getColor(R.color.login_account));
		priceText.setTextColor(getResources().getColor(R.color.login_account));
		apartmentText.setTextColor(getResources().getColor(R.color.login_account));

		styleArrow.setBackgroundResource(R.mipmap.icon_zhankai_normal);
		priceArrow.setBackgroundResource(R.mipmap.icon_zhankai_normal);
		apartmentArrow.setBackgroundResource(R.mipmap.icon_zhankai_normal);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设计样本区风格事件
		case R.id.rl_Style:
			// When the stored FILTER_IS_NULL flag is true, a tap on this tab does nothing.
			boolean styleFilterEmpty = AppSettings.getBoolean(this, "FILTER_IS_NULL", false);
			// 判断筛选是否是空的;
			if (styleFilterEmpty) {

			} else {
				// Three cases. If the panel is closed, it slides down with style options. If it is
				// open on another filter, the options are swapped without animation. If it is open
				// on style, it slides up and closes. For example, tapping style, then price, then
				// price again opens on style, switches to price, and closes.
				if (designLayout.getVisibility() == View.GONE) {
					resetFilterTabs();
					designLayout.startAnimation(slideDownAnim);
					styleText.setTextColor(getResources().getColor(R.color.yi_zan));
					styleArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
					designLayout.setVisibility(View.VISIBLE);
					obscureView.setVisibility(View.VISIBLE);
					populateFilterOptions(FILTER_TYPE_STYLE);
					selectedFilter = FILTER_TYPE_STYLE;
				} else {
					if (selectedFilter != FILTER_TYPE_STYLE) {
						resetFilterTabs();
						styleText.setTextColor(getResources().getColor(R.color.yi_zan));
						styleArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
						populateFilterOptions(FILTER_TYPE_STYLE);
						selectedFilter = FILTER_TYPE_STYLE;
					} else {
						designLayout.startAnimation(slideUpAnim);
						resetFilterTabs();
						designLayout.setVisibility(View.GONE);
						obscureView.setVisibility(View.GONE);
						break;
					}

				}
			}
			break;
		// 设计样本区户型事件
		case R.id.rl_apartment:
			boolean apartmentFilterEmpty = AppSettings.getBoolean(this, "FILTER_IS_NULL", false);
			// 判断筛选是否是空的;
			if (apartmentFilterEmpty) {

			} else {
				// Same three-way toggle as the style tab, filled with apartment options.
				if (designLayout.getVisibility() == View.GONE) {
					resetFilterTabs();

					designLayout.startAnimation(slideDownAnim);
					apartmentText.setTextColor(getResources().getColor(R.color.yi_zan));
					apartmentArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
					designLayout.setVisibility(View.VISIBLE);
					obscureView.setVisibility(View.VISIBLE);
					populateFilterOptions(FILTER_TYPE_APARTMENT);
					selectedFilter = FILTER_TYPE_APARTMENT;
				} else {
					if (selectedFilter != FILTER_TYPE_APARTMENT) {
						resetFilterTabs();
						apartmentText.setTextColor(getResources().getColor(R.color.yi_zan));
						apartmentArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
						populateFilterOptions(FILTER_TYPE_APARTMENT);
						selectedFilter = FILTER_TYPE_APARTMENT;
					} else {
						designLayout.startAnimation(slideUpAnim);
						resetFilterTabs();
						designLayout.setVisibility(View.GONE);
						obscureView.setVisibility(View.GONE);
						break;
					}

				}
			}

			break;
		// 设计样本区价格点击事件
		case R.id.rl_Price:
			boolean priceFilterEmpty = AppSettings.getBoolean(this, "FILTER_IS_NULL", false);
			// 判断筛选是否是空的;
			if (priceFilterEmpty) {

			} else {
				// Same three-way toggle again for price; the switch branch here also sets the
				// panel and overlay visible, which they already are.
				if (designLayout.getVisibility() == View.GONE) {
					resetFilterTabs();
					designLayout.startAnimation(slideDownAnim);
					priceText.setTextColor(getResources().getColor(R.color.yi_zan));
					priceArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
					designLayout.setVisibility(View.VISIBLE);
					obscureView.setVisibility(View.VISIBLE);
					populateFilterOptions(FILTER_TYPE_PRICE);
					selectedFilter = FILTER_TYPE_PRICE;
				} else {
					if (selectedFilter != FILTER_TYPE_PRICE) {
						resetFilterTabs();
						priceText.setTextColor(getResources().getColor(R.color.yi_zan));
						priceArrow.setBackgroundResource(R.mipmap.icon_zhankai_pressed);
						designLayout.setVisibility(View.VISIBLE);
						obscureView.setVisibility(View.VISIBLE);
						populateFilterOptions(FILTER_TYPE_PRICE);
						selectedFilter = FILTER_TYPE_PRICE;
					} else {
						designLayout.startAnimation(slideUpAnim);
						resetFilterTabs();
						designLayout.setVisibility(View.GONE);
						obscureView.setVisibility(View.GONE);
						break;

					}

				}
			}

			break;
		case R.id.v_obscure:
			dismissPopup();
			break;
		case R.id.iv_TopLeft:
			finish();
			// No enter animation for the screen underneath; this screen leaves with the
			// slide-right-out animation.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * type selects the request: 2 is the first page (refresh), 3 is a further page, 204 means no
	 * data, and 23 (any other failure) closes the loading dialog and stops the list loading.
	 */
	@Override
	public void RETURN_Data(String json, int type, boolean istrue) {
		switch (type) {
		// 设计样本列表(刷新)
		case 2:
			dismissLoadingDialog();
			// 获取单个对象
			BackView backView = JSON.parseObject(json).getObject("backView", BackView.class);
			// On a non-200 status only the empty-state text is shown; the rows already in the
			// list, such as cached ones, are left as they are.
			if (backView.status != 200) {
				noItemText.setVisibility(View.VISIBLE);
				break;

			}
			String firstPageJson = JSON.parseObject(json).getJSONArray("designAreaList").toJSONString();
			// 获取pageView对象
			pageCount = JSON.parseObject(json).getObject("pageView", PageViewInfo.class).pageCount;
			pageOffset = JSON.parseObject(json).getObject("pageView", PageViewInfo.class).offset;
			List<ListViewItemInfo> firstPage = JSON.parseArray(firstPageJson, ListViewItemInfo.class);

			// The cache is emptied before saving, so after a refresh it holds the latest first
			// page, which initData reads on the next launch.
			CacheManager.deleteObjects(CacheManager.getCommonDbUtils(this), ListViewItemInfo.class);
			CacheManager.saveOrUpdateObjects(CacheManager.getCommonDbUtils(this), firstPage);
			// Load-more is enabled only when the first page has rows. With 0 rows, pull-up is
			// disabled and the empty text is shown; with 10 rows, pull-up is enabled and the text
			// is hidden.
			listView.setPullLoadEnable(firstPage.size() != 0);
			noItemText.setVisibility(firstPage.size() != 0 ? View.GONE : View.VISIBLE);
			// Clearing first drops the cached rows shown since initData, so refreshed rows are not
			// listed twice.
			listAdapter.clear();
			if (firstPage.size() != 0) {
				listAdapter.addToFirst(firstPage);
			}
			stopListLoading();
			break;
		case 23:
			dismissLoadingDialog();
			stopListLoading();
			break;
		// 无数据
		case 204:
			dismissLoadingDialog();
			// The list is emptied and load-more is turned off, so pull-up loading stays off until
			// a refresh returns rows again.
			listView.setPullLoadEnable(false);
			noItemText.setVisibility(View.VISIBLE);
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
			CommonUtils.showToast(this, getResources().getString(R.string.temporarily_no_data), 0, Toast.LENGTH_SHORT);
			stopListLoading();
			break;
		// 设计样本列表(加载更多)
		case 3:
			// A later page is saved into the cache without clearing it and appended at the end of
			// the list; an empty page adds nothing but still ends the loading state.
			String nextPageJson = JSON.parseObject(json).getJSONArray("designAreaList").toJSONString();
			// 获取pageView对象
			pageCount = JSON.parseObject(json).getObject("pageView", PageViewInfo.class).pageCount;
			pageOffset = JSON.parseObject(json).getObject("pageView", PageViewInfo.class).offset;
			List<ListViewItemInfo> list = JSON.parseArray(nextPageJson, ListViewItemInfo.class);
			CacheManager.saveOrUpdateObjects(CacheManager.getCommonDbUtils(this), list);
			if (list.size() != 0) {
				listAdapter.addToLast(list);
			}
			stopListLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * popWindow隐藏
	 * */
	public void dismissPopup() {
		// Same closing steps as a second tap on the open tab; selectedFilter is left unchanged.
		designLayout.startAnimation(slideUpAnim);
		designLayout.setVisibility(View.GONE);
		obscureView.setVisibility(View.GONE);
		resetFilterTabs();
	}

	/**
	 * 填充每种筛选的选项;
	 * */
	private void populateFilterOptions(int filterType) {
		// Old options are cleared first, so when no filter JSON is stored under DESIGN_FILTERL the
		// grid ends up empty.
		filterAdapter.clear();
		// 选项ID集;
		List<String> selectIdsList = new ArrayList<String>();
		// 选项名字集合;
		List<String> selectList = new ArrayList<String>();
		List<Integer> selectLower = new ArrayList<Integer>();
		List<Integer> selectUpper = new ArrayList<Integer>();
		String filter = AppSettings.getString(this, "DESIGN_FILTERL", null);
		if (!StringUtils.isNull(filter)) {
			JSONObject jsonObject = JSON.parseObject(filter);
			switch (filterType) {
			case FILTER_TYPE_STYLE:
				// TYPE_BUTTON_CLICK stores in AppSettings which filter the options belong to: 1
				// for style, 2 for apartment, 3 for price.
				AppSettings.putint(this, "TYPE_BUTTON_CLICK", 1);
				// 风格ID和名字;
				List<StyleListInfo> styleList = JSONObject.parseArray(jsonObject.getJSONArray("designStyleList").toString(), StyleListInfo.class);
				// Index 0 always holds the azonic entry with an empty id, so option i > 0 maps to
				// styleList entry i-1. For example, 3 styles give 4 names and the ids "", id0,
				// id1, id2.
				selectList.add(getResources().getString(R.string.azonic));
				selectIdsList.add("");
				for (int i = 0; i < styleList.size(); i++) {
					selectList.add(styleList.get(i).name);
					selectIdsList.add(styleList.get(i).id);
				}
				filterAdapter.setIdList(selectIdsList);
				break;
			case FILTER_TYPE_APARTMENT:
				AppSettings.putint(this, "TYPE_BUTTON_CLICK", 2);
				// 户型ID和名字;
				List<HouseTypeListInfo> apartmentList = JSONObject.parseArray(jsonObject.getJSONArray("houseTypeList").toString(), HouseTypeListInfo.class);
				selectList.add(getResources().getString(R.string.azonic));
				selectIdsList.add("");
				for (int i = 0; i < apartmentList.size(); i++) {
					selectList.add(apartmentList.get(i).name);
					selectIdsList.add(apartmentList.get(i).id);
				}
				filterAdapter.setIdList(selectIdsList);
				break;
			case FILTER_TYPE_PRICE:
				AppSettings.putint(this, "TYPE_BUTTON_CLICK", 3);
				// 价格描述和上下限;
				List<PriceListInfo> priceList = JSONObject.parseArray(jsonObject.getJSONArray("constructionCostList").toString(), PriceListInfo.class);
				// Price options carry limits instead of ids, and the leading entry gets 0/0. With
				// two ranges, the lists are lower [0, l0, l1] and upper [0, u0, u1].
				selectList.add(getResources().getString(R.string.azonic));
				selectLower.add(0);
				selectUpper.add(0);
				for (int i = 0; i < priceList.size(); i++) {
					selectList.add(priceList.get(i).description);
					selectLower.add(priceList.get(i).lowerLimit);
					selectUpper.add(priceList.get(i).upperLimit);
				}
				filterAdapter.setPriceList(selectLower, selectUpper);
				break;
			default:
				break;
			}
			// Names are handed over last, after the ids or limits for the same positions have been
			// given to the adapter.
			filterAdapter.addToFirst(selectList);
		}
	}

	@Override
	public void onRefresh() {
		if (CommonUtils.isNetworkAvailable()) {
			// A refresh always asks for page 1, whose type-2 reply replaces both the list and the
			// cache.
			AppConfig.requestQueue.designInfo(this, 1);
		}else {
			Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			stopListLoading();
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is not requested here directly; DesignsLoadMoreTask runs on the handler
		// 1000 ms later.
		handler.postDelayed(new DesignsLoadMoreTask(this), 1000);
	}

	/**
	 * 停止listView的加载和重新加载
	 * */
	final void stopListLoading() {
		// Both calls are made whichever gesture was running, so one method ends either a pull-down
		// refresh or a pull-up load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
