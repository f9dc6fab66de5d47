/*
 * Callbacks through which results, failures and toast messages reach a screen.
 */
package com.elvorix.api2;

public interface ResultCallback {
    void RETURN_Data(String json, int whichRequest, boolean flag);

    void RETURN_Failure(Throwable t, String msg, int whichRequest);

    void showToast(String msg);
}
