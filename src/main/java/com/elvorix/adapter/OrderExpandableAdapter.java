/*
 * Feeds an expandable order list: each Group is a header row showing its sort name, amount and
 * 1-based number, and each child row holds two non-scrolling lists, one of projects and one of
 * products. The groups list is kept by reference, so counts and rows read it live at each call.
 * Each child bind builds new ProductAdapter and ProjectAdapter instances and fills them from the
 * child's productVO and projectVO.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.OrderActivity;
import com.elvorix.info.Group;
import com.elvorix.info.ProjectAndProductInfo;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.NoScrollListView;

import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
	private OrderActivity activity;
	private List<Group> groups;
	private String designId;

	public OrderExpandableAdapter(OrderActivity activity, List<Group> groups, String designId) {
		this.activity = activity;
		this.groups = groups;
		this.designId = designId;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Group and child ids are a constant 0, and hasStableIds returns false to match.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String name = groups.get(groupPosition).projectSortName;
		double money = groups.get(groupPosition).amount;
		OrderGroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_quantity_order_group, null);
			holder = new OrderGroupViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_quantity_group_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_quantity_group_money);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_quantity_group_num);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.lineView = (ImageView) convertView.findViewById(R.id.iv_group_line);
			convertView.setTag(holder);
		} else {
			holder = (OrderGroupViewHolder) convertView.getTag();
		}
		holder.nameView.setText(name);
		// An amount of exactly 0 leaves the money blank; any other amount is shown after a ¥ sign
		// in the text from CommonUtils.decimalFormatForStr.
		if (money == 0) {
			holder.moneyView.setText("");
		} else {
			holder.moneyView.setText("¥"+ CommonUtils.decimalFormatForStr(money));
		}

		// The shown number is 1-based, so group 0 displays 1.
		holder.numView.setText((groupPosition + 1) + "");
		// Expanded groups show the up arrow and hide the divider line; collapsed groups show the
		// down arrow and the line.
		if (isExpanded) {
			holder.arrowView.setBackgroundResource(R.mipmap.icon_jiantou_up_small);
            holder.lineView.setVisibility(View.GONE);
		} else {
			holder.arrowView.setBackgroundResource(R.mipmap.icon_jiantou_down_small);
            holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	@SuppressLint("InflateParams") 
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProjectAndProductInfo pNpInfo = groups.get(groupPosition).children.get(childPosition);
		OrderChildViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_cost_fee_item_child, null);
			holder = new OrderChildViewHolder();
			holder.productList = (NoScrollListView) convertView.findViewById(R.id.product_list);
			holder.projectList = (NoScrollListView) convertView.findViewById(R.id.project_list);
			convertView.setTag(holder);
		} else {
			holder = (OrderChildViewHolder) convertView.getTag();
		}

		// Fresh adapters on each bind mean a recycled child view never keeps the previous child's
		// rows.
		ProductAdapter productAdapter = new ProductAdapter(activity);
		holder.productList.setAdapter(productAdapter);
		// designId is passed on to the project rows.
		ProjectAdapter projectAdapter = new ProjectAdapter(activity,designId);
		holder.projectList.setAdapter(projectAdapter);

		// A set fliter flag hides both lists, and their adapters stay empty.
		if (pNpInfo.fliter) {
			holder.productList.setVisibility(View.GONE);
			holder.projectList.setVisibility(View.GONE);
		} else {
			holder.productList.setVisibility(View.VISIBLE);
			holder.projectList.setVisibility(View.VISIBLE);
			// Each list is shown only when its data is non-empty, so projectVO and productVO must
			// be non-null here.
			if (pNpInfo.projectVO.size() == 0) {
				holder.projectList.setVisibility(View.GONE);
			} else {
				holder.projectList.setVisibility(View.VISIBLE);
				projectAdapter.addToLast(pNpInfo.projectVO);
			}

			if (pNpInfo.productVO.size() == 0) {
				holder.productList.setVisibility(View.GONE);
			} else {
				holder.productList.setVisibility(View.VISIBLE);
				productAdapter.addToLast(pNpInfo.productVO);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Header views cached per group row: name, amount, number, expand arrow and divider line.
	 */
	private class OrderGroupViewHolder {
		private TextView nameView;
		private TextView moneyView;
		private TextView numView;
		private ImageView arrowView;
        private ImageView lineView;

	}

	private class OrderChildViewHolder {
		private NoScrollListView projectList;
		private NoScrollListView productList;
	}
}
