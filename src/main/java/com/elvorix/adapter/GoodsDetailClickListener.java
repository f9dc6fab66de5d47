/*
 * Opens GoodsDetailActivity for a QuantityInfo row that is a product, passing its SKU code and
 * amount. A row with no SKU code has no goods page, so it shows a long toast instead.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.QuantityInfo;
import com.elvorix.util.StringUtils;

class GoodsDetailClickListener implements View.OnClickListener{

        final QuantityAdapter adapter;
        final QuantityInfo info;

        GoodsDetailClickListener(QuantityAdapter adapter, QuantityInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

		@Override
		public void onClick(View v) {
			// StringUtils.isNull chooses the branch. Only a non-null SKU code leads to navigation.
			if (StringUtils.isNull(info.skuCode)) {
				Toast.makeText(adapter.context, "该自选商品由业主自行选购", Toast.LENGTH_LONG).show();
			} else {
				Intent skuIntent = new Intent();
				skuIntent.putExtra("skuCode", info.skuCode);
				skuIntent.putExtra("amount", info.amount);
				skuIntent.setClass(adapter.context, GoodsDetailActivity.class);
				adapter.context.startActivity(skuIntent);
			}
		}
    }
