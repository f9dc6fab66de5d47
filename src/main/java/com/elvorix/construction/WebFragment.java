/*
 * Inflates the fragment_cost layout and does nothing more. RETURN_Data ignores every reply, and
 * nothing assigns the WebView and ProgressBar fields.
 */
package com.elvorix.construction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elvorix.R;

public class WebFragment extends BaseFragment {
	@SuppressWarnings("unused")
	private WebView mWebView;
	@SuppressWarnings("unused")
	private ProgressBar mProgressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cost, container, false);
		return view;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void RETURN_Data(String jsonStr, int flag, boolean isCache) {

	}

}
