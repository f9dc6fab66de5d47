package com.umeng.socialize.media;

/** Stand-in for Umeng social's BaseShareContent, the parent of the per-platform share contents: no platform is reached, so nothing is kept. */
public class BaseShareContent {
	public void setTitle(String title) {
	}

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
