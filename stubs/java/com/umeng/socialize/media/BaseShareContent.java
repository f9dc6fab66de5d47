package com.umeng.socialize.media;

/** Stand-in for Umeng social's BaseShareContent, the parent of the per-platform share contents. */
public class BaseShareContent {
	public String title, content, targetUrl;
	public UMImage image;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
