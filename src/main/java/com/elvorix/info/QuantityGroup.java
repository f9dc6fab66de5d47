/*
 * Keyed group of QuantityInfo children with the group's total amount.
 */
package com.elvorix.info;

import java.util.List;

public class QuantityGroup {
	public String key;
	public double amount;//该父级项目下的所有子级项目的总金额
	public List<QuantityInfo> children;//存放子级项目所在实体
}
