/*
 * Binds a two-level list of delivery batches and the goods received in each batch, and wires each
 * row's buttons and checkboxes to small listener classes. Each group row shows the batch name and
 * planned arrival day, plus an arrow that follows the expanded state. Child rows share selection
 * state with those listeners through the package-visible groups list. Each child's isCheck and
 * each group's isChoose are read here when binding and written by the listeners, which call
 * notifyDataSetChanged so this adapter rebinds. The last child of a group carries a batch footer,
 * which changes form once every item in the batch is confirmed.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.construction.CheckListFragment;
import com.elvorix.info.CheckChildInfo;
import com.elvorix.info.CheckGroupInfo;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CheckExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Fragment that supplies resources for the status colours; it is also handed to listeners that
	 * start activities or issue the one-key confirm request.
	 */
	CheckListFragment fragment;
	/**
	 * Batches shown as groups. The field holds the caller's list reference, and listeners in this
	 * package read and change these objects directly.
	 */
	List<CheckGroupInfo> groups;

	public CheckExpandableAdapter(CheckListFragment fragment,
			List<CheckGroupInfo> groups) {
		this.fragment = fragment;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each child is one goods entry in the batch's orderGoodsReceivingWithOrderBatchList, so
		// counts and lookups all index into that list.
		return groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and every child reports id 0, so ids cannot tell rows apart.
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

	/**
	 * Caches the group row's views in the row's tag, so a recycled group row skips findViewById.
	 */
	class GroupViewHolder {
		public TextView groupName;
		public ImageView arrowImage;
	}

	@SuppressLint({ "InflateParams", "SetTextI18n" })
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String batchName = groups.get(groupPosition).orderBatchName;
		String planArrTime = groups.get(groupPosition).planArrTime;
		GroupViewHolder groupViewHolder = null;
		String arrivalDate = "";
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// one in its tag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.item_fragment_check_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.groupName = (TextView) convertView
					.findViewById(R.id.tv_quantity_group_name);
			groupViewHolder.arrowImage = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// arrivalDate stays empty when planArrTime is empty or cannot be parsed.
		if (!StringUtils.isNull(planArrTime)) {
			arrivalDate = getDateString(planArrTime);
		}

		// Batch name and day are dropped into fixed text; when the time is missing or cannot be
		// parsed, the day part is simply empty.
		groupViewHolder.groupName.setText("第" + batchName + "批于" + arrivalDate + "到货");
		// The arrow image depends on isExpanded, so it must be set on every bind, including
		// recycled rows that were last shown in the other state.
		if (isExpanded) {
			groupViewHolder.arrowImage.setBackgroundResource(R.mipmap.btn_shouqi);
		} else {
			groupViewHolder.arrowImage.setBackgroundResource(R.mipmap.btn_zhankai_gongliao);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Counts items in this batch whose inspectionStatus is "01", the confirmed state, as the
		// loop below advances.
		int count=0;
		CheckChildInfo childInfo = groups.get(groupPosition)
				.orderGoodsReceivingWithOrderBatchList.get(childPosition);
		List<String> projectStrings = new ArrayList<String>();
		// Only the last child carries the group footer; other children get the plain item layout
		// in the else branch. In every branch convertView is replaced by a fresh inflation,
		// because the three child layouts depend on position.
		if (isLastChild) {
			LayoutInflater projectInflater = LayoutInflater.from(parent.getContext());
			// the row is rebuilt on every pass; the last pass decides whether all goods are confirmed
			for (int i = 0; i < groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList.size(); i++) {
				// Every item's inspectionStatus must be non-null, or equals throws here.
				if(groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList.get(i).inspectionStatus.equals("01")){
					count++;
				}
				// count can equal the size only on the last pass, and only if every item is "01".
				// Example: statuses "01","01","01" give counts 1, 2, 3, so the first two passes
				// build the mixed footer and the third replaces it with the confirmed layout. With
				// "00","01","01" the count ends at 2 of 3, and the mixed footer stays.
				if(count==groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList.size()){
					// All goods confirmed: this footer has no checkboxes or batch actions, only
					// the item and a link to its confirmed detail.
					convertView = projectInflater.inflate(R.layout.item_fragment_check_child_four, null);
					ImageView projectImgView = (ImageView) convertView
							.findViewById(R.id.iv_projectImg);
					TextView projectNameView = (TextView) convertView
							.findViewById(R.id.tv_projectName);
					TextView projectNumView = (TextView) convertView
							.findViewById(R.id.tv_projectNum);
					TextView projectMoneyView = (TextView) convertView
							.findViewById(R.id.tv_projectMoney);
					TextView projectCheckView = (TextView) convertView
							.findViewById(R.id.tv_project_check);
					// 项目详情页跳转
					LinearLayout project_todetail = (LinearLayout) convertView
							.findViewById(R.id.ll_project);
					// Details for an item in an all-confirmed batch open through
					// ConfirmedGoodsDetailListener rather than ProductDetailClickListener.
					android.view.View.OnClickListener project_listener = new ConfirmedGoodsDetailListener(
							this, childInfo);
					project_todetail.setOnClickListener(project_listener);

					// A missing picture shows the default image; otherwise the image loader fills
					// the view from goodsPic.
					if (StringUtils.isNull(childInfo.goodsPic)) {
						projectImgView.setImageResource(R.mipmap.normal_pic);
					} else {
						// 图片
						ImageLoader.getInstance().displayImage(childInfo.goodsPic,
								projectImgView);
					}
					projectNameView.setText(childInfo.goodsName);
					int quantity = (int) childInfo.quantity;
					if (quantity - childInfo.quantity == 0) {
						projectNumView.setText(quantity + childInfo.goodsUnits);
					} else {
						projectNumView.setText(childInfo.quantity + childInfo.goodsUnits);
					}
					projectNumView.setText(childInfo.quantity + childInfo.goodsUnits);
					projectMoneyView.setText("￥"+CommonUtils.decimalFormatForStr(childInfo.totalPrice));
					// "00" shows the unconfirmed label, "01" shows the confirmed label, and any
					// other code shows a third label, each in its own colour.
					if (childInfo.inspectionStatus.equals("00")) {
						projectCheckView.setText("未确认");
						projectCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.no_sure));
					} else if (childInfo.inspectionStatus.equals("01")) {
						projectCheckView.setText("已确认");
						projectCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.c_project_check));
					} else {
						projectCheckView.setText("宜加介入");
						projectCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.progress_bg));
					}

				} else {
					// Some goods are still unconfirmed: this footer holds the item plus the batch
					// select-all box, the problem-goods button and the one-key confirm button.
					convertView = LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_fragment_check_child_two, null);
					Button btn_check = (Button) convertView
							.findViewById(R.id.confirm_goods_receipt);
					// 填充数据
					TextView productMoneyView = (TextView) convertView
							.findViewById(R.id.tv_productMoney);
					TextView productNameView = (TextView) convertView
							.findViewById(R.id.tv_productName);
					TextView productNumView = (TextView) convertView
							.findViewById(R.id.tv_productNum);

					TextView productCheckView = (TextView) convertView
							.findViewById(R.id.tv_product_check);

					// 货品详情页跳转
					LinearLayout product_todetail = (LinearLayout) convertView
							.findViewById(R.id.ll_project);
					android.view.View.OnClickListener product_listener = new ProductDetailClickListener(
							this, childInfo);
					product_todetail.setOnClickListener(product_listener);
					// CheckBox勾选
					final CheckBox checkBox = (CheckBox) convertView
							.findViewById(R.id.cb_check);
					ImageView productImgView = (ImageView) convertView
							.findViewById(R.id.iv_productImg);

					if (StringUtils.isNull(childInfo.goodsPic)) {
						productImgView.setImageResource(R.mipmap.normal_pic);
					} else {
						// 图片
						ImageLoader.getInstance().displayImage(
								childInfo.goodsPic, productImgView);
					}

					productNameView.setText(childInfo.goodsName);
					// A whole quantity drops its decimal part. For example, 3.0 casts to 3, the
					// difference is 0, and the row shows "3" plus units. A quantity of 2.5 fails
					// the test and shows as "2.5".
					int quantity = (int) childInfo.quantity;
					if (quantity - childInfo.quantity == 0) {
						productNumView.setText(quantity + childInfo.goodsUnits);
					} else {
						productNumView.setText(childInfo.quantity + childInfo.goodsUnits);
					}
					productMoneyView.setText("￥"+CommonUtils.decimalFormatForStr(childInfo.totalPrice));
					// 设置监听
					android.view.View.OnClickListener child_checkListener = new ChildCheckListener(
							this, childInfo, checkBox, groupPosition);
					checkBox.setOnClickListener(child_checkListener);
					// The box is set from the model after the listener is attached, so each rebind
					// shows the state kept in childInfo rather than the fresh layout's default.
					checkBox.setChecked(childInfo.isCheck);
					if (childInfo.inspectionStatus.equals("00")) {
						productCheckView.setText("未确认");
						productCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.no_sure));
					} else if (childInfo.inspectionStatus.equals("01")) {
						// Confirmed items hide their checkbox, so they cannot be ticked for
						// another confirm from this row.
						checkBox.setVisibility(View.GONE);
						productCheckView.setText("已确认");
						productCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.c_project_check));
					} else {
						productCheckView.setText("宜加介入");
						productCheckView.setTextColor(fragment.getResources()
								.getColor(R.color.progress_bg));
					}

					CheckBox selectAllBox = (CheckBox) convertView
							.findViewById(R.id.all_check);
					// Select-all mirrors the group's isChoose, which GroupCheckListener sets and
					// the per-item listeners clear.
					selectAllBox
							.setChecked(groups.get(groupPosition).isChoose);
					android.view.View.OnClickListener group_checkListener = new GroupCheckListener(
							this, groupPosition);
					selectAllBox.setOnClickListener(group_checkListener);
					android.view.View.OnClickListener problemGoodsListener = new ProblemGoodsListener(
							this, groupPosition);
					Button btn_questionGoods = (Button) convertView
							.findViewById(R.id.btn_question);
					btn_questionGoods.setOnClickListener(problemGoodsListener);
					// The one-key listener gets the same list object the loop above reads; it
					// scans this list for checked items when the button is pressed.
					List<CheckChildInfo> childList = groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList;
					OneKeyCheckListener oneKeyCheckListener = new OneKeyCheckListener(
							this, groupPosition, childList);
					btn_check.setOnClickListener(oneKeyCheckListener);
				}
			}

		} else {
			// Not the last child: a plain item row with its own checkbox and detail link, and no
			// batch actions.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_fragment_check_child_one, null);
			TextView productMoneyView = (TextView) convertView
					.findViewById(R.id.tv_productMoney);
			TextView productNameView = (TextView) convertView
					.findViewById(R.id.tv_productName);
			TextView productNumView = (TextView) convertView
					.findViewById(R.id.tv_productNum);
			TextView productCheckView = (TextView) convertView
					.findViewById(R.id.tv_product_check);

			ImageView productImgView = (ImageView) convertView
					.findViewById(R.id.iv_productImg);

			LinearLayout product_todetail = (LinearLayout) convertView
					.findViewById(R.id.ll_project);
			android.view.View.OnClickListener product_listener = new SingleItemDetailClickListener(
					this, childInfo);
			product_todetail.setOnClickListener(product_listener);

			if (StringUtils.isNull(childInfo.goodsPic)) {
				productImgView.setImageResource(R.mipmap.normal_pic);
			} else {
				// 图片
				ImageLoader.getInstance().displayImage(childInfo.goodsPic,
						productImgView);
			}

			productNameView.setText(childInfo.goodsName);
			int quantity = (int) childInfo.quantity;
			if (quantity - childInfo.quantity == 0) {
				productNumView.setText(quantity + childInfo.goodsUnits);
			} else {
				productNumView.setText(childInfo.quantity + childInfo.goodsUnits);
			}
			productMoneyView.setText("￥"+CommonUtils.decimalFormatForStr(childInfo.totalPrice));
			final CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_check);
			// This checkbox follows the same toggle rules as the footer item's checkbox, through
			// SingleChildCheckListener.
			android.view.View.OnClickListener singlecheckListener = new SingleChildCheckListener(
					this, childInfo, checkBox, groupPosition);
			checkBox.setOnClickListener(singlecheckListener);
			checkBox.setChecked(childInfo.isCheck);
			if (childInfo.inspectionStatus.equals("00")) {
				productCheckView.setText("未确认");
				productCheckView.setTextColor(fragment.getResources()
						.getColor(R.color.no_sure));
			} else if (childInfo.inspectionStatus.equals("01")) {
				checkBox.setVisibility(View.GONE);
				productCheckView.setText("已确认");
				productCheckView.setTextColor(fragment.getResources()
						.getColor(R.color.c_project_check));
			} else {
				productCheckView.setText("宜加介入");
				productCheckView.setTextColor(fragment.getResources()
						.getColor(R.color.progress_bg));
			}

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports as selectable; taps on the item area are handled by the click
		// listeners set on the inner views.
		return true;
	}

	/**
	 * Turns yyyy-MM-dd'T'HH:mm:ss.SSS followed by a numeric offset such as +0800 into yyyy-MM-dd.
	 * The day is taken in the device's default time zone, so near midnight it can differ from the
	 * input's day. Returns "" when parsing fails. The formatters are built per call because
	 * SimpleDateFormat holds mutable state.
	 */
	public String getDateString(String time) {
		SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");  
		SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd");  
		Date date = null;
		try {
			date = inputSdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = "";
		if (!(date == null)) {
			dateString = outputSdf.format(date);
		}
		return dateString;

	}
}
