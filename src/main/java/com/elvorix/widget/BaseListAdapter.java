/*
 * Base for adapters that own one in-memory list. Every mutator changes that list and then calls
 * notifyDataSetChanged, so the attached view redraws from it. Subclasses supply getView.
 */
package com.elvorix.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * list, mList and items are one list; context and mContext one context.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public final List<T> list = new ArrayList<T>();
	public final List<T> mList = list;
	public final List<T> items = list;
	public final Context context;
	public final Context mContext;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	public Context getContext() {
		return context;
	}

	public void addToFirst(List<T> data) {
		if (data != null) {
			// Null data adds nothing but still triggers a notify.
			list.addAll(0, data);
		}
		notifyDataSetChanged();
	}

	public void addToLast(List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * A position outside the list removes nothing.
	 */
	public void remove(int position) {
		if (position >= 0 && position < list.size()) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void setDataList(List<T> data) {
		list.clear();
		addToLast(data);
	}

	public List<T> getDataList() {
		// Returns the live list, not a copy. Changing it directly needs a notifyDataSetChanged
		// afterwards.
		return list;
	}
}
