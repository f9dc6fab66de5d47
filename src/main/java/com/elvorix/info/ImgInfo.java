/*
 * Wraps a single saved image file name, set by the constructor and exposed through a getter and
 * setter.
 */
package com.elvorix.info;

public class ImgInfo {
	
	public String img_save_name;//文件保存名

    public ImgInfo(String img_save_name){
        this.img_save_name = img_save_name;
    }

	public String getImg_save_name() {
		return img_save_name;
	}

	public void setImg_save_name(String img_save_name) {
		this.img_save_name = img_save_name;
	}
}
