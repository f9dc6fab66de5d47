/*
 * Lists main materials with their order total. onCreateView attaches an empty MaterialListAdapter
 * and raises the loading dialog. RETURN_Data, whatever its flag, puts "orders.amount" into the
 * total. It then merges the children of every group in the top-level "children" array into one
 * list for the adapter.
 */
package com.elvorix.construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.MaterialListAdapter;
import com.elvorix.info.MaterialInfo;
import com.elvorix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料主材列表fragment
 */
public class MaterialListFragment extends BaseFragment {

	private TextView mTV_TotalMoney;
	private MaterialListAdapter mAdapter;
	/**
	 * A field that is never cleared, so it also keeps the items from earlier replies.
	 */
	private List<MaterialInfo> mMaterialInfos = new ArrayList<MaterialInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_material_list, container, false);
		ListView mListView = (ListView) view.findViewById(R.id.lv_Material);
		mTV_TotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
		mAdapter = new MaterialListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		showLoadingDialog(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void RETURN_Data(String jsonStr, int flag, boolean isCache) {
		// Closed for every reply, empty ones included.
		dismissLoadingDialog();
		if (!StringUtils.isNull(jsonStr)) {
			JSONObject mJSONObject = JSON.parseObject(jsonStr);
			JSONObject orders = mJSONObject.getJSONObject("orders");
			String totalMoney = orders.getString("amount");
			// The amount string is shown as received, with no number formatting.
			mTV_TotalMoney.setText(getResources().getString(R.string.total) + totalMoney);
			JSONArray childrens = JSON.parseObject(jsonStr).getJSONArray("children");
			// Example: children [{children:[a,b]},{children:[c]}] adds a, b, c in that order.
			for (int i = 0; i < childrens.size(); i++) {
				JSONObject group = childrens.getJSONObject(i);
				JSONArray groupChildren = group.getJSONArray("children");
				List<MaterialInfo> groupMaterials = JSON.parseArray(
						groupChildren.toString(), MaterialInfo.class);
				mMaterialInfos.addAll(groupMaterials);
			}
			mAdapter.addToLast(mMaterialInfos);
			mAdapter.notifyDataSetChanged();
		}
	}

}
