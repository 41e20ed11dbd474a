package com.brasaro.yishu.net;

import android.content.Context;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.util.Constants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds JSON request bodies for a range of server endpoints (accounts, sign-in, sharing,
// seckill, coupons, sellers, search and worth-buying) and sends each one through HttpUtil.
class AccountAndSignInRequests extends WalletAndAuctionRequests {

    // 我的 鱼豆鱼币接口
    public void myGoldAndScore(Context context, String uid, String token, CallBackResultPost callBackResult) {
        // uid arrives as a String and is stored as a JSON string under CustomerId, while most
        // methods below take an int id; the JSON value type follows the parameter type.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", uid);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");

            // The send is inside the try, so if a put throws, no request goes out, the callback is
            // never handed on, and the printed stack trace is the only sign of the failure.
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AccountListRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 拍卖列表场次接口
    public void activitySpecial(Context context, CallBackResultPost callBackResult, int userId) {
        // CurrentPage 1 with PageSize 10000 asks for up to 10000 sessions in a single page, so
        // callers get the list in one call and never page through it.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            // ChannelId comes from Constants.SEKILL_CREATE_ORDER_CHANNEL_ID, the same value
            // activityGoods sends; activityGoodsList sends a literal 1 to that endpoint instead.
            paramsObject.put("ChannelId", Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
            paramsObject.put("CurrentPage", 1);
            paramsObject.put("PageSize", 10000);
            HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 场次拍品列表
    public void activityGoods(Context context, CallBackResultPost callBackResult, String id, int currentPage, int pageSize) {
        // currentPage and pageSize are passed through unchanged, so the caller controls paging for
        // this session's product list.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SpecialId", id);
            paramsObject.put("ChannelId", Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
            paramsObject.put("CurrentPage", currentPage);
            paramsObject.put("PageSize", pageSize);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This send sits after the catch, so the request still goes out even if a put above
        // failed, carrying only the fields added before the failure.
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialProductRequest", paramsObject, callBackResult);
    }

    // 场次商品详情
    public void activityGoodsList(Context context, CallBackResultPost callBackResult, String id, String sid) {
        // Uses the same request type as activityGoods, but adds ProdId to narrow the result to one
        // product in session sid, fetched as page 1 of up to 10000 rows.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("ProdId", id);
            paramsObject.put("SpecialId", sid);
            paramsObject.put("ChannelId", 1);
            paramsObject.put("CurrentPage", 1);
            paramsObject.put("PageSize", 10000);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialProductRequest", paramsObject, callBackResult);
    }

    /**
     * 场次报名
     ****/
    public void activitySignUp(Context context, CallBackResultPost callBackResult, int userId, String specialId) {
        // ChannelId here is Constants.CHANNEL_ANDROID_ID rather than the seckill channel id the
        // session list requests use.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SpecialId", specialId);
            paramsObject.put("CustomerId", userId);
            paramsObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialSingUpRequest", paramsObject, callBackResult);
    }

    /**
     * Only SpecialId is sent, with no CustomerId or Token, so this request does not identify the
     * user asking.
     */
    public void signUpCount(Context context, CallBackResultPost callBackResult, String specialId) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SpecialId", specialId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialSingInfoRequest", paramsObject, callBackResult);
    }

    // 今日分享
    public void appshare(Context context, CallBackResultPost callBackResult, String activityId, int userId) {
        // activityId is sent under the key DrawId; unlike appshareNew, no Token is included, only
        // the customer id.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            paramsObject.put("DrawId", activityId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerCustomerShareRequest", paramsObject, callBackResult);
    }

    // 分享成功
    public void appshareNew(Context context, CallBackResultPost callBackResult, int userId, String token) {
        // appshareNew, getUserShares, showusercoin, userSigns and signIn all build the same
        // three-field body (CustomerId, Token, RequestVersion) and differ only in the request type
        // name they pass to HttpUtil.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.ShareSuccessRequest", paramsObject, callBackResult);
    }

    // 我的分享
    public void getUserShares(Context context, CallBackResultPost callBackResult, int userId, String token) {
        // Same body as appshareNew; the request type ShareDetailRequest alone selects the share
        // history instead of a share success report.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.ShareDetailRequest", paramsObject, callBackResult);
    }


    /**
     * The parameters come as token then userid, the reverse of the neighbouring methods, but the
     * body is built exactly as in appshareNew.
     */
    public void showusercoin(Context context, CallBackResultPost callBackResult, String token, int userid) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userid);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.SignDetailRequest", paramsObject, callBackResult);
    }

    //用户 签到信息
    public void userSigns(Context context, CallBackResultPost callBackResult, int userid, String usertoken) {
        // Reads the sign-in state through SignShowRequest; signIn below sends an identical body
        // under SignInRequest.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userid);
            paramsObject.put("Token", usertoken);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.SignShowRequest", paramsObject, callBackResult);


    }

    //用户签到
    public void signIn(Context context, CallBackResultPost callBackResult, int userid, String token) {
        // Calling this and userSigns with the same arguments produces identical JSON; only the
        // request type name differs between them.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userid);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.SignInRequest", paramsObject, callBackResult);

    }

    // 定时抢购
    public void getQuickBuyList(Context context, CallBackResultPost callBackResult, int page) {
        // SkillType is fixed at 1 and PageSize at 20, so page is the only caller input; for
        // example, page 3 asks for the third slice of 20 entries.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CurrentPage", page);
            paramsObject.put("SkillType", 1);
            paramsObject.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.SkillOrderListRequest", paramsObject, callBackResult);
    }

    // 获取分享内容
    public void getShareEntity(Context context, String token, int userId, int entryType, int shareType, CallBackResultPost callBackResult) {
        // entryType is sent under Source and shareType under Type, both as given with no range
        // check in this method.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Source", entryType);
            paramsObject.put("Type", shareType);
            paramsObject.put("Token", token);
            paramsObject.put("CustomerId", userId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.ShareInfoRequest", paramsObject, callBackResult);
    }

    // 检查该openid有没有注册过APP的账号
    public void isRegistByThirdParty(Context context, String openid, int type, CallBackResultPost callBackResult) {
        // The send is inside the try, so a failed put means no request and no callback use.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Type", type);
            paramsObject.put("OpenId", openid);
            paramsObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.PartnerLoginRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 绑定手机号
    public void registOrBindByThirdParty(Context context, String mobile, String code, int type, String openid, CallBackResultPost callBackResult) {
        // Sends the same Type and OpenId keys as isRegistByThirdParty, plus the phone under Phone
        // and the verification code under Verify.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Type", type);
            paramsObject.put("OpenId", openid);
            paramsObject.put("Phone", mobile);
            paramsObject.put("Verify", code);
            paramsObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.PartnerBindPhoneRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 设置密码
    public void registByThirdParty(Context context, String password, String captcha, String mobile, int type, String openid, CallBackResultPost callBackResult) {
        // The argument order (password, captcha, mobile, type, openid) differs from
        // registOrBindByThirdParty; captcha goes under Verify just as code does there.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Type", type);
            paramsObject.put("OpenId", openid);
            paramsObject.put("Phone", mobile);
            paramsObject.put("Verify", captcha);
            paramsObject.put("Password", password);
            // Source is fixed at 3 here, whereas getShareEntity fills its Source key from the
            // caller's entryType.
            paramsObject.put("Source", 3);
            paramsObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
            paramsObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.PartnerSetPwRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    //获取老虎机奖品列表
    public void getSlotMachinePrizes(Context context, CallBackResultPost callBackResult, int currentPage) {
        // The prize list pages 10 items at a time; getPrizePersonList uses 15 and getMyPrizeList
        // uses 20.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CurrentPage", currentPage);
            paramsObject.put("PageSize", 10);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerGiftsRequest", paramsObject, callBackResult);
    }

    //获取老虎机主页信息
    public void getSlotMachineMainInfo(Context context, CallBackResultPost callBackResult, int userId) {
        // getSlotMachineMainInfo and getLdResult send identical bodies (CustomerId and
        // RequestVersion); only the request type name tells main info from draw result.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerCustomerGiftRequest", paramsObject, callBackResult);
    }

    // 老虎机抽奖结果
    public void getLdResult(Context context, CallBackResultPost callBackResult, int userId) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerDrawRequest", paramsObject, callBackResult);
    }

    //中奖名单列表
    public void getPrizePersonList(Context context, CallBackResultPost callBackResult, int currentPage) {
        // PageSize is fixed at 15 and only currentPage varies; the order of puts has no effect on
        // the request because JSONObject keys are looked up by name.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("PageSize", 15);
            paramsObject.put("RequestVersion", "1.0.0.0");
            paramsObject.put("CurrentPage", currentPage);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerWinGiftRequest", paramsObject, callBackResult);
    }

    //奖品详情
    public void getPrizeDetail(Context context, CallBackResultPost callBackResult, int giftId) {
        // giftId is the only caller input, sent under GiftId.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("GiftId", giftId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerGiftDetailRequest", paramsObject, callBackResult);
    }


    /***
     * 我的优惠券
     */
    public void myCoupon(Context context, int status, String uid, int currPage, String token, CallBackResultPost callBackResult) {
        // ChannelId is fixed at 1 and PageSize at 10000, so a single page normally holds all
        // coupons; status is passed through under Status to pick which coupons are listed.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerID", uid);
            paramsObject.put("ChannelId", 1);
            paramsObject.put("CurrentPage", currPage);
            paramsObject.put("PageSize", 10000);
            paramsObject.put("Token", token);
            paramsObject.put("Status", status);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialCouponRequest", paramsObject, callBackResult);
    }

    /**
     * 检测商品的优惠情况
     ****/

    public void userCoupon(Context context, int uid, String goodsId, CallBackResultPost callBackResult, int channelId, double price) {
        // uid is an int here while myCoupon takes a String id; channelId is supplied by the caller
        // rather than taken from Constants.
        JSONObject paramsObject = new JSONObject();
        try {
            // The XML is built by string concatenation, with the double printed by Java's default
            // conversion; goodsId "A1" and price 100 give <Items><Item Code="A1"
            // Price="100.0"></Item></Items>.
            paramsObject.put("xml", "<Items><Item Code=\"" + goodsId + "\" Price=\"" + price + "\"></Item></Items>");
            paramsObject.put("ChannelId", channelId);
            paramsObject.put("CustomerId", uid);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialCustomerCouponCodeRequest", paramsObject, callBackResult);
    }

    /**
     * 关注卖家
     *****/
    public void myAttSeller(Context context, int currentPage, String weiClientCustomerId, String weiXinToken, int pageSize, CallBackResultPost callBackResult) {
        // Uses PageIndex rather than CurrentPage as the page key; recommendSeller sends the same
        // body to the same endpoint with CollectType 5 instead of 4.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CollectType", 4);
            paramsObject.put("PageIndex", currentPage);
            paramsObject.put("PageSize", pageSize);
            paramsObject.put("Token", weiXinToken);
            paramsObject.put("CustomerId", weiClientCustomerId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CollectListRequest", paramsObject, callBackResult);
    }

    /**
     * 推荐卖家
     ****/
    public void recommendSeller(Context context, int currentPage, String weiClientCustomerId, String weiXinToken, int pageSize, CallBackResultPost callBackResult) {
        // Differs from myAttSeller only in CollectType 5, so both lists share CollectListRequest
        // and their paging parameters.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CollectType", 5);
            paramsObject.put("PageIndex", currentPage);
            paramsObject.put("PageSize", pageSize);
            paramsObject.put("Token", weiXinToken);
            paramsObject.put("CustomerId", weiClientCustomerId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CollectListRequest", paramsObject, callBackResult);
    }

    /**
     * 关注
     **/
    public void attentionObj(Context context, String sellerID, String customerId, String token, CallBackResultPost callBackResult, int collectType,
                             int channelId) {
        // collectType and channelId come from the caller, so this one method serves every kind of
        // followed object; sellerID goes under ObjId.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CollectType", collectType);
            paramsObject.put("ObjId", sellerID);
            paramsObject.put("ChannelId", channelId);
            paramsObject.put("CustomerId", customerId);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CollectInRequest", paramsObject, callBackResult);
    }

    /**
     * 取消关注
     ****/
    public void cancelAttention(Context context, String sellerId, String customerId, String token, CallBackResultPost callBackResult, int collectType) {
        // Mirrors attentionObj with the same CollectType and ObjId keys but sends no ChannelId,
        // and goes to CollectCancelRequest.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CollectType", collectType);
            paramsObject.put("ObjId", sellerId);
            paramsObject.put("CustomerId", customerId);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CollectCancelRequest", paramsObject, callBackResult);
    }

    /**
     * 掌柜店铺统计
     ****/
    public void briefList(Context context, int sellerId, String weiClientCustomerId, String token, CallBackResultPost callBackResult) {
        // The body holds ProviderId, Token and RequestVersion only; no CustomerId key is added.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("ProviderId", sellerId);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.ProviderStatRequest", paramsObject, callBackResult);
    }

    /**
     * 卖家和商品信息
     **/
    public void sellerGoods(Context context, int sellerId, int oderrule, int orderByStatus, int currentpager, int pagesize, CallBackResultPost callBackResult) {
        JSONObject paramsObject = new JSONObject();
        try {
            // orderByStatus selects the Status code: 1 gives 200, 2 gives 100, 3 gives 300, and
            // any other value leaves Status out of the body entirely.
            switch (orderByStatus) {
                case 1:
                    paramsObject.put("Status", 200);
                    break;
                case 2:
                    paramsObject.put("Status", 100);
                    break;
                case 3:
                    paramsObject.put("Status", 300);
                    break;
            }
            // Sorting is always by BidCount; only the direction key SorRule comes from the
            // caller's oderrule.
            paramsObject.put("SorOrder", "BidCount");
            paramsObject.put("SorRule", oderrule);
            paramsObject.put("ProviderId", sellerId);
            paramsObject.put("PromotionType", 1);
            paramsObject.put("CurrentPage", currentpager);
            paramsObject.put("PageSize", pagesize);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialProductRequest", paramsObject, callBackResult);
    }

    /**
     * Uses the same Status mapping as sellerGoods but no sort keys, and sends to
     * SpecialInfoRequest to list the seller's sessions instead of products.
     */
    public void sellerSpecials(Context context, int sellerId, int orderByStatus, int currentpager, int pagesize, CallBackResultPost callBackResult) {
        JSONObject paramsObject = new JSONObject();
        try {
            switch (orderByStatus) {
                case 1:
                    paramsObject.put("Status", 200);
                    break;
                case 2:
                    paramsObject.put("Status", 100);
                    break;
                case 3:
                    paramsObject.put("Status", 300);
                    break;
            }
            paramsObject.put("ProviderId", sellerId);
            paramsObject.put("PromotionType", 1);
            paramsObject.put("CurrentPage", currentpager);
            paramsObject.put("PageSize", pagesize);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialInfoRequest", paramsObject, callBackResult);
    }

    //我的中奖记录
    public void getMyPrizeList(Context context, CallBackResultPost callBackResult, int customId, int page) {
        // Fixed PageSize 20; customId and page are sent as given.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", customId);
            paramsObject.put("CurrentPage", page);
            paramsObject.put("PageSize", 20);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.TigerWinGiftInfoRequest", paramsObject, callBackResult);
    }


    /***
     * 搜索热词
     */
    public void getSearchHot(Context context, CallBackResultPost call, int currentPage, int pageSize) {
        // Status is fixed at 2 while the caller sets paging.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CurrentPage", currentPage);
            paramsObject.put("PageSize", pageSize);
            paramsObject.put("Status", 2);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.HotKeyWordsRequest", paramsObject, call);
    }

    ///搜索接口
    public void getSearchList(Context context, CallBackResultPost call, int currentPage, String keyStr) {
        // Uses PageNo, not CurrentPage, as the page key, with a fixed PageSize of 16.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("PageNo", currentPage);
            paramsObject.put("PageSize", 16);
            paramsObject.put("Key", keyStr);
            // PromotionTypeList is filled with the seven integers 4 through 10 in order and
            // attached to the body below, after Fields.
            JSONArray mpromotArray = new JSONArray();
            mpromotArray.put(4);
            mpromotArray.put(5);
            mpromotArray.put(6);
            mpromotArray.put(7);
            mpromotArray.put(8);
            mpromotArray.put(9);
            mpromotArray.put(10);
            paramsObject.put("RequestVersion", "1.0.0.0");
            // Fields names the six result columns to return, two of them prefixed with auction.
            // for the start price and promotion id.
            JSONArray fields = new JSONArray();
            fields.put("Id");
            fields.put("Name");
            fields.put("Img");
            fields.put("MPrice");
            fields.put("auction.PromotionId");
            fields.put("auction.StartPrice");
            paramsObject.put("Fields", fields);
            paramsObject.put("PromotionTypeList", mpromotArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Search.Dto.ProductSearchRequest", paramsObject, call);
    }

    //大师好货列表
    public void getMasterList(Context context, CallBackResultPost call, int currPage, int specialId, int userId) {
        // specialId and userId are both ints here, sent under SpecialId and CustomerId with a
        // fixed page size of 15.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CurrentPage", currPage);
            paramsObject.put("PageSize", 15);
            paramsObject.put("SpecialId", specialId);
            paramsObject.put("CustomerId", userId);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.WorthBuyingMasterProductRequest", paramsObject, call);
    }

    //大师好货分类
    public void worthCategory(Context context, CallBackResultPost callBackResult) {
        // worthCategory, worthShuttersSpecial, worthHotSpecial and worthCommendSpecial send a body
        // holding only RequestVersion, so the request type name alone decides what comes back.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Request.WorthCateRequest", paramsObject, callBackResult);
    }

    //大师好货轮播
    public void worthShuttersSpecial(Context context, CallBackResultPost callBackResult) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.WorthBuyingCarouselRequest", paramsObject, callBackResult);
    }

    //大师好货热门
    public void worthHotSpecial(Context context, CallBackResultPost callBackResult) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.WorthBuyingHotRequest", paramsObject, callBackResult);
    }

    //大师好货推荐
    public void worthCommendSpecial(Context context, CallBackResultPost callBackResult) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.WorthBuyingRecommendRequest", paramsObject, callBackResult);
    }

    //大师好货为你精选
    public void worthSelectedGoods(Context context, int currentPage, int pageSize, CallBackResultPost callBackResult) {
        // The only worth-buying list here whose page size is set by the caller rather than fixed.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CurrentPage", currentPage);
            paramsObject.put("PageSize", pageSize);
            paramsObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.WorthBuyingSelectProductRequest", paramsObject, callBackResult);
    }

}
