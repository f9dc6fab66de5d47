/*
 * Opens the problem-goods screen for one batch, passing its batch name as "orderBatch" and its
 * unformatted planned arrival time as "planArrTime". Both values are read from groups at click
 * time, not when the row was bound.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.ProblemGoodsActivity;

class ProblemGoodsListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final int groupPosition;
		
		ProblemGoodsListener(CheckExpandableAdapter adapter, int groupPosition){
			this.adapter = adapter;
			this.groupPosition = groupPosition;
			
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.fragment.getActivity(), ProblemGoodsActivity.class);
			intent.putExtra("orderBatch", adapter.groups.get(groupPosition).orderBatchName);
			intent.putExtra("planArrTime", adapter.groups.get(groupPosition).planArrTime);
			adapter.fragment.startActivity(intent);
		}
	}
