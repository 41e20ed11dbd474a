/*
 * Builds Volley JSON requests for the app's API and adds each one to the shared queue from
 * QueueHelp. Each method adds device headers read from Constants when Volley asks for them, sets
 * its own timeout and retry count, and reports to a caller callback on Volley's delivery thread.
 * The two GET helpers hand the raw response to CallBackResult. The POST helper routes its response
 * through ApiResponseHelper.getHttpStatus and turns any network error into a JSON object for
 * errorCallback.
 */
package com.brasaro.yishu.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brasaro.yishu.util.ApiResponseHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionHelp {

    private static final String TAG = "NetConnectionHelp";

    /**
     * Result callbacks for the two GET helpers; errorCallback gets no detail about the failure.
     */
    public interface CallBackResult {
        void jsonCallback(JSONObject jsonObject);

        void errorCallback();
    }

    public interface CallBackStringResult {
        void stringCallback(String string);

        void errorCallback();
    }


    /**
     * Plain GET with the short header set, a 20 s timeout and no retries; the response goes to
     * callback unchanged.
     */
    public static void queueRequest(final Context context, final CallBackResult callback, String mSearchUrl) {
        LogUtil.i("NetRequestUrl:  ", mSearchUrl);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, mSearchUrl, new JSONObject(),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        callback.jsonCallback(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null context the error is swallowed and neither callback runs.
                if (context != null) {
                    error.printStackTrace();
                    callback.errorCallback();
                }
            }
        }
        ) {
            // Rebuilt each time Volley asks, so the current Constants values are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("os", "android");
                params.put("osversion", Constants.OSVERSION);
                params.put("device_Manufacturer", Constants.DEVICE_MANUFACTURER);
                params.put("device_model", Constants.DEVICE_MODEL);
                params.put("ip", Constants.IP);
                return params;
            }
        };
        int socketTimeout = 20000;// 20秒
        // The 20 s applies to a single attempt; with 0 retries a timeout goes straight to the
        // error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        // Every helper here adds to the one queue from QueueHelp, so the first call's Context is
        // the one that creates it.
        QueueHelp.getQueueInstance(context).add(jsObjRequest);
    }

    /**
     * POSTs jsonRequest as the body with the full header set; serverKey tags the request and
     * response log lines and is handed on to ApiResponseHelper.
     */
    public static void JsonRequestByPost(final Context context, String MyUrl, final JSONObject jsonRequest, final HttpUtil.CallBackResultPost callBackResult, String serverKey) {
        final String serverKeyTemp = serverKey;

        // Together with the response log below, the two timestamps give the round-trip time for
        // each serverKey.
        LogUtil.i(TAG, serverKeyTemp + ":request->" + System.currentTimeMillis());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST
                , MyUrl
                , jsonRequest
                , new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG, serverKeyTemp + ":response->" + System.currentTimeMillis());
                // Status checks and the choice of which callBackResult method runs are left to
                // ApiResponseHelper.getHttpStatus.
                com.brasaro.yishu.util.ApiResponseHelper.getHttpStatus(callBackResult, response, serverKeyTemp);
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    LogUtil.i("ApiResponseError", error.toString());
                    // For auth failures that carry a response, the raw body is logged as well.
                    if (error instanceof AuthFailureError && error.networkResponse != null) {
                        LogUtil.i("ApiResponseErrorData", new String(error.networkResponse.data));
                    }
                    error.printStackTrace();
                    // Every failure, whatever its type, reaches the caller as the same object with
                    // a fixed message under "data"; if building that object throws, no callback
                    // runs.
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("data", "服务遇到点小麻烦,请稍后再试");
                    callBackResult.errorCallback(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Accept", "application/json");
                headers.put("os", "android");
                // Unlike the GET helpers, this header set adds imei, user-agent, network and
                // version headers.
                headers.put("imei", Constants.DEVICE_IMEI);
                headers.put("osversion", Constants.OSVERSION);
                headers.put("device_Manufacturer", Constants.DEVICE_MANUFACTURER);
                headers.put("device_model", Constants.DEVICE_MODEL);
                headers.put("ip", Constants.IP);
                LogUtil.i(TAG,
                        "getHeaders: " + Constants.IP);
                headers.put("user-agent", "");
                headers.put("network", Constants.NETWORK);
                // The app and API versions are fixed strings, not read from the package.
                headers.put("appversion", "3.1.8");
                headers.put("apiversion", "1.0.0.0");
                LogUtil.i(TAG,
                        "getHeaders: " + headers.toString());
                // 签名在打印日志之后再加入，避免写进日志
                headers.put("X-ARTAPI-SIGNATURE", HttpUtil.getX_ARTAPI_SIGNATURE(context));
                return headers;
            }
        };
        // 50 s timeout and 0 retries, so the POST body is sent only once.
        int socketTimeout = 50000;// 50秒
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        QueueHelp.getQueueInstance(context).add(request);
    }


    /**
     * Logs the URL and the full response. Sends the short header set, with no imei or signature.
     * Uses 50 s and 5 retries.
     */
    public static void JsonRequestByGet(final Context context, String MyUrl, final CallBackResult callBack) {
        LogUtil.i("ApiRequestUrlGet", MyUrl);
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET
                , MyUrl
                , new JSONObject()
                , new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i("ApiResponseJsonGet", response.toString());
                callBack.jsonCallback(response);
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i("ApiResponseError", error.toString());
                // The error is logged even when context is null, but the callback runs only when
                // context is non-null.
                if (context != null) {
                    error.printStackTrace();
                    callBack.errorCallback();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("os", "android");
                params.put("osversion", Constants.OSVERSION);
                params.put("device_Manufacturer", Constants.DEVICE_MANUFACTURER);
                params.put("device_model", Constants.DEVICE_MODEL);
                params.put("ip", Constants.IP);
                return params;
            }
        };
        int socketTimeout = 50000;// 50秒
        // With Volley's DefaultRetryPolicy and a backoff multiplier of 1, each retry doubles the
        // timeout: 50 s, then 100 s, 200 s and so on, for up to six attempts in all.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        QueueHelp.getQueueInstance(context).add(request);

    }


}
