/*
 * Named group of design rendering images, each with a sequence, URL and description.
 */
package com.elvorix.info;

import java.util.List;

//设计方案详情
public class DesignDetailType {
	public String name;
	public List<DesignDetailImage>  imgList;//设计方案效果图
}
