/*
 * Callback for a tapped poster, given the page index that the banner computes.
 */
package com.elvorix.widget.pagemove;

public interface OnPosterClickListener{
	public void onMyclick(int position);
}
