/*
 * A plain holder with public fields that the constructor fills; all three values are strings,
 * including inspectionStatus.
 */
package com.elvorix.info;

/**
 * One checked row of the problem-goods report, sent as JSON.
 */
public class ProblemGoodsInfo {
	public String id;
	public String inspectionStatus;
	public String remark;

	public ProblemGoodsInfo(String id, String inspectionStatus, String remark) {
		this.id = id;
		this.inspectionStatus = inspectionStatus;
		this.remark = remark;
	}
}
