/*
 * Product line: image, name, unit, SKU codes, string price, double amount, float quantity.
 */
package com.elvorix.info;

public class Product {

	public String productImageUrl;
	public String productName;
	public String productUnit;
	public String productSkuCode;
	public String productPrice;
	public double productAmount;
	public float productQty;
	public String skuCode;
}
