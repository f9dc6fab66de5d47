/*
 * Pairs Project and Product lists with a boolean fliter flag.
 */
package com.elvorix.info;

import java.util.List;

public class ProjectAndProductInfo {
	public List<Project> projectVO;// 存放项目集合
	public List<Product> productVO;// 存放产品集合
	public boolean fliter;
}
