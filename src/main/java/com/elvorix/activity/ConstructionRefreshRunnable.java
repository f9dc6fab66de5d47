/*
 * Reloads the first page of procedures for the one selected in ConstructionActivity's adapter. It
 * runs off the same request as the next-page runnable.
 */
package com.elvorix.activity;

import com.elvorix.api.AppConfig;

class ConstructionRefreshRunnable implements Runnable {

	final ConstructionActivity constructionActivity;

	ConstructionRefreshRunnable(ConstructionActivity activity) {
		this.constructionActivity = activity;
	}

	/**
	 * Requests procedures for the adapter's selectedProcedureId with the fixed arguments "1" and "3"
	 * and a final 1.
	 */
	@Override
	public void run() {
		AppConfig.requestQueue
				.getSwitchConstructionProcedure(
						this.constructionActivity,
						this.constructionActivity.procedureAdapter.selectedProcedureId,
						"1","3",
						1);
	}

}
