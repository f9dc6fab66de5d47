/*
 * Builds a pull-to-refresh header: a container inflated from a layout, plus an arrow, a hint text
 * and a progress bar. The caller drives the container's height with setVisiableHeight and switches
 * the widgets with setState. setState moves between normal, ready and loading, and it flips the
 * arrow with two 180-degree rotations that keep their end pose. The normal and ready hints come
 * from string resources unless the two hint setters replace them.
 */
package com.elvorix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvorix.R;

/**
 * une liste de surface d'affichage pour la mise à jour des mouvements
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout headerContainer;// Afficher la couche
	private ImageView arrowView;// flèche
	/**
	 * Starts at -1, which matches none of the three states, so the first setState call always
	 * applies its visibility and text changes.
	 */
	private int state = -1;// Affichage des États actuels
	private TextView hintView;// Les mots en haut de la couche
	private ProgressBar progressView;// Remplacer ImageView pour charger l'affichage
	private Animation rotateUpAnim;
	private Animation rotateDownAnim;
	private final static int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	private String normalHint;
	private String readyHint;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// A zero height keeps the header collapsed until setVisiableHeight enlarges it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
		headerContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerContainer, lp);

		// Aligns the inflated container with the lower edge of this layout.
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);

		hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressView = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

		// Rotates about the arrow's centre from 0 to -180 degrees over 180 ms. Fill-after keeps
		// the arrow turned once the rotation ends, and rotateDownAnim undoes it.
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(180);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(180);
		rotateDownAnim.setFillAfter(true);

		// These resource defaults stay in place until setNormalHeaderHint or setReadyHeaderHint
		// supplies a non-null string.
		loadNormalHint();
		loadReadyHint();
	}

	public void setState(int state) {
		// Asking for the current state is a no-op, so repeated calls restart no animation and
		// reset no text.
		if (state == this.state) {
			return;
		}

		// Loading clears the arrow's rotation, hides the arrow and shows the spinner. The other
		// two states show the arrow and hide the spinner.
		if (state == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case STATE_NORMAL:
				// Coming back from ready, the arrow rotates down to its start. Coming back from
				// loading, the held rotation is simply cleared.
				if (this.state == STATE_READY) {
					arrowView.startAnimation(rotateDownAnim);
				}
				if (this.state == STATE_LOADING) {
					arrowView.clearAnimation();
				}
				hintView.setText(normalHint);
				break;
			case STATE_READY:
				// Coming from normal or loading, any held rotation is cleared, the arrow flips up
				// and the ready hint is shown.
				if (this.state != STATE_READY) {
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnim);
					hintView.setText(readyHint);
				}
				break;
			case STATE_LOADING:
				// The loading text is always read from resources, and neither hint setter changes
				// it.
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
		}

		// Stored last, so that the switch above can compare against the previous state.
		this.state = state;
	}

	private void loadReadyHint() {
		readyHint = getResources().getString(R.string.xlistview_header_hint_ready);
	}

	private void loadNormalHint() {
		normalHint = getResources().getString(R.string.xlistview_header_hint_normal);
	}

	public void setReadyHeaderHint(String readyHint) {
		if (readyHint != null) {
			this.readyHint = readyHint;
		}
	}

	public void setNormalHeaderHint(String normalHint) {
		if (normalHint != null) {
			this.normalHint = normalHint;
		}
	}

	/**
	 * Negative heights clamp to 0, so -20 becomes 0. Reassigning the layout params makes the new
	 * height take effect.
	 */
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	/**
	 * Returns the height last written to the layout params, starting at 0, not a measured height.
	 */
	public int getVisiableHeight() {
		return headerContainer.getLayoutParams().height;
	}
}
