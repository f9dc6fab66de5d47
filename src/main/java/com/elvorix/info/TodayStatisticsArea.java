/*
 * Decoration request counts for today and for the month, plus the day of the month.
 */
package com.elvorix.info;

public class TodayStatisticsArea {

	//装修人数
	public int todayDecorationRequestNum ;
	public int monthDecorationRequestNum;
	public int dayOfMonth;
}
