/*
 * Project line mirroring Product's fields: image, name, unit, SKU, string price, amount, quantity.
 */
package com.elvorix.info;

public class Project {

	public String projectImageUrl;
	public String projectName;
	public String projectUnit;
	public String projectSkuCode;
	public String projectPrice;
	public double projectAmount;
	public float projectQty;
	
}
