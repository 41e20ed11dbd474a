/*
 * Creates one Volley RequestQueue on the first call and returns it on every later call; any
 * Context passed after that is ignored.
 */
package com.brasaro.yishu.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brasaro.yishu.util.LogUtil;

public class QueueHelp {
    private static RequestQueue queue;

    public static RequestQueue getQueueInstance(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
            LogUtil.i("QueueHelp", queue.toString());
        }
        return queue;
    }
}
