package com.umeng.socialize.media;

/** Stand-in for Umeng social's obfuscated SinaShareContent (com.umeng.socialize.media.n). */
public class n extends com.umeng.socialize.media.BaseShareContent {
}
