package com.umeng.socialize.media;

/** Stand-in for Umeng social's obfuscated QQShareContent (com.umeng.socialize.media.g). */
public class g extends com.umeng.socialize.media.BaseShareContent {
}
