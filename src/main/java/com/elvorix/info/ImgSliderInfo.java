/*
 * Slider entry pairing a picture with a URL, an integer state, timestamps and validity.
 */
package com.elvorix.info;

//轮转设置
public class ImgSliderInfo {
	public String id;
	public String pic;
	public String url;
	public int state;
	public String createTime;
	public String updateTime;
	public String valid;//有效状态

}
