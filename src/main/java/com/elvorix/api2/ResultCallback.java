package com.elvorix.api2;

/**
 * Receives response text with an int code and flag, failures with a code, and toast text.
 */
public interface ResultCallback {
    void RETURN_Data(String str, int i, boolean z);

    void RETURN_Failure(Throwable th, String str, int i);

    void showToast(String str);
}
