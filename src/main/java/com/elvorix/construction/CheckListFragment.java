/*
 * Shows the acceptance checklist as an expandable list whose groups all start opened. onCreateView
 * builds the view and raises a loading dialog. Each onResume sends a checklist request through the
 * shared AppConfig.requestQueue, and the answer comes back through RETURN_Data. That method parses
 * the "orderBatchGoodsAreaList" array into CheckGroupInfo groups and installs a fresh adapter.
 */
package com.elvorix.construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.CheckExpandableAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.CheckGroupInfo;

import java.util.List;

/**
 * 验收清单列表fragment
 */
public class CheckListFragment extends BaseFragment {

	private ExpandableListView mExpandableListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_check, container, false);
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.el_check);
		// Passing null removes the default expand/collapse arrow from every group.
		mExpandableListView.setGroupIndicator(null);
		showLoadingDialog(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired with onPageEnd in onPause under the same class name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Runs on every resume, so returning to the page reloads the list.
		AppConfig.requestQueue.checkList(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void RETURN_Data(String jsonStr, int requestId, boolean isCache) {
		if (requestId == 0) {// 验收清单
			dismissLoadingDialog();
			// The dialog is closed before parsing, so it also closes when the array is absent and
			// nothing is shown.
			JSONObject orderBatchJsonObject = (JSONObject) JSON.parse(jsonStr);
			JSONArray orderBatchGoodsAreaList = orderBatchJsonObject.getJSONArray("orderBatchGoodsAreaList");
			if (orderBatchGoodsAreaList != null) {
				List<CheckGroupInfo> checkGroupInfos = JSON.parseArray(orderBatchGoodsAreaList.toString(), CheckGroupInfo.class);
				CheckExpandableAdapter checkExpandableAdapter = new CheckExpandableAdapter(this, checkGroupInfos);
				mExpandableListView.setAdapter(checkExpandableAdapter);
				/* 把所有的父项展开 */
				for (int i = 0; i < checkExpandableAdapter.getGroupCount(); i++) {
					// Expansion runs after setAdapter because getGroupCount comes from the adapter
					// just installed.
					mExpandableListView.expandGroup(i);
				}
				checkExpandableAdapter.notifyDataSetChanged();
			}
		} else {
			// Any reply with a request id other than 0 sends the checklist request again.
			AppConfig.requestQueue.checkList(this);
		}

	}

}
