package com.umeng.socialize.bean;

/** Stand-in for Umeng social's SocializeEntity, handed to the listeners. */
public class SocializeEntity {
}
