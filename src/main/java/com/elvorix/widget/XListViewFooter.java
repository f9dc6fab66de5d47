/*
 * Shows the load-more row of a pull list: setState swaps between a progress bar and a hint text,
 * and the owner moves the inner content view by its bottom margin or collapses it. All three
 * mutators work on the content view's own layout params, read through params(), so the outer
 * LinearLayout keeps its own size rules.
 */
package com.elvorix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvorix.R;

/**
 * XListView's load-more row; its bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * Passed to setState; any value other than READY or LOADING is shown as NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	private final View contentView;
	private final View progressBar;
	private final TextView hintView;

	/**
	 * The layout is inflated without a parent, so its root has no layout params of its own;
	 * addView supplies full width and wrapped height.
	 */
	@SuppressLint("InflateParams")
	public XListViewFooter(Context context) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = layout.findViewById(R.id.xlistview_footer_content);
		progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		hintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		hintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private LinearLayout.LayoutParams params() {
		return (LinearLayout.LayoutParams) contentView.getLayoutParams();
	}

	public void setBottomMargin(int height) {
		LinearLayout.LayoutParams lp = params();
		// Negative heights are clamped, so setBottomMargin(-30) leaves a margin of 0.
		lp.bottomMargin = Math.max(height, 0);
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return params().bottomMargin;
	}

	/**
	 * Hidden means zero height, so the row takes no room while load-more is off.
	 */
	public void show(boolean show) {
		LinearLayout.LayoutParams lp = params();
		lp.height = show ? LayoutParams.WRAP_CONTENT : 0;
		contentView.setLayoutParams(lp);
	}
}
