package com.elvorix.activity;

import com.elvorix.api.AppConfig;

class ConstructionSecondProcedureRunnable implements Runnable {

	final ConstructionActivity constructionActivity;

	ConstructionSecondProcedureRunnable(ConstructionActivity activity) {
		this.constructionActivity = activity;
	}

	/**
	 * Same request as ConstructionProcedureRunnable, but starts from the activity's offset as a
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
