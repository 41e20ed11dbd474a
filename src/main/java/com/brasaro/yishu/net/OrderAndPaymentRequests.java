/*
 * Builds JSON bodies for order confirmation and detail, questions and replies, special-event lists
 * and likes, reminders, push binding, notices, news, logistics, returns and payment gateway calls.
 * Each body goes with a service name and the caller's callback to
 * HttpUtil.requestControllerMethod. Most bodies carry a fixed RequestVersion, many carry a
 * caller-supplied Token, and some read Constants such as IP, DEVICE_ID and DEVICE_MODEL. Two
 * static methods post a form field named data straight to a URL with Apache HttpClient on a new
 * thread and report back through android.os.Handler messages instead of a callback. The payment
 * methods Base64-encode a caller string into Data and differ only in Method and Type.
 */
package com.brasaro.yishu.net;

import android.content.Context;
import android.os.Handler;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds no fields; every input comes from parameters or static Constants.
 */
class OrderAndPaymentRequests extends AccountAndSignInRequests {

    /**
     * 提交一个订单
     */
    public void submitOrder(Context context, HttpUtil.CallBackResultPost callBackResult, String token,
                               int payStyle,long addrId, String orderId, String liuyan, double discountAmount,
                               double toPayAmount, boolean isUserCoin,
                            boolean isUserCoupon, String couponCode, double usedMoney) {

        // Builds a two-level body. The outer object holds only Token, and OrderConfirmInfo holds
        // the order fields plus a PaymentCollection array of payment entries.
        JSONObject object = new JSONObject();
        JSONObject OrderConfirmEntity = new JSONObject();

        try {
            object.put("Token", token);

            OrderConfirmEntity.put("SONumber", orderId);
            OrderConfirmEntity.put("PaymentMethodCode", payStyle);
            // InvoiceId is always 1 and InvoiceTitle always empty; no invoice input comes from the
            // caller.
            OrderConfirmEntity.put("InvoiceId", 1);
            OrderConfirmEntity.put("UsrMemo", liuyan);
            OrderConfirmEntity.put("AddrerssId", addrId);
            OrderConfirmEntity.put("PcName", Constants.DEVICE_ID);
            OrderConfirmEntity.put("IpName", Constants.IP);
            OrderConfirmEntity.put("InvoiceTitle", "");


            JSONArray PaymentCollection = new JSONArray();

            // The first entry always pays toPayAmount with the chosen payStyle, even when
            // toPayAmount is 0.
            JSONObject mainPayEntity = new JSONObject();
            mainPayEntity.put("PaymentMethodCode", payStyle);
            mainPayEntity.put("PayAmount", toPayAmount);
            PaymentCollection.put(mainPayEntity);

            // Any non-zero discountAmount, negatives included, can add one more entry: the coin
            // branch wins when isUserCoin is set, and the coupon branch needs isUserCoupon and a
            // non-empty couponCode. For example, discountAmount 10 with coupon "A1" adds code 100,
            // CouponCode "A1", PayAmount 10; with an empty code nothing is added. A null
            // couponCode reaching isEmpty throws NullPointerException.
            if(discountAmount!= 0){
                if (isUserCoin){
                    JSONObject discountPayEntity = new JSONObject();
                    discountPayEntity.put("PaymentMethodCode", 101);
                    discountPayEntity.put("PayAmount", discountAmount);
                    PaymentCollection.put(discountPayEntity);


                }else if(isUserCoupon&&!couponCode.isEmpty()){
                    JSONObject discountPayEntity = new JSONObject();
                    discountPayEntity.put("PaymentMethodCode", 100);
                    discountPayEntity.put("CouponCode", couponCode);
                    discountPayEntity.put("PayAmount", discountAmount);
                    PaymentCollection.put(discountPayEntity);
                }
            }

            // Only a positive usedMoney adds the code 102 entry, so an order carries one to three
            // entries, for example pay 80, coupon 10 and money 10.
            if(usedMoney>0){
                JSONObject moneyEntity = new JSONObject();
                moneyEntity.put("PaymentMethodCode", 102);
                moneyEntity.put("PayAmount", usedMoney);
                PaymentCollection.put(moneyEntity);
            }

            OrderConfirmEntity.put("PaymentCollection",PaymentCollection);
            object.put("OrderConfirmInfo", OrderConfirmEntity);
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Order.Dto.Request.api.OrderConfirmRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses lowercase soNumber and token keys, unlike the SONumber and Token keys of the other
     * order requests in this class.
     */
    public void orderDetail(Context context, HttpUtil.CallBackResultPost callBackResult,
                            String token, String orderId) {
        JSONObject object = new JSONObject();

        try {
            object.put("soNumber", orderId);
            object.put("token", token);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Order.Dto.Request.api.POrderInfoRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 用户的所有提问列表
     *
     * @param context
     */
    public void askList(Context context, HttpUtil.CallBackResultPost callBackResult,
                        int page,int count) {
        // The body has no Token or customer key, only paging and version.
        JSONObject object = new JSONObject();

        try {
            object.put("PageSize", count);
            object.put("CurrentPage", page);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Info.Dto.Request.AskListRequest", object, callBackResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按提问编号请求提问列表
     *
     * @param context
     */
    public void userReply(Context context, HttpUtil.CallBackResultPost callBackResult,
                          int id) {
        // Calls the same AskListRequest service as askList but filters by AskId and sends no
        // paging.
        try {
            JSONObject object = new JSONObject();
            object.put("AskId", id);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Info.Dto.Request.AskListRequest", object, callBackResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复列表提交
     */
    public void addReply(Context context, HttpUtil.CallBackResultPost callBackResult,
                         AskEntity mentity, String token, String content) {
        // The category and ask ids are read from the entity, so a null mentity throws
        // NullPointerException before anything is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("CateGoryId", mentity.getCateId());
            object.put("AskId", mentity.getId());
            object.put("ReplyContent", content);
            object.put("Token", token);
            object.put("IpName", Constants.IP);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call sits after the catch, unlike the builders that send inside the try, so it runs
        // even when a put throws and sends only the keys added before the failure.
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.AskPublishReplyRequest", object, callBackResult);

    }


    /**
     *活动专场点赞
     * @param context
     * @param callBackResult
     * @param specialId
     */
    public void specPraise(Context context,
                           HttpUtil.CallBackResultPost callBackResult, String specialId) {

        // Type is fixed at 1, and no Token or user id is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("SpecialId", specialId);
            object.put("Type", 1);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Promotion.Dto.SpecialPraseRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 预告专场
     */
    public void prepareSpecialList(Context context,int catId,HttpUtil.CallBackResultPost callBackResult){
        JSONObject object = new JSONObject();
        try {
            object.put("RequestVersion", "1.0.0.0");
            // A catId of 0 ("全部") leaves CategoryId out, so every category is listed.
            if (catId != 0) {
                object.put("CategoryId", catId);
            }

            // There is no token and no paging.
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Promotion.Dto.SpecialPreInfoRequest", object, callBackResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更换用户头像: the JSON goes as form field "data"; a result of true sends message 0 to handler
     */
    public static void updateUserpic(Context context, final Handler handler, final String param) {
        // Each call starts its own thread and a fresh DefaultHttpClient. A non-200 status, a false
        // result or any exception sends no message at all, so the handler must not wait for a
        // failure signal. Messages reach the thread the handler's Looper belongs to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("data", param));
                    HttpPost httpPost = new HttpPost(URI.create("http://api.host.example/api/User/UpdateUserPic?"));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
                    HttpResponse response = new DefaultHttpClient().execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                            && JSONUtil.getBoolean(EntityUtils.toString(response.getEntity()), "result", false)) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 提交用户填写的提问内容
     *
     * @param context
     */
    public static void addQuestion(Context context, Handler handler, String param) {
        // Copies the parameters into final locals so the anonymous Runnable can capture them.
        final String param1 = param;
        final Handler handler1 = handler;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpPost httpPost = null;
                ClientConnectionManager conMgr = null;
                try {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    nameValuePair
                            .add(new BasicNameValuePair("data", param1));
                    LogUtil.i("HttpUtil", "params1 = " + param1);
                    URI uri = URI.create("http://api.host.example/api/Ask/AddQuestions?");
                    httpPost = new HttpPost(uri);
                    httpPost.setEntity(new UrlEncodedFormEntity(
                            nameValuePair, "utf-8"));

                    // Builds a one-off client with HTTP/1.1, an empty user agent, 20000 ms limits
                    // for pool wait, connect and read, and http on 80 and https on 443. The
                    // manager is created for this call and shut down in finally, so its pool
                    // limits apply only to this request.
                    SchemeRegistry schReg = new SchemeRegistry();
                    HttpParams params = new BasicHttpParams();
                    HttpProtocolParams.setVersion(params,
                            HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setUserAgent(params,
                            "");
                    ConnManagerParams.setTimeout(params, 20000);
                    HttpConnectionParams.setConnectionTimeout(params,
                            20000);
                    HttpConnectionParams.setSoTimeout(params, 20000);
                    ConnManagerParams.setMaxTotalConnections(params,
                            200);
                    ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
                            400);
                    ConnManagerParams.setMaxConnectionsPerRoute(
                            params, connPerRoute);
                    schReg.register(new Scheme("http",
                            PlainSocketFactory.getSocketFactory(),
                            80));
                    schReg.register(new Scheme("https",
                            SSLSocketFactory.getSocketFactory(), 443));
                    conMgr = new ThreadSafeClientConnManager(
                            params, schReg);
                    HttpClient httpClient = new DefaultHttpClient(conMgr,
                            params);

                    HttpResponse response = httpClient.execute(httpPost);
                    int status = response.getStatusLine()
                            .getStatusCode();
                    // On status 200, only a true result posts message 91 with its text; any other
                    // result posts nothing.
                    if (status == HttpStatus.SC_OK) {

                        String object = EntityUtils.toString(response.getEntity());
                        boolean  result = JSONUtil.getBoolean(object, "result", false);
                        if (result){
                            handler1.obtainMessage(91,"提问发布成功").sendToTarget();
                        }

                    } else {
                        // 异常
                        if (httpPost != null)
                            httpPost.abort();
                        // A non-200 status aborts the post and sends message -1, the same code and
                        // text the exception path uses, so the handler treats -1 as failure either
                        // way.
                        handler1.obtainMessage(-1,"请求错误!").sendToTarget();

                    }
                } catch (Exception e) {
                    if (httpPost != null)
                        httpPost.abort();
                    e.printStackTrace();
                    handler1.obtainMessage(-1,"请求错误!").sendToTarget();
                } finally {
                    // Runs on every path, releasing the connection manager created for this call.
                    if (conMgr != null)
                        conMgr.shutdown();
                }
            }

        }).start();

    }


    /**
     * 提问发布
     */
    public static void addQuestion(Context context, HttpUtil.CallBackResultPost callBackResult,String name,
                                   String token,String Title) {
        // Shares its name with the Handler overload but goes through HttpUtil to
        // AskPublishRequest. Content is always an empty string, so the question text travels only
        // as Title.
        JSONObject object = new JSONObject();
        try {
            object.put("Title", Title);
            object.put("Token", token);
            object.put("Content", "");
            object.put("IpName", Constants.IP);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.AskPublishRequest", object, callBackResult);

    }


    /*
     * 绑定推送渠道
     */
    public void userChannel(Context context, String uid, String pUserId,
                            String channel, String token, HttpUtil.CallBackResultPost callBackResult) {
        // Type is fixed at 1, and uid goes as a String CustomerId. As in addReply, the send
        // follows the catch.
        JSONObject object = new JSONObject();
        try {
            object.put("BaiduUserId", pUserId);
            object.put("BaiduChannelId", channel);
            object.put("Type", 1);
            object.put("CustomerId", uid);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.CustomerPushBindRequest", object, callBackResult);

    }


    public void remindRecord(Context context, String mobile, int userId,
                             String goodsId, int type, long time, String specialId, String token,
                             HttpUtil.CallBackResultPost callBackResult) {

        // CustomerId is an int here, while remindAuction sends a String uid; time is forwarded
        // unchanged as RemindTime.
        JSONObject object = new JSONObject();
        try {

            object.put("Type", type);
            object.put("RemindTime", time);
            object.put("ProdId", goodsId);
            object.put("SpecialId", specialId);
            object.put("CustomerId", userId);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.RemindInRequest", object, callBackResult);
    }


    public void remindAuction(Context context, int type, String uid, String token,
                              HttpUtil.CallBackResultPost callBackResult) {
        JSONObject object = new JSONObject();
        try {

            object.put("Type", type);
            // Both paging fields are always -1; the method takes no paging parameters.
            object.put("PageIndex", -1);
            object.put("PageSize", -1);
            object.put("CustomerId", uid);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.RemindListRequest", object, callBackResult);
    }


    /**
     * 取消提醒
     * @param context
     * @param mobile
     * @param userId
     * @param goodsId
     * @param type
     * @param specialId
     * @param token
     */
    public void cancelRemind(Context context,HttpUtil.CallBackResultPost callBackResult, String mobile, int userId,
                             String goodsId, int type, String specialId, String token) {
        // Unlike remindRecord, it sends Phone and omits RemindTime, keyed by the same Type,
        // SpecialId, ProdId and CustomerId.
        JSONObject object = new JSONObject();
        try {

            object.put("Type", type);
            object.put("SpecialId", specialId);
            object.put("ProdId", goodsId);
            object.put("Phone", mobile);
            object.put("CustomerId", userId);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.RemindCancelRequest", object, callBackResult);
    }



    /**
     * 查看商品提醒信息
     * @param context
     * @param callBackResult
     * @param token
     * @param userId
     * @param goodsId
     * @param specialId
     */
    public void getRecordGs(final Context context, HttpUtil.CallBackResultPost callBackResult, String token, int userId,
                            String goodsId, String specialId) {
        // Asks about one product's reminder by SpecialId and ProdId; no Type is sent.
        JSONObject object = new JSONObject();
        try {

            object.put("SpecialId", specialId);
            object.put("ProdId", goodsId);
            object.put("CustomerId", userId);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.ProdRemindInfoRequest", object, callBackResult);
    }


    /*
     * 关于消息推送开关
     */
    public void aboutNotifications(Context context, String uid, String token, HttpUtil.CallBackResultPost callBackResult) {
        // Sends only the user, Token and version to SwitchRequest; no switch value is passed.
        JSONObject object = new JSONObject();
        try {
            object.put("CustomerId", uid);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.SwitchRequest", object, callBackResult);

    }


    /**
     * 查询会员代理优惠价格
     */
    public void userAgentPrice(Context context,String token, String goodsId, String specialId, HttpUtil.CallBackResultPost callBackResult) {
        // specialId fills PromotionId and goodsId fills Prodid, a key spelled differently from the
        // ProdId used elsewhere in this class.
        JSONObject object = new JSONObject();
        try {
            object.put("PromotionId", specialId);
            object.put("Prodid", goodsId);
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Order.Dto.Request.api.ExistsUserAgentPriceRequest", object, callBackResult);
    }

    /**
     * 物流信息查询
     */
    public void queryExpressInfo(Context context,  HttpUtil.CallBackResultPost callBackResult, String orderId, String token){
        // Unlike most requests here, no RequestVersion is sent, only SONumber and Token.
        JSONObject object = new JSONObject();
        try {
            object.put("SONumber", orderId);
            object.put("Token", token);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Order.Dto.Request.api.LogisticsInfoKuaiDi100Request", object, callBackResult);
    }


    /**
     * 确认收货
     */
    public void confirmgoods(Context context,  HttpUtil.CallBackResultPost callBackResult, String orderinfoId, String token) {
        // Operation is fixed at 60. PcName takes Constants.DEVICE_MODEL here, while submitOrder
        // puts Constants.DEVICE_ID under the same key.
        JSONObject object = new JSONObject();
        try {
            object.put("SONumber", orderinfoId);
            object.put("Token", token);
            object.put("Operation", 60);
            object.put("PcName", Constants.DEVICE_MODEL);
            object.put("IpName", Constants.IP);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Order.Dto.Request.api.ReceivedRequest", object, callBackResult);
    }


    /**
     * 退货申请
     * @param context
     * @param callBackResult
     * @param orderinfoId
     * @param goodsId
     * @param reason
     * @param goodsNum
     * @param token
     */
    public void refundGoods(Context context, HttpUtil.CallBackResultPost callBackResult, String orderinfoId,
                            String goodsId, String reason, int goodsNum, String token)
    {
        // The address goes under IPAddress rather than the IpName used elsewhere, and Quantity is
        // goodsNum exactly as given.
        JSONObject object = new JSONObject();
        try{
            object.put("Token", token);
            object.put("SONumber", orderinfoId);
            object.put("ProdId", goodsId);
            object.put("RmaReason", reason);
            object.put("Quantity", goodsNum);
            object.put("IPAddress", Constants.IP);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.RMA.Dto.Request.Api.SaveRMAMasterApiRequest", object, callBackResult);
    }



    /**
     * 用户订单信息统计
     * @param context
     * @param token
     * @param callBackResult
     */
    public void userStatistics(Context context,String token,HttpUtil.CallBackResultPost callBackResult){
        // Token and version are the whole body; the result depends on the token alone.
        JSONObject object = new JSONObject();
        try {
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Order.Dto.Request.api.CustInfStatisticsRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     *  头条图片信息
     * @param context
     * @param callBackResult
     */

    public void getHeadLinesNewsImageInfo(Context context,HttpUtil.CallBackResultPost callBackResult){
        // ShowFlag 6 and PageSize 3 are fixed, and no CurrentPage is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("ShowFlag", 6);
            object.put("PageSize", 3);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Info.Dto.Request.NewsPagerRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 头条新闻内容
     * @param context
     * @param callBackResult
     * @param pagerIndex
     */
    public void getHeadLinesNewContent(Context context, HttpUtil.CallBackResultPost callBackResult, int pagerIndex){
        // Calls the same NewsPagerRequest as getNewsContent with CategoryId fixed at 0. For
        // example, pagerIndex 2 sends PageSize 20, CurrentPage 2 and CategoryId 0.
        JSONObject object = new JSONObject();
        try {
            object.put("PageSize", 20);
            object.put("CurrentPage", pagerIndex);
            object.put("CategoryId", 0);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.NewsPagerRequest", object, callBackResult);



    }


    //新闻
    public void getNewsContent(int type,Context context, HttpUtil.CallBackResultPost callBackResult, int pagerIndex ){
        // type becomes CategoryId, so getNewsContent(0, ...) builds the same body as
        // getHeadLinesNewContent.
        JSONObject object = new JSONObject();
        try {
            object.put("CategoryId", type);
            object.put("PageSize", 20);
            object.put("CurrentPage", pagerIndex);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.NewsPagerRequest", object, callBackResult);


    }


    /**
     * 新闻类型
     * @param context
     * @param callBackResult
     */
    public void getNewsKinds(Context context,HttpUtil.CallBackResultPost callBackResult){
        // Sends an empty body; with no put calls there is no JSONException to catch.
        JSONObject object = new JSONObject();
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.NewsCategoryRequest", object, callBackResult);

    }


    /**
     * 新闻点赞
     * @param newsId
     * @param count
     * @param context
     */
    public void setNewsPraise(int newsId, int count,Context context, HttpUtil.CallBackResultPost callBackResult ){
        // Only NewsId and version go out, with no user or token.
        JSONObject object = new JSONObject();
        try {
            object.put("NewsId", newsId);
            object.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Info.Dto.Request.NewsPraiseRequest", object, callBackResult);


    }

    /**
     * 微信统一下单api
     */
    public void WXPreparePay(Context context,String data,int type, HttpUtil.CallBackResultPost callBackResult){

        // type 1 selects payorder, and any other value, 0 included, selects recharge. data becomes
        // bytes in the platform default charset and is Base64-encoded with NO_WRAP so the value
        // has no line breaks; "ab" becomes "YWI=". A null data throws NullPointerException.
        JSONObject object = new JSONObject();
        try {
            object.put("Method", "wechat");
            object.put("Type", type == 1 ? "payorder" : "recharge");
            object.put("Data", new String(android.util.Base64.encode(data.getBytes(), android.util.Base64.NO_WRAP)));
            object.put("RequestVersion", "1.0.0.0");

            HttpUtil.requestControllerMethod(context,
                    "Art.WebSite.Payment.Dto.Request.PaymentApiRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息通知列表
     * @param context
     * @param callBackResult
     * @param type
     * @param p
     */
    public void messageNotifyCations(Context context,HttpUtil.CallBackResultPost callBackResult,int type, int p, String token, int userId){
        // PageSize is fixed at 10, and the page number goes as PageIndex.
        JSONObject object = new JSONObject();
        try {
            object.put("Type", type);
            object.put("PageIndex",  p);
            object.put("PageSize", 10);
            object.put("Token", token);
            object.put("CustomerId", userId);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Customer.Dto.Api.NoticeListRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 消息阅读
     */
    public void readNotifycations(Context context,HttpUtil.CallBackResultPost callBackResult,String id, String token, int userId){
        // Marks one notice by Id; removeAllRemindMsg calls the same NoticeReadRequest service with
        // IsAll instead of an Id.
        JSONObject object = new JSONObject();
        try {
            object.put("Id", id);
            object.put("Token", token);
            object.put("CustomerId", userId);
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Customer.Dto.Api.NoticeReadRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 阅读所有的消息
     * @param callBackResult
     * @param isALL
     * @param token
     * @param userId
     */

    public void removeAllRemindMsg(HttpUtil.CallBackResultPost callBackResult,Context context,boolean isALL, String token, int userId){
        // Takes the callback before the context, unlike its neighbours; isALL is sent as given,
        // false included, and no Id is added.
        JSONObject object = new JSONObject();
        try {
            object.put("IsAll", isALL);
            object.put("Token", token);
            object.put("CustomerId", userId);
            object.put("RequestVersion", "1.0.0.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.NoticeReadRequest", object, callBackResult);

    }


    /**
     * 通过支付宝充值
     * @param context
     * @param callBackResult
     * @param data
     */
    public void rechargeByAlipay(Context context,String data,  HttpUtil.CallBackResultPost callBackResult){
        // Same envelope and encoding as WXPreparePay, with Method alipayApp and Type fixed to
        // recharge.
        JSONObject object = new JSONObject();
        try {
            object.put("Method", "alipayApp");
            object.put("Type", "recharge");
            object.put("Data", new String(android.util.Base64.encode(data.getBytes(), android.util.Base64.NO_WRAP)));
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.WebSite.Payment.Dto.Request.PaymentApiRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 通过支付宝支付，类型为 technology
     */
    public void rechargeByAlipayTecho(Context context, String data, HttpUtil.CallBackResultPost callBackResult){
        // Differs from rechargeByAlipay only in the fixed Type technology.
        JSONObject object = new JSONObject();
        try {
            object.put("Method", "alipayApp");
            object.put("Type", "technology");
            object.put("Data", new String(android.util.Base64.encode(data.getBytes(), android.util.Base64.NO_WRAP)));
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.WebSite.Payment.Dto.Request.PaymentApiRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付宝app支付订单生成  支付宝支付
     * @param context
     * @param data
     * @param callBackResult
     */
    public void alipayPayOrder(Context context,String data,HttpUtil.CallBackResultPost callBackResult){
        // Differs from rechargeByAlipay only in the fixed Type payorder, matching WXPreparePay's
        // type 1 value.
        JSONObject object = new JSONObject();
        try {
            object.put("Method", "alipayApp");
            object.put("Type", "payorder");
            object.put("Data", new String(android.util.Base64.encode(data.getBytes(), android.util.Base64.NO_WRAP)));
            object.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context,
                    "Art.WebSite.Payment.Dto.Request.PaymentApiRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
