/*
 * Click handler that starts GoodsDetailActivity from the fragment that hosts
 * CheckExpandableAdapter.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.CheckChildInfo;

/**
 * Opens goods detail from the all-confirmed footer row. It passes skuCode and also totalPrice
 * under "amount", for the row captured at bind time.
 */
class ConfirmedGoodsDetailListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final CheckChildInfo childInfo;
		
		ConfirmedGoodsDetailListener(CheckExpandableAdapter adapter, CheckChildInfo childInfo){
			this.adapter = adapter;
			this.childInfo = childInfo;
			
		}
		@Override
		public void onClick(View v) {
			// The fragment must be attached when the click happens, because its activity serves
			// both as the intent's context and as the one that starts the new screen.
			Intent to_intent = new Intent(adapter.fragment.getActivity(), GoodsDetailActivity.class);
			to_intent.putExtra("skuCode", childInfo.skuCode);
			to_intent.putExtra("amount", childInfo.totalPrice);
			adapter.fragment.getActivity().startActivity(to_intent);
		}
		
	}
