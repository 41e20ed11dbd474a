// Stand-in for the Alipay SDK's PayTask: every payment answers unpaid (6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Status every pay() answers; only test code may set it (e.g. "9000" for paid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public String pay(String payInfo, boolean showLoading) {
        String memo = "9000".equals(resultStatus) ? "" : "用户中途取消";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
