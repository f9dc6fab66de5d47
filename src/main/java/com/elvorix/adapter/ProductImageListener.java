/*
 * Reuses PhotoLoadingListener unchanged, accepting only a ProductAdapter as its adapter.
 */
package com.elvorix.adapter;

/**
 * 产品图片ImageLoader监听器，与工地照片的相同
 */
class ProductImageListener extends PhotoLoadingListener {

	ProductImageListener(ProductAdapter adapter) {
		super(adapter);
	}
}
