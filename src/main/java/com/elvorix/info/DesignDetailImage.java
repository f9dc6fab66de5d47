package com.elvorix.info;

public class DesignDetailImage {
	/**
	 * seq is text, so a text sort puts "10" before "2"; parse it before ordering.
	 */
	public String seq;	//顺序
	public String imgUrl;	//图片地址
	public String imgDescription;	//图片描述
}
