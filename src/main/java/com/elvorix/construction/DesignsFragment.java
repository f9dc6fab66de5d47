/*
 * Builds a home screen from asynchronous requests. Home content, filter availability and the site
 * link are requested when the view is created, and the unread count is fetched on each resume
 * while LOGIN is set. Every result returns through RETURN_Data and is dispatched by its number;
 * refresh and load-more both call getAppHome, with 1 or 2 as the last argument.
 */
package com.elvorix.construction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.activity.LoginMainActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.activity.MessagesActivity;
import com.elvorix.activity.WebActivity;
import com.elvorix.adapter.DesignListAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.ImgInfo;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.XListView;
import com.elvorix.widget.pagemove.MainMyPosterView;
import com.elvorix.widget.pagemove.OnPosterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图（点击打开首页网址）、设计方案列表（下拉刷新、上拉加载），筛选入口打开主页面的抽屉，消息入口显示未读数
 */
public class DesignsFragment extends BaseFragment implements XListView.IXListViewListener,
		View.OnClickListener, OnPosterClickListener {

	public static final String TAG = "DesignsFragment";

	private static final int SITE_TYPE_HOME = 0;

	private XListView listView;
	private DesignListAdapter adapter;
	private MainMyPosterView posterView;
	private TextView unreadText;
	private View filterButton;
	private String siteUrl;
	/**
	 * The last page shown. A refresh result resets it to 1 and only a non-empty load-more result
	 * increments it, so an empty or failed load-more asks for the same page again.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_designs, container, false);
		posterView = (MainMyPosterView) view.findViewById(R.id.poster);
		unreadText = (TextView) view.findViewById(R.id.tv_unread);
		filterButton = view.findViewById(R.id.tv_filter);
		filterButton.setOnClickListener(this);
		view.findViewById(R.id.rl_message).setOnClickListener(this);
		listView = (XListView) view.findViewById(R.id.lv_designs);
		adapter = new DesignListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		AppConfig.requestQueue.getAppHome(this, 1, 1);
		AppConfig.requestQueue.getFilter(this);
		AppConfig.requestQueue.getAppSite(this, SITE_TYPE_HOME);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		if (AppSettings.getBoolean(getActivity(), "LOGIN", false)) {
			AppConfig.requestQueue.getUnreadNum(this);
		} else {
			unreadText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		posterView.clearMemory();
	}

	@Override
	public void onRefresh() {
		AppConfig.requestQueue.getAppHome(this, 1, 1);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one shown, e.g. page 3 when two pages are loaded. page
		// itself advances only when that result brings items.
		AppConfig.requestQueue.getAppHome(this, page + 1, 2);
	}

	@Override
	public void onClick(View v) {
		// Only the filter button and the message area use this listener, so any other id means the
		// message area. A logged-out user is sent to the login screen instead of the messages
		// screen.
		if (v.getId() == R.id.tv_filter) {
			((MainActivity) getActivity()).openDoorView();
		} else if (AppSettings.getBoolean(getActivity(), "LOGIN", false)) {
			startActivity(new Intent(getActivity(), MessagesActivity.class));
		} else {
			startActivity(new Intent(getActivity(), LoginMainActivity.class));
		}
	}

	@Override
	public void onMyclick(int position) {
		// The position is ignored: every poster opens the same siteUrl, which comes from the "url"
		// field of result 0.
		if (!StringUtils.isNull(siteUrl)) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_URL, siteUrl);
			startActivity(intent);
		}
	}

	/**
	 * 0首页网址，1首页（第一页），2下一页，3/11筛选条件有/无，4未读消息数，10首页请求失败
	 */
	@Override
	public void RETURN_Data(String json, int whichRequest, boolean flag) {
		// Results that arrive after the fragment is detached are dropped, since its views and
		// getResources() are then unusable.
		if (!isAdded()) {
			return;
		}
		switch (whichRequest) {
		case 0:
			siteUrl = JSON.parseObject(json).getString("url");
			break;
		case 1:
			listView.stopRefresh();
			JSONObject home = JSON.parseObject(json);
			List<ImgInfo> banners = new ArrayList<ImgInfo>();
			JSONArray bannerList = home.getJSONArray("bannerList");
			for (int i = 0; bannerList != null && i < bannerList.size(); i++) {
				banners.add(new ImgInfo(bannerList.getString(i)));
			}
			// The third argument is true only when there are two or more banners.
			posterView.setData(banners, this, banners.size() > 1, 3, 1);
			// The list is replaced rather than appended, so together with page = 1 a refresh
			// discards the pages added by earlier load-more calls.
			adapter.setDataList(JSON.parseArray(String.valueOf(home.getJSONArray("designList")), ListViewItemInfo.class));
			page = 1;
			break;
		case 2:
			listView.stopLoadMore();
			List<ListViewItemInfo> more = JSON.parseArray(String.valueOf(JSON.parseObject(json).getJSONArray("designList")), ListViewItemInfo.class);
			// Null and empty both mean the end of the list: the user gets a toast and page stays
			// as it is.
			if (more == null || more.isEmpty()) {
				showToast(getResources().getString(R.string.no_more_date));
			} else {
				page++;
				adapter.addToLast(more);
			}
			break;
		case 3:
		case 11:
			filterButton.setVisibility(whichRequest == 3 ? View.VISIBLE : View.GONE);
			break;
		case 4:
			// getIntValue gives 0 when unreadNum is missing, which hides the badge; a value of 5
			// shows it with the text 5.
			int unread = JSON.parseObject(json).getIntValue("unreadNum");
			unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			unreadText.setText(String.valueOf(unread));
			break;
		case 10:
			// A failed home request may come from a refresh or a load-more, so both spinners are
			// stopped and page is left unchanged.
			listView.stopRefresh();
			listView.stopLoadMore();
			break;
		}
	}
}
