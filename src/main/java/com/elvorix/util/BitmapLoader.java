/*
 * Creates the single instance lazily; synchronized so two threads cannot each build one.
 */
package com.elvorix.util;

/**
 * Shared loader instance; the banners only make sure it exists.
 */
public class BitmapLoader{
	private static BitmapLoader instance;

	public static synchronized BitmapLoader getInstance(){
		if(instance == null){
			instance = new BitmapLoader();
		}
		return instance;
	}
}
