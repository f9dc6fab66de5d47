/*
 * A ListView that turns over-pull at the top into a growing header and at the bottom into a
 * growing footer margin. On release it calls onRefresh or onLoadMore if the pull passed its
 * threshold. A Scroller then animates the header or footer back, and scrollFooter chooses which
 * one computeScroll updates. refreshing and loading stay set until stopRefresh or stopLoadMore
 * clears them, which blocks a second callback in the meantime.
 */
package com.elvorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.elvorix.R;

/**
 * ListView with pull-down refresh (header) and pull-up or tap load-more (footer).
 */
public class XListView extends ListView implements View.OnClickListener {
	/**
	 * Finger movement is divided by this, so a 90px drag grows the header by 50px.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * Footer margin in pixels beyond which a release loads more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private final Scroller scroller;
	private final XListViewHeader header;
	private final View headerContent;
	private final TextView headerTime;
	private final XListViewFooter footer;
	private IXListViewListener listener;
	/**
	 * −1 means no gesture is tracked, and the next event then seeds it.
	 */
	private float lastY = -1;
	private boolean enablePullRefresh = true, refreshing, enablePullLoad, loading, footerAdded, scrollFooter;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		header = new XListViewHeader(context);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);
		footer = new XListViewFooter(context);
		footer.show(false);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface XListViewListener extends IXListViewListener {
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter, so it is never added twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footer.show(enable);
		if (enable) {
			// Clears any unfinished load so the next pull or tap can call onLoadMore again.
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
		footer.setOnClickListener(enable ? this : null);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// With refreshing now false, resetHeaderHeight animates the header down to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	private int headerHeight() {
		// The content's layout height is both the pull threshold and the height held during a
		// refresh.
		return headerContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		if (!loading) {
			loading = true;
			footer.setState(XListViewFooter.STATE_LOADING);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (enablePullRefresh && !refreshing) {
			header.setState(header.getVisiableHeight() > headerHeight() ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	/**
	 * Springs back to nothing, or to the full header while refreshing.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		// Skips the animation when nothing is showing, or when a refresh is running and the header
		// is no taller than its full height.
		if (height == 0 || refreshing && height <= headerHeight()) {
			return;
		}
		int to = refreshing ? headerHeight() : 0;
		scrollFooter = false;
		// For example, while refreshing with 180px showing and a 100px header, this scrolls by −80
		// over 400ms.
		scroller.startScroll(0, height, 0, to - height, 400);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Pulling up grows the bottom margin: 40 plus 15 gives 55, which is over 50, so the footer
		// turns ready.
		int height = footer.getBottomMargin() + (int) delta;
		if (enablePullLoad && !loading) {
			footer.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int margin = footer.getBottomMargin();
		if (margin > 0) {
			scrollFooter = true;
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the drag when the first row is visible and the header already
			// shows or the finger moves down. Otherwise, at the last row, an upward move grows the
			// footer.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || dy > 0)) {
				updateHeaderHeight(dy / OFFSET_RATIO);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1 && (footer.getBottomMargin() > 0 || dy < 0)) {
				updateFooterHeight(-dy / OFFSET_RATIO);
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the gesture.
			lastY = -1;
			if (header.getVisiableHeight() > 0) {
				// A refresh starts only if the header was pulled past its full height and none is
				// running. The reset below then holds the header at full height instead of closing
				// it.
				if (enablePullRefresh && !refreshing && header.getVisiableHeight() > headerHeight()) {
					refreshing = true;
					header.setState(XListViewHeader.STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (footer.getBottomMargin() > 0) {
				if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// ListView still handles every event after this bookkeeping.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// scrollFooter is set by whichever reset ran last and decides whether the animated
			// value goes to the footer margin or the header height.
			if (scrollFooter) {
				footer.setBottomMargin(scroller.getCurrY());
			} else {
				header.setVisiableHeight(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
