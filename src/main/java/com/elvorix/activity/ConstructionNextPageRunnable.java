/*
 * Loads the next page of procedures for the one selected in ConstructionActivity's adapter; offset
 * is read when run, so the position current at that moment is used.
 */
package com.elvorix.activity;

import com.elvorix.api.AppConfig;

class ConstructionNextPageRunnable implements Runnable {

	final ConstructionActivity constructionActivity;

	ConstructionNextPageRunnable(ConstructionActivity activity) {
		this.constructionActivity = activity;
	}

	/**
	 * Same request as ConstructionRefreshRunnable, but starts from the activity's offset as a
	 * string and passes a final 2.
	 */
	@Override
	public void run() {
		AppConfig.requestQueue
				.getSwitchConstructionProcedure(
						this.constructionActivity,
						this.constructionActivity.procedureAdapter.selectedProcedureId,
						this.constructionActivity.offset + "", "3",
						2);
	}

}
