package com.umeng.socialize.d.b;

/** Stand-in for Umeng social's obfuscated WeiXinShareContent (com.umeng.socialize.d.b.a). */
public class a_2 extends com.umeng.socialize.media.BaseShareContent {
}
