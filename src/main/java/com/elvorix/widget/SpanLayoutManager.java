/*
 * A GridLayoutManager subclass that fixes the grid to vertical with the given column count and
 * adds no behaviour of its own.
 */
package com.elvorix.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid of spanCount columns. Its auto-measure (on by default since 23.2) makes a
 * wrap_content RecyclerView inside a list row as tall as the sum of its rows.
 */
public class SpanLayoutManager extends GridLayoutManager{
	public SpanLayoutManager(Context context, int spanCount){
		super(context, spanCount);
	}
}
