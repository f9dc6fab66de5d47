/*
 * Builds a request signature from the stored order id, the stored user id and the given time,
 * using the digest returned by StringUtils.getMD5Data.
 */
package com.elvorix.api2;

import com.elvorix.construction.BaseFragment;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;

public class CommonDataManager {

    public static String getMD5code(BaseFragment fragment, String time) {
        String sigin = null;
        try {
            // Example: USER_ORDERID "A", USER_ID "7" and time "1000" give "A&7&1000". Missing
            // settings become empty strings, and any exception leaves the result null.
            String plantext = AppSettings.getString(fragment.getActivity(),
                    "USER_ORDERID", "")
                    + "&"
                    + AppSettings.getString(fragment.getActivity(),
                    "USER_ID", "") + "&" + time;

            sigin = StringUtils.getMD5Data(plantext);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sigin;
    }
}
