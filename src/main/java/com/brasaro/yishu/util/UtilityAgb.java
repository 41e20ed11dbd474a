/*
 * Keeps one loading dialog in its own static field, opened and closed through Utility's
 * package-private helpers, so it is shown and dismissed without touching Utility's dialogs.
 */
package com.brasaro.yishu.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 详情页(agb)自己的加载框,与 Utility 的加载框互不影响。
 */
public class UtilityAgb {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        progressDialog = Utility.openProgressDialog(context, msg);
    }

    public static void dismissProgressDialog() {
        Utility.dismiss(progressDialog);
        progressDialog = null;
    }
}
