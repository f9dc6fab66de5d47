package com.umeng.socialize.d.b;

/** Stand-in for Umeng social's obfuscated CircleShareContent (com.umeng.socialize.d.b.c). */
public class c extends com.umeng.socialize.media.BaseShareContent {
}
