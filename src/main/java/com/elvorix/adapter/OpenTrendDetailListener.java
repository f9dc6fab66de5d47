/*
 * Opens the detail screen for one construction trend, passing its id as the "trendid" extra. The
 * trend is captured when the row is bound, so each click opens the entry that row showed at that
 * time.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.ConstructionDetailsActivity;
import com.elvorix.info.ConstructionNodeTrendInfo;

class OpenTrendDetailListener implements View.OnClickListener{
	final ConstructionNodeTrendInfo trend;
	final ConstructionTrendAdapter owner;

	OpenTrendDetailListener(ConstructionTrendAdapter owner, ConstructionNodeTrendInfo trend){
		this.owner = owner;
		this.trend = trend;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("trendid", trend.id);
		intent.setClass(owner.activity, ConstructionDetailsActivity.class);
		owner.activity.startActivity(intent);
		// The new screen slides in from the right while the current one stays still.
		owner.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
	}
}
