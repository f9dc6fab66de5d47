/*
 * Opens the goods detail screen for one material, passing its skuCode and, under "amount", its
 * totalPrice.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.info.MaterialInfo;

class MaterialDetailClickListener implements View.OnClickListener {

  final MaterialListAdapter adapter;
  final MaterialInfo material;

  MaterialDetailClickListener(MaterialListAdapter adapter, MaterialInfo material) {
    this.adapter = adapter;
    this.material = material;
  }

  @Override public void onClick(View v) {
    // The adapter's activity serves as the context for both the intent and the launch.
    Intent intent = new Intent(adapter.activity, GoodsDetailActivity.class);
    intent.putExtra("skuCode", material.skuCode);
    intent.putExtra("amount", material.totalPrice);
    adapter.activity.startActivity(intent);
  }
}
