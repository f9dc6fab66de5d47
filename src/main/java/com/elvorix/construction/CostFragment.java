/*
 * Shows the project cost list: a total amount plus an expandable list of groups, with child items
 * flagged when a neighbour shares their bind SKU code. With a network, onCreateView asks for the
 * order code (request id 1). A good reply stores the order code and id in AppSettings, shows the
 * cost panel and requests the cost order, whose reply (id 0) is cached per user and rendered.
 * Without a network, the cached reply is read under the same key and rendered by showCostList.
 */
package com.elvorix.construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.QuantityAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.application.MyApplication;
import com.elvorix.info.BackView;
import com.elvorix.info.QuantityGroup;
import com.elvorix.info.QuantityInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.List;

/**
 * 工程清单
 */
public class CostFragment extends BaseFragment {
	private ExpandableListView mListView;
	private TextView mTV_TotalMoney;
	/**
	 * ll_cost holds the list and total; ll_noorder replaces it when the order-code request fails.
	 */
	private LinearLayout ll_cost,ll_noorder;
	/**
	 * Replaced by a new adapter each time a list is rendered.
	 */
	private QuantityAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cost, container, false);
		
		ll_cost=(LinearLayout) view.findViewById(R.id.ll_cost);
		ll_noorder=(LinearLayout) view.findViewById(R.id.ll_no_order);
		TextView mTV_Title=(TextView) view.findViewById(R.id.tv_Title);
		mTV_TotalMoney=(TextView) view.findViewById(R.id.tv_total_money);
		mTV_Title.setText(getResources().getString(R.string.costList));
		
		mListView=(ExpandableListView) view.findViewById(R.id.el_cost);
		mListView.setGroupIndicator(null);
		showLoadingDialog(false);
		if (CommonUtils.isNetworkAvailable()) {
			// The second argument 1 is the id RETURN_Data receives for this reply.
			AppConfig.requestQueue.getOrderCode(this, 1);
		} else {
			// 无网络时显示缓存的清单
			String costListJson = MyApplication.getACache().getAsString(AppSettings.getString(getActivity(), "USER_ID", "")+"costList");
			// The key is the stored USER_ID plus "costList", the same key written after a
			// successful id 0 reply, so each user reads only their own cached list.
			if (costListJson != null && !costListJson.equals("")) {
				showCostList(costListJson);
				ll_cost.setVisibility(View.VISIBLE);
			}
			// The message is shown and the dialog closed whether or not a list was cached.
			Toast.makeText(getActivity(), "当前网络不可用，请检查网络！" , Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}
		return view;
	}
	/**
	 * Renders a cached reply the way RETURN_Data case 0 does, but without caching it again.
	 * "orders" is needed for the total and "children" for the groups, and a toast reports
	 * whichever is missing first.
	 */
	private void showCostList(String orderJson){
		JSONObject orders = JSON.parseObject(orderJson).getJSONObject("orders");
		if (orders == null) {
			showToast(getString(R.string.order_exception));
		}else{
			double totalMoney=orders.getDoubleValue("amount");
			// getDoubleValue yields 0 when "amount" is missing, so the label then shows a zero
			// total.
			mTV_TotalMoney.setText(getResources().getString(R.string.total)+CommonUtils.decimalFormatForStr(totalMoney));
			
			JSONArray orderArray = JSON.parseObject(orderJson).getJSONArray("children");
			if (orderArray == null) {
				showToast(getString(R.string.cost_list_exception));
			}else{

				
				List<QuantityGroup> groups=null;
				 if (orderArray != null) {
					 // The groups come from the same array the loop below walks, so groups.get(i)
					 // exists for every i.
					 groups = JSON.parseArray(orderArray.toString(), QuantityGroup.class);
					 mAdapter=new QuantityAdapter(getActivity(), groups);
					 mListView.setAdapter(mAdapter);
					 mAdapter.notifyDataSetChanged();
				}
				// Marks each child whose bindSkuCode equals that of the item just before or after
				// it, setting isBind on both members of a matching pair. Example with codes A, A,
				// B: index 0 matches index 1, index 1 matches its previous, index 2 differs from
				// A, giving true, true, false.
				for (int i = 0; i < orderArray.size(); i++) {//为每组的子项判断绑定关系
					List<QuantityInfo> quantityList=groups.get(i).children;
					int  size=quantityList.size();
					for (int j = 0; j < size; j++) {
						if(j==0){
							QuantityInfo quantityInfo=quantityList.get(j);
							QuantityInfo nextInfo=null;
							// The first item looks ahead only when the group has at least three
							// children. With exactly two, the pair is still caught when index 1 is
							// handled as the last item and compares backward. A single child is
							// never marked.
							if(j+1<size-1){
								nextInfo = quantityList.get(j+1);
							}
							if(nextInfo!=null){
								if(quantityInfo.bindSkuCode.equals(nextInfo.bindSkuCode)){
									quantityInfo.isBind=true;
									nextInfo.isBind=true;
								}
							}
							
						}else if(j==size-1){
							QuantityInfo quantityInfo=quantityList.get(j);
							QuantityInfo previousInfo=quantityList.get(j-1);
							if(quantityInfo.bindSkuCode.equals(previousInfo.bindSkuCode)){
								quantityInfo.isBind=true;
								previousInfo.isBind=true;
							}
						}else{
							QuantityInfo quantityInfo=quantityList.get(j);
							QuantityInfo previousInfo=quantityList.get(j-1);
							QuantityInfo nextInfo=quantityList.get(j+1);
							if(quantityInfo.bindSkuCode.equals(previousInfo.bindSkuCode)){
								quantityInfo.isBind=true;
								previousInfo.isBind=true;
							}
							if(quantityInfo.bindSkuCode.equals(nextInfo.bindSkuCode)){
								quantityInfo.isBind=true;
								nextInfo.isBind=true;
							}
						}
					}
				}
				// The adapter holds these same QuantityInfo objects, so refreshing it shows the
				// new isBind flags.
				mAdapter.notifyDataSetChanged();
			}
		}
		
		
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
		// flag 0 is the cost-order reply, flag 1 the order-code reply.
		switch (flag) {
		case 0:
			dismissLoadingDialog();
			if (StringUtils.isNull(jsonStr)) {
				showToast(getString(R.string.cost_list_exception));
			} else {
				// The "backView" object carries the status. Only status 200 leads to caching and
				// display; any other status leaves the screen as it was, with only the dialog
				// closed.
				BackView record = JSON.parseObject(JSON
						.parseObject(jsonStr).get("backView").toString(),
						BackView.class);
				if (record.status == 200) {
					// Saved before rendering, under the per-user key that onCreateView reads when
					// offline.
					MyApplication.getACache().put(AppSettings.getString(getActivity(), "USER_ID", "")+"costList", jsonStr);
					JSONObject orders = JSON.parseObject(jsonStr).getJSONObject("orders");
					if (orders == null) {
						showToast(getString(R.string.order_exception));
					}else{
						double totalMoney=orders.getDoubleValue("amount");
						mTV_TotalMoney.setText(getResources().getString(R.string.total)+CommonUtils.decimalFormatForStr(totalMoney));
						
						JSONArray orderArray = JSON.parseObject(jsonStr).getJSONArray("children");
						if (orderArray == null) {
							showToast(getString(R.string.cost_list_exception));
						}else{

							
							List<QuantityGroup> groups=null;
							 if (orderArray != null) {
								 groups = JSON.parseArray(orderArray.toString(), QuantityGroup.class);
								 mAdapter=new QuantityAdapter(getActivity(), groups);
								 mListView.setAdapter(mAdapter);
								 mAdapter.notifyDataSetChanged();
							}
							// Same neighbour-matching pass as in showCostList, except that the
							// adapter is refreshed after each group.
							for (int i = 0; i < orderArray.size(); i++) {//为每组的子项判断绑定关系
								List<QuantityInfo> quantityList=groups.get(i).children;
								int  size=quantityList.size();
								for (int j = 0; j < size; j++) {
									if(j==0){
										QuantityInfo quantityInfo=quantityList.get(j);
										QuantityInfo nextInfo=null;
										if(j+1<size-1){
											nextInfo = quantityList.get(j+1);
										}
										if(nextInfo!=null){
											if(quantityInfo.bindSkuCode.equals(nextInfo.bindSkuCode)){
												quantityInfo.isBind=true;
												nextInfo.isBind=true;
											}
										}
										
									}else if(j==size-1){
										QuantityInfo quantityInfo=quantityList.get(j);
										QuantityInfo previousInfo=quantityList.get(j-1);
										if(quantityInfo.bindSkuCode.equals(previousInfo.bindSkuCode)){
											quantityInfo.isBind=true;
											previousInfo.isBind=true;
										}
									}else{
										QuantityInfo quantityInfo=quantityList.get(j);
										QuantityInfo previousInfo=quantityList.get(j-1);
										QuantityInfo nextInfo=quantityList.get(j+1);
										if(quantityInfo.bindSkuCode.equals(previousInfo.bindSkuCode)){
											quantityInfo.isBind=true;
											previousInfo.isBind=true;
										}
										if(quantityInfo.bindSkuCode.equals(nextInfo.bindSkuCode)){
											quantityInfo.isBind=true;
											nextInfo.isBind=true;
										}
									}
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			
			break;
		case 1:
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			// record is null when the reply has no "backView", and that is handled like a failure.
			BackView record = jsonObject.getObject("backView", BackView.class);
			if (record != null && record.status == 200) {
				String orderCode = jsonObject.getString("orderCode");
				String orderStatus = jsonObject.getString("orderStatus");
				String orderId = jsonObject.getString("orderId");
				// Stored for later reads through AppSettings; orderStatus is read but not used
				// here.
				AppSettings.putString(getActivity(), "USER_ORDERCODE", orderCode);
				AppSettings.putString(getActivity(), "USER_ORDERID", orderId);
				ll_cost.setVisibility(View.VISIBLE);
				ll_noorder.setVisibility(View.GONE);
				// The loading dialog stays up; the case 0 reply closes it.
				AppConfig.requestQueue.costOrder(this, "");
			} else {
				// On failure the no-order panel replaces the cost panel and the dialog closes.
				ll_cost.setVisibility(View.GONE);
				ll_noorder.setVisibility(View.VISIBLE);
				dismissLoadingDialog();
			}
			break;
		default:
			break;
		}
	}

}
