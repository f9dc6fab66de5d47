/*
 * Handles the submit tap of the unfreeze form on ConstructionFragment. It reads the verification
 * code and pay password and rejects either one with a short toast when it is empty. It then shows
 * the loading dialog and sends doUnfreeze with fundUnfreezeId, the MD5 code from CommonDataManager
 * and the hashed password.
 */
package com.elvorix.construction;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.api2.CommonDataManager;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

class ResetPasswordClickListener implements OnClickListener {
    final ConstructionFragment fragment;

    ResetPasswordClickListener(ConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String verificationCode = this.fragment.verificationCodeEdit.getText().toString().trim();
        String password = this.fragment.payPasswordEdit.getText().toString().trim();
        String md5Code = CommonDataManager.getMD5code(this.fragment, this.fragment.fundUnfreezeId);
        // The password is sent as a digest forced to lowercase, so its case does not depend on
        // getMD5Data's output.
        String encryptedPassword = StringUtils.getMD5Data(password).toLowerCase();
        // The empty checks run after both values are derived; if either fails, the method returns
        // before any request is sent.
        if (StringUtils.isNull(verificationCode)) {
            CommonUtils.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.verification_code_cannot_be_empty), 0, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isNull(password)) {
            CommonUtils.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.password_cannot_be_empty), 0, Toast.LENGTH_SHORT);
            return;
        }
        this.fragment.showLoadingDialog(false);
        AppConfig.requestQueue.doUnfreeze(this.fragment, md5Code, verificationCode, this.fragment.fundUnfreezeId, encryptedPassword);
    }
}
