/*
 * Opens goods detail for an item in a non-footer row, passing only its skuCode. The activity is
 * started from the fragment's host activity, so the fragment must be attached when the row is
 * tapped.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.CheckChildInfo;

class SingleItemDetailClickListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final CheckChildInfo childInfo;
		
		SingleItemDetailClickListener(CheckExpandableAdapter adapter, CheckChildInfo childInfo){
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
