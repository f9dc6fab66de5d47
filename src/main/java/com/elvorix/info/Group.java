/*
 * Named project category with an amount and its ProjectAndProductInfo children.
 */
package com.elvorix.info;

import java.util.List;

public class Group {
	public String projectSortName;
	public double amount;

	public List<ProjectAndProductInfo> children;//存放项目所在实体
}
