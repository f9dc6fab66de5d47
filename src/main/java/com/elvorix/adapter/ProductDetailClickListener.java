package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.CheckChildInfo;

/**
 * Opens goods detail from the mixed-status footer row. Only skuCode is passed; unlike
 * ConfirmedGoodsDetailListener, no amount is sent.
 */
class ProductDetailClickListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final CheckChildInfo childInfo;
		
		ProductDetailClickListener(CheckExpandableAdapter adapter, CheckChildInfo childInfo){
			this.adapter = adapter;
			this.childInfo = childInfo;
			
		}
		@Override
		public void onClick(View v) {
			Intent to_intent = new Intent(adapter.fragment.getActivity(), GoodsDetailActivity.class);
			to_intent.putExtra("skuCode", childInfo.skuCode);
			adapter.fragment.getActivity().startActivity(to_intent);
		}
		
	}
