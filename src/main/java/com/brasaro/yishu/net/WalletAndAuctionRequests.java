package com.brasaro.yishu.net;

import android.content.Context;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.StringUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private class that adds these wallet and auction calls to what RefundAndArtistRequests
 * provides. It declares no fields, so every request is built only from its arguments and Constants
 * values.
 */
class WalletAndAuctionRequests extends RefundAndArtistRequests {
    // 等值推荐详情页
    public void worthGoodsDetial(Context context, HttpUtil.CallBackResultPost callBackResult, String prodId,
                                 String specialId, int customerId) {
        // customerId is an int here, so CustomerId goes into the JSON as a number, while the
        // wallet and card methods below send CustomerId as a string.
        JSONObject param = new JSONObject();
        try {
            param.put("ProdId", prodId);
            param.put("SpecialId", specialId);
            param.put("CustomerId", customerId);
            // RequestVersion is the same literal in every method that sends it, so changing it
            // means editing each method separately.
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            // The JSON error is only printed. The send below still runs with whichever fields were
            // put before the failure.
            e.printStackTrace();
        }
        // The class name string selects the server-side request type. requestControllerMethod
        // receives it together with the body and the caller's callback.
        String className = "Art.Service.Product.Dto.Request.WorthGoodsDetailRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 获取银行卡
    public void getWithdrawCardsList(Context context, String customerId, String token,
                                     HttpUtil.CallBackResultPost callBackResult) {
        JSONObject json = new JSONObject();
        try {
            // Token and CustomerId both arrive as strings and are sent unchanged, with no paging
            // fields.
            json.put("Token", token);
            json.put("CustomerId", customerId);
            json.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CardQueryRequest";
        HttpUtil.requestControllerMethod(context, className, json, callBackResult);
    }

    // 提交提现申请
    public void submitWithdraw(Context context, String customerId, String bankId, String money, String token,
                               HttpUtil.CallBackResultPost callBackResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("BankId", bankId);
            // Money is the caller's string and is not parsed, so a value such as "100.00" reaches
            // the server in exactly that form.
            json.put("Money", money);
            json.put("Token", token);
            json.put("CustomerId", customerId);
            json.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.DespositsRequest";
        HttpUtil.requestControllerMethod(context, className, json, callBackResult);
    }

    // 添加银行卡信息
    public void addBankCard(Context context, String customerId, String bankPersonName, String token,
                            String bankName, String bankAccount, String bankDot, String bankCity, String bankProvince,
                            HttpUtil.CallBackResultPost callBackResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("BankPersonName", bankPersonName);
            json.put("BankName", bankName);
            // Province, city and branch are joined with no separator, so "A", "B" and "C" become
            // "ABC". A null part is written as the text "null" by Java string concatenation.
            json.put("BankInfo", bankProvince + bankCity + bankDot);
            json.put("BankAccount", bankAccount);
            // CardType is fixed at 1 for every card added through this method.
            json.put("CardType", 1);
            json.put("Token", token);
            json.put("CustomerId", customerId);
            json.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CardAddRequest";
        HttpUtil.requestControllerMethod(context, className, json, callBackResult);
    }

    // 获取提现记录
    public void getWithdrawRecordList(Context context, String customerId, String token,
                                      HttpUtil.CallBackResultPost callBackResult) {
        JSONObject json = new JSONObject();
        try {
            // Both paging fields are sent as -1 rather than a page number, so this call never asks
            // for a particular page.
            json.put("PageIndex", -1);
            json.put("PageSize", -1);
            json.put("Token", token);
            json.put("CustomerId", customerId);
            json.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.DespositsRecordRequest";
        HttpUtil.requestControllerMethod(context, className, json, callBackResult);
    }

    // 所有等值推荐商品
    public void worthGoodsList(Context context, HttpUtil.CallBackResultPost callBackResult,final int page, String specialId,
                               String catId, int state ) {

        JSONObject param = new JSONObject();
        try {
            param.put("CurrentPage", page);
            // Page size is fixed at 16; the caller chooses only the page.
            param.put("PageSize", 16);
            // SpecialId and CategoryId are left out of the body entirely when StringUtil.isEmpty
            // reports them empty, rather than being sent blank.
            if(!StringUtil.isEmpty(specialId)){
                param.put("SpecialId",specialId);
            }
            if(!StringUtil.isEmpty(catId)){
                param.put("CategoryId",catId);
            }
            // state is sent unchanged as SortOrder, with no mapping on the client.
            param.put("SortOrder",state);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.WorthBuyingProductRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 我的代付
    public void getYOrderList(Context context, int page, String token, final int type,final int count,
                              HttpUtil.CallBackResultPost callBackResult) {

        JSONObject param = new JSONObject();
        try {
            // type selects the filter. 0 sends IsPaid 0, 1 sends StatusArray "-100", and any other
            // value, such as 2 or 5, falls through to IsPaid 1.
            if(type == 0){
                param.put("IsPaid", 0);
            }else if(type == 1){
                param.put("StatusArray", "-100");
            }else{
                param.put("IsPaid", 1);
            }
            // The promotion type array always holds the five values 4 to 8 in this order, whatever
            // type is.
            JSONArray promotionTypes = new JSONArray();
            promotionTypes.put(4);
            promotionTypes.put(5);
            promotionTypes.put(6);
            promotionTypes.put(7);
            promotionTypes.put(8);
            param.put("PromotionTypeArray", promotionTypes);
            // The key is lowercase token here, as in the other PDetaiAPIRequest calls in this
            // class (myPaiedGoods, myOrderNew and myOrderNewGb).
            param.put("token", token);
            // CurrentPage takes page and PageSize takes count unchanged; neither is range-checked
            // on the client.
            param.put("CurrentPage", page);
            param.put("PageSize", count);
            param.put("RequestVersion", "1.0.0.0");
            // The send is inside the try, so a JSONException from any put above means no request
            // is made and the callback is never handed over.
            String className = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
            HttpUtil.requestControllerMethod(context, className, param, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    // 获取拍品收藏
    public void getMyCollectionPai(Context context, int page, String customerId, int count, String token,
                                   HttpUtil.CallBackResultPost callBackResult) {
        JSONObject param = new JSONObject();
        try {
            // Uses the same CollectListRequest class as getMyCollentionZhi, but with a page size
            // chosen by the caller and no IsMalls flag.
            param.put("CollectType", 1);
            param.put("PageIndex", page);
            param.put("PageSize", count);
            param.put("CustomerId", customerId);
            param.put("Token", token);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CollectListRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 获取等值收藏
    public void getMyCollentionZhi(Context context, HttpUtil.CallBackResultPost callBackResult,final int page, int customerId,
                                   String token ) {
        JSONObject param = new JSONObject();
        try {
            // CollectType stays 1 as in getMyCollectionPai. This body differs by IsMalls true, a
            // page size fixed at 16, and CustomerId as a number.
            param.put("CollectType", 1);
            param.put("PageIndex", page);
            param.put("PageSize", 16);
            param.put("IsMalls",true);
            param.put("Token", token);
            param.put("CustomerId", customerId);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CollectListRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 点赞，取消点赞
    public void clickZambia(Context context, HttpUtil.CallBackResultPost callBackResult, final int type,final int customerId,
                            final String specialId, final String prodId  ) {
        JSONObject param = new JSONObject();
        try {
            // Whether the praise is added or removed depends only on the caller's type, which is
            // forwarded as Type without checking. ChannelId comes from
            // Constants.CHANNEL_ANDROID_ID.
            param.put("SpecialId", specialId);
            param.put("CustomerId", customerId);
            param.put("Type", type);
            param.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
            param.put("ProdId", prodId);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialPraseRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 设置为默认银行卡
    public void setDefaultCard(String id, String customerId, String token, Context context,
                               HttpUtil.CallBackResultPost callResult) {
        JSONObject param = new JSONObject();
        try {
            // The body has the same shape as deleteCard's (Id, CustomerId, Token, RequestVersion).
            // Only the class name differs, and the parameter order differs: the callback comes
            // last here.
            param.put("Id", id);
            param.put("CustomerId", customerId);
            param.put("Token", token);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CardSetDefaultRequest";
        HttpUtil.requestControllerMethod(context, className, param, callResult);
    }

    // 删除银行卡
    public void deleteCard(Context context, HttpUtil.CallBackResultPost callBackResult,
                           String id, String customerId, String token) {
        JSONObject param = new JSONObject();
        try {
            param.put("Id", id);
            param.put("CustomerId", customerId);
            param.put("Token", token);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Customer.Dto.Api.CardDeleteRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);

    }

    // 获取现代艺术品拍卖列表
    public void getHotAuctionList(Context context, int page, final int pageSize, final HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            // Status 200 and PromotionType 1 are fixed. Only CategoryType separates this body from
            // getGuWanAuctionList's.
            param.put("Status", 200);
            param.put("CurrentPage", page);
            param.put("PromotionType", 1);
            param.put("PageSize", pageSize);
            param.put("CategoryType", "XIANDAIYISHUPIN");
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialInfoRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 获取古玩珍玩拍卖列表
    public void getGuWanAuctionList(Context context, int page, final int pageSize, final HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("Status", 200);
            param.put("CurrentPage", page);
            param.put("PromotionType", 1);
            param.put("PageSize", pageSize);
            // Same body as getHotAuctionList apart from this category string.
            param.put("CategoryType", "GUDONGZHENWAN");
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialInfoRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 获取当天22点开始奖励会拍卖
    public void getToday22AuctionList(Context context, int page, final int pageSize, final HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            // The date is formatted in the device's default time zone, so the day follows the
            // phone's clock. The result has the form yyyy-MM-dd 22:00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date()) + " 22:00";
            // Unlike the two list methods above, no Status or CategoryType is sent; IntegralDate
            // is the only filter.
            param.put("IntegralDate", date);
            param.put("CurrentPage", page);
            param.put("PromotionType", 1);
            param.put("PageSize", pageSize);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialInfoRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 获取专场商品列表
    public void getSpeGoodsList(Context context, HttpUtil.CallBackResultPost callback, String specialId, final int sortState,
                                final int page, final int count, boolean isWait) {
        JSONObject param = new JSONObject();
        try {
            // sortState picks the sort. 1 sorts by BidCount, 2 by CurrentPrice with SorRule 1, 3
            // by OnlookCount, and 4 by CurrentPrice with SorRule 2. Any other value, such as 0,
            // adds no sort keys.
            switch (sortState){
                case 1 : // 出价数
                    param.put("SorOrder", "BidCount");
                     break;
                case 2 : // 从高到低
                    param.put("SorOrder", "CurrentPrice");
                    param.put("SorRule", 1);
                    break;
                case 3 : // 浏览数
                    param.put("SorOrder", "OnlookCount");
                    break;
                case 4 : // 从低到高
                    param.put("SorOrder", "CurrentPrice");
                    param.put("SorRule", 2);
                    break;
            }
            // IsWait is added as 1 only when isWait is true. When false, the key is left out
            // rather than sent as 0.
            if(isWait){
                param.put("IsWait", 1);
            }
            param.put("SpecialId",specialId);
            param.put("CurrentPage",page);
            param.put("PageSize", count);
            param.put("RequestVersion","1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialProductRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 获取分类商品列表
    public void getCatGoodsList(Context context, HttpUtil.CallBackResultPost callback, int catId, final int state,
                                final int page, final int count) {
        JSONObject param = new JSONObject();
        try {
            param.put("OnlineCategoryId", catId);
            // state 0, 1 and 2 map to Status 200, 100 and 300. Any other value sends no Status, so
            // the list is not filtered by status.
            switch (state)  {
                case 0 : // 正在拍卖
                    param.put("Status", 200);
                    break;
                case 1 : // 即将开拍
                    param.put("Status", 100);
                    break;
                case 2 : // 已结束
                    param.put("Status", 300);
                    break;
            }
            param.put("PromotionType",1);
            param.put("CurrentPage",page);
            param.put("PageSize", count);
            param.put("PromotionType", 1);
            param.put("RequestVersion","1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Promotion.Dto.SpecialProductRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 拍卖大分类
    public void getAuctionCate(Context context, HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            // The body holds only RequestVersion; no paging or filter is sent.
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Product.Dto.Request.AuctionCateRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 获取拍品详情
    public void getGoodsDetail(Context context, HttpUtil.CallBackResultPost callback, String prodId,
                               int customerId, String specialId, String token) {
        JSONObject param = new JSONObject();
        try {
            param.put("ProdId", prodId);
            param.put("SpecialId", specialId);
            // ChannelType is fixed to Auction for this detail request. ProdId, SpecialId and Token
            // come from the caller.
            param.put("ChannelType", "Auction");
            param.put("Token", token);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Product.Dto.Api.ProductInfoRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 竞拍列表
    public void getBidRecords(Context context, HttpUtil.CallBackResultPost callback, String prodId,
                              int currentPage, int pageSize, String token, String promotionId) {
        JSONObject param = new JSONObject();
        try {
            // ProdId and PromotionId are strings sent as given. Paging comes straight from
            // currentPage and pageSize.
            param.put("ProdId", prodId);
            param.put("PromotionId", promotionId);
            param.put("Token", token);
            param.put("CurrentPage", currentPage);
            param.put("PageSize", pageSize);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Order.Dto.Request.CustomerBidRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);

    }

    //获取佣金订单
    public void getRebateOrder(Context context, final String token, final int currentPageIndex, final int pageSize, final HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("Token", token);
            // The page key here is CurrentPageIndex, not CurrentPage as in most other list calls.
            // Only Token identifies the user; no CustomerId is sent.
            param.put("CurrentPageIndex", currentPageIndex);
            param.put("PageSize", pageSize);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Order.Dto.Request.api.RebateOrderRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    //获取资金流水
    public void getFinancialManage(Context context, int id, String token, HttpUtil.CallBackResultPost callResult, int recordType) {
        JSONObject param = new JSONObject();
        try {
            // recordType is forwarded as Type, and id goes in as a numeric CustomerId. The send is
            // inside the try.
            param.put("Type", recordType);
            param.put("CustomerId", id);
            param.put("Token", token);
            param.put("RequestVersion", "1.0.0.0");
            String className = "Art.Service.Customer.Dto.Api.AccountSingleRequest";
            HttpUtil.requestControllerMethod(context, className, param, callResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付
    public void alipayPaymentOrder(Context context, String RequestText, String PayAmount, String Token,
                                   String SONumber, HttpUtil.CallBackResultPost callback) {
        JSONObject param = new JSONObject();
        try {
            // Method alipay and Type payorder are fixed. PayAmount, SONumber and RequestText are
            // the caller's strings, and IpName comes from Constants.IP.
            param.put("Token", Token);
            param.put("SONumber", SONumber);
            param.put("PayAmount", PayAmount);
            param.put("RequestText", RequestText);
            param.put("IpName", Constants.IP);
            param.put("Method", "alipay");
            param.put("Type", "payorder");
            param.put("RequestVersion", "1.0.0.0");
            String className = "Art.WebSite.Payment.Dto.Request.PaymentApiRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 创建订单
    public void createOrder(Context context, HttpUtil.CallBackResultPost callback, String token, final String ShippingFee,
                            String prodId, String unitPrice, String promotionId, int quantity, int type) {
        JSONObject param = new JSONObject();
        try {
            // ShippingFee and unitPrice are sent as the caller's strings without conversion.
            param.put("ShippingFee", ShippingFee); // 运费
            // A channel constant of -1 is sent as 0; any other value is sent as is, so 12 stays
            // 12.
            param.put("CPSChannelid", Constants.UMENG_CHANNEL_ID==-1?0:Constants.UMENG_CHANNEL_ID);
            param.put("Token", token);
            param.put("IPAddress", Constants.IP);
            // OrderItems always holds exactly one item, built from prodId, unitPrice, promotionId
            // and quantity.
            JSONArray orderItems = new JSONArray();
            JSONObject orderSingle = new JSONObject();
            orderSingle.put("ProdId", prodId);
            orderSingle.put("UnitPrice", unitPrice);
            orderSingle.put("PromotionId", promotionId );
            orderSingle.put("Quantity", quantity);
            orderItems.put(orderSingle);
            param.put("OrderItems", orderItems);
            // type -1 sends IsMallOrder true with ChannelId 80, and 17 sends IsMallOrder true with
            // ChannelId 17. Any other type, for example 3, sends ChannelId 3 and no IsMallOrder
            // key.
            if (type ==-1){
                param.put("IsMallOrder", true);
                param.put("ChannelId",80);
            } else {
                if (type==17){
                    param.put("IsMallOrder", true);
                }
                param.put("ChannelId",type);
            }
            String className = "Art.Service.Order.Dto.Request.api.CreateOrderRequest";
            // The request is sent only after every field and the single item are in place; an
            // exception from any put skips the send.
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the order number as SoNumber, the int paystyle as PaymentMethodCode, and
     * Constants.DEVICE_MODEL as PcName. No RequestVersion is put, and the send is skipped if a put
     * throws.
     */
    public void changeOrderAddressPay(Context context, HttpUtil.CallBackResultPost callback, String token, String sonumber,int paystyle) {
        JSONObject param = new JSONObject();
        try {
            param.put("Token", token);
            param.put("IpName", Constants.IP);
            param.put("PcName", Constants.DEVICE_MODEL );
            param.put("PaymentMethodCode",paystyle);
            param.put("SoNumber", sonumber);
            String className = "Art.Service.Order.Dto.Request.api.OrderAddressRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 系统配置
    public void systemSetting(Context context, HttpUtil.CallBackResultPost callback, String token) {
        JSONObject param = new JSONObject();
        try {
            // Only the token and version are sent, and the send is inside the try.
            param.put("Token", token );
            param.put("RequestVersion", "1.0.0.0" );
            String className = "Art.Service.Customer.Dto.Api.SysSettingRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 版本检测
    public void versionUpdate(Context context, HttpUtil.CallBackResultPost callback) {
        // The body is an empty JSONObject. With no put calls there is nothing to throw
        // JSONException, so this method has no try block.
        JSONObject param = new JSONObject();
        String className = "Art.Service.Customer.Dto.Api.VersionRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 闪屏接口
    public void bannerNewyear(Context context, HttpUtil.CallBackResultPost callback){
        JSONObject param = new JSONObject();
        try {
            // Type is fixed at 1 and no RequestVersion is sent.
            param.put("Type",1);
            String className = "Art.Service.Promotion.Dto.ActivityCmsRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // idfa
    public void idfaAdd(Context context, HttpUtil.CallBackResultPost callback){
        JSONObject param = new JSONObject();
        try {
            // The Idfa field is filled from Constants.DEVICE_IMEI, and AppId is fixed at -100.
            param.put("Idfa", Constants.DEVICE_IMEI);
            param.put("AppId", -100);
            param.put("RequestVersion", "1.0.0.0" );
            String className = "Art.Service.Promotion.Dto.IdfaAddRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 我的代付
    public void myPaiedGoods(Context context, String token, final int page, final int count, HttpUtil.CallBackResultPost callback){
        JSONObject param = new JSONObject();
        try {
            // The filter is fixed: StatusArray "0,5" together with IsPaid 0. Unlike getYOrderList,
            // no PromotionTypeArray is sent.
            param.put("StatusArray", "0,5");
            param.put("IsPaid", 0);
            param.put("token", token);
            param.put("CurrentPage", page);
            param.put("PageSize",count );
            param.put("RequestVersion", "1.0.0.0" );
            String className = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 取消订单
    public void cancleOrder(Context context, String token, String sonumber, String remark, String reasonId,
                            HttpUtil.CallBackResultPost callback){
        JSONObject param = new JSONObject();
        try {
            // reasonId and remark go under the lowercase keys reason and remark, while the order
            // number uses SONumber and the IP uses IPName.
            param.put("Token", token);
            param.put("PcName", Constants.DEVICE_MODEL );
            param.put("IPName", Constants.IP );
            param.put("reason", reasonId);
            param.put("remark", remark);
            param.put("SONumber", sonumber );
            String className = "Art.Service.Order.Dto.Request.api.CancelOrderRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 等值订单接口
    public void myOrderNew(Context context, String token, final int page, final int count,
                           HttpUtil.CallBackResultPost callback, int tabId) {
        JSONObject param = new JSONObject();
        try {
            // tabId 0 sends the full status list. 1 sends IsPaid 0 with StatusArray 5, 2 and 3
            // send Status 4 and 5, and 4 sends StatusArray "100,200" with IsOnlyAllowRMA 1. Any
            // other tabId sends only paging, token and version.
            if(tabId==0){
                param.put("StatusArray", "-100,-10,0,5,10,20,100,200,201,202,300,301,210");
            } else if(tabId==1){
                param.put("IsPaid", 0);
                // StatusArray is put as the int 5 here, whereas the other branches put it as a
                // comma-separated string.
                param.put("StatusArray", 5);
            }else if(tabId==2 ){
                param.put("Status", 4);
            }else if(tabId==3 ){
                param.put("Status", 5);
            }else if(tabId==4 ){
                param.put("StatusArray", "100,200");
                param.put("IsOnlyAllowRMA", 1);
            }
            param.put("token", token);
            param.put("CurrentPage", page);
            param.put("PageSize", count );
            param.put("RequestVersion", "1.0.0.0" );
            // myPaiedGoods, getYOrderList, myOrderNew and myOrderNewGb all use this
            // PDetaiAPIRequest class name and differ only in the filter fields put before it.
            String className = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 等值订单
    public void myOrderNewGb(Context context, String token, final int page, final int count,
                           HttpUtil.CallBackResultPost callback, int tabId) {
        JSONObject param = new JSONObject();
        try {
            // Tabs 0, 2 and 3 match myOrderNew. Tab 1 sends StatusArray "0,5" without IsPaid, and
            // tab 4 sends Status 300 instead of the IsOnlyAllowRMA filter.
            if(tabId==0){
                param.put("StatusArray", "-100,-10,0,5,10,20,100,200,201,202,300,301,210");
            } else if(tabId==1){
                param.put("StatusArray","0,5");
            }else if(tabId==2 ){
                param.put("Status", 4);
            }else if(tabId==3 ){
                param.put("Status", 5);
            }else if(tabId==4 ){
                param.put("Status", 300);
            }
            param.put("token", token);
            param.put("CurrentPage", page);
            param.put("PageSize", count );
            param.put("RequestVersion", "1.0.0.0" );
            String className = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取佣金商品列表
    public void commissionSale(Context context, int id, final int page, final int count,HttpUtil.CallBackResultPost callback, int tabId) {
        JSONObject param = new JSONObject();
        try {
            // ChannelId is fixed at 67. id becomes ProviderId, and tabId is passed straight
            // through as OrderBy with no mapping.
            param.put("ChannelId", 67);
            param.put("ProviderId", id);
            param.put("OrderBy", tabId);
            param.put("CurrentPage", page);
            param.put("PageSize", count );
            param.put("RequestVersion", "1.0.0.0" );
            String className = "Art.Service.Product.Dto.Request.CommissionSaleRequest";
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
