/*
 * Gives fragments the ResultCallback hooks that request callbacks deliver into, with empty
 * defaults for subclasses to override. It also keeps a single Toast whose text is replaced on each
 * call rather than a new one being made.
 */
package com.elvorix.construction;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.elvorix.api2.ResultCallback;
import com.elvorix.widget.LoadingDialog;

/**
 * Base of the tab fragments: request results, a loading dialog and one reused toast, as in
 * BaseActivity.
 */
public class BaseFragment extends Fragment implements ResultCallback {

	private LoadingDialog loadingDialog;
	private Toast toast;

	@Override
	public void RETURN_Data(String json, int whichRequest, boolean flag) {
	}

	@Override
	public void RETURN_Failure(Throwable t, String msg, int whichRequest) {
	}

	@Override
	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public void showLoadingDialog(boolean cancelable) {
		// The dialog is created on first use and then reused. cancelable is reapplied on every
		// call and only controls whether a touch outside the dialog dismisses it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
