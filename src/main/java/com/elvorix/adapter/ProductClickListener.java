/*
 * Opens GoodsDetailActivity for a Product row, sending productSkuCode as "skuCode" and
 * productAmount as "amount". These are the same keys GoodsDetailClickListener sends, so both open
 * that screen the same way. A product with no SKU code shows the choose_and_buy string in a long
 * toast instead.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.Product;
import com.elvorix.util.StringUtils;

class ProductClickListener implements View.OnClickListener {

    final ProductAdapter adapter;
    final Product product;

    ProductClickListener(ProductAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNull(product.productSkuCode)) {
            // The message is read from resources through the adapter's context, which is also the
            // context used to start the activity in the other branch.
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.choose_and_buy), Toast.LENGTH_LONG).show();
        } else {
            Intent skuIntent = new Intent();
            skuIntent.putExtra("skuCode", product.productSkuCode);
            skuIntent.putExtra("amount", product.productAmount);
            skuIntent.setClass(adapter.context, GoodsDetailActivity.class);
            adapter.context.startActivity(skuIntent);
        }
    }
}
