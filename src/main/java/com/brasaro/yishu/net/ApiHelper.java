/*
 * Assembles the app's server calls and hands each one to one of two transports. Methods built on
 * NetConnectionHelp.queueRequest compose a query-string URL and pass it through appendAPI, which
 * adds fixed client parameters and a token derived from that URL. Methods built on
 * HttpUtil.requestControllerMethod put fields into a JSONObject and send it with a dotted request
 * type name; most bodies carry RequestVersion 1.0.0.0. Results come back only through the callback
 * the caller supplies, and nothing here stores a response. The bidding methods read shared values
 * from Constants, such as the bound phone and the CPS and channel ids, so those must be set before
 * a bid, and getInstance hands out one shared object.
 */
package com.brasaro.yishu.net;

import android.content.Context;

import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SpecialStrUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request URLs and JSON request bodies for the server API and hands them to the network layer.
 */
public final class ApiHelper extends OrderAndPaymentRequests {
    /**
     * Single shared instance, left null until the first getInstance call creates it; the class
     * keeps no other state, so each request depends only on its arguments and Constants.
     */
    private static ApiHelper apiHelper = null;

    /**
     * Appends fixed version, client and device parameters, then a token computed by
     * SpecialStrUtil.sortStringArrayAndMD5 from the URL as it was passed in. The input must
     * already contain a query string, since every suffix starts with an ampersand. For example,
     * ...?verify=1&p=2&count=10 becomes
     * ...?verify=1&p=2&count=10&version=3.1.8&tagClient=APP&device=android&token= followed by that
     * value.
     */
    public String appendAPI(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("&version=3.1.8");
        sb.append("&tagClient=APP");
        sb.append("&device=android");
        sb.append("&token=");
        // The token is computed only over the caller's URL, so every query parameter has to be in
        // the url before appendAPI runs.
        String md5 = SpecialStrUtil.sortStringArrayAndMD5(url);
        sb.append(md5);
        return sb.toString();
    }

    /**
     * Full image url; relative paths are prefixed with the resource host
     *
     * @param thumb
     */
    public static String getImgUrl(String thumb) {
        if (thumb != null && !thumb.isEmpty() && thumb.length() > 7) {
            if (!thumb.startsWith("http://")) {
                thumb = "http://res.image-host.example" + thumb;
            }
        } else {
            thumb = "http://res.image-host.example" + thumb;
        }
        return thumb;
    }

    /**
     * Full image url; local file urls are returned unchanged
     *
     * @param thumb
     */
    public String getImgUrlFile(String thumb) {
        if (thumb != null) {
            if (!thumb.isEmpty() && thumb.contains("file://")) {
                return thumb;
            }
            if (!thumb.isEmpty() && thumb.length() > 7) {
                if (!thumb.startsWith("http://")) {
                    thumb = "http://res.image-host.example" + thumb;
                }
                return thumb;
            }
        }
        // Reached when the input is null, empty, or seven characters or shorter; the host is
        // prepended in each of these cases.
        thumb = "http://res.image-host.example" + thumb;
        return thumb;
    }

    /**
     * Hot news
     *
     * @param context
     * @param callBackResult
     * @param page
     * @param count
     */
    public void getHotNews(Context context, NetConnectionHelp.CallBackResult callBackResult, int page, int count) {
        // With page 2 and count 10 this yields .../HotNews/?verify=1&p=2&count=10, before
        // appendAPI adds the fixed parameters and the token.
        String url = "http://www.app-server.example/api/news/HotNews/?verify=1&p=" + page + "&count=" + count;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Information pictures
     *
     * @param context
     * @param callBackResult
     */
    public void getInformationImg(Context context, NetConnectionHelp.CallBackResult callBackResult) {
        // No paging parameters are sent; only the fixed verify flag is signed.
        String url = "http://www.app-server.example/api/news/ImgNews/?verify=1";
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Information list
     */
    public void getInformationList(Context context, NetConnectionHelp.CallBackResult callBackResult, int page, int rows) {
        // Same paging shape as getHotNews, with rows sent as the count parameter.
        String url = "http://www.app-server.example/api/news/NewsList/?verify=1&p=" + page + "&count=" + rows;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * 秒拍抢购
     */
    public void activityBuy(Context context, NetConnectionHelp.CallBackResult callBackResult, int userId, String goodsId) {
        // The member id goes in as mid and the goods id as id; as with the other URL builders, the
        // token is derived from this exact string.
        String url = "http://www.app-server.example/api/Activity/Buy/?verify=1&mid=" + userId + "&id=" + goodsId;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Information details
     */
    public void getInformationDetail(Context context, HttpUtil.CallBackResultPost callBackResult, int newsId) {
        // This overload is chosen when the caller passes an HttpUtil.CallBackResultPost and posts
        // a JSON body; the overload below takes a NetConnectionHelp.CallBackResult and fetches by
        // URL instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NewsId", newsId);
            // PageSize is fixed at 1 for the single item named by NewsId.
            jsonObject.put("PageSize", 1);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call comes after the catch, so the request is sent even if a put threw and the body
        // is incomplete.
        HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.NewsPagerRequest", jsonObject, callBackResult);
    }

    /**
     * Information details
     * @param context
     * @param callBackResult
     * @param newsId
     */
    public void getInformationDetail(Context context, NetConnectionHelp.CallBackResult callBackResult, int newsId) {
        // The item is selected by news_id in the query, and the URL is signed by appendAPI like
        // the other GET calls.
        String url = "http://www.app-server.example/Api/News/NewsDetails?news_id=" + newsId;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Praise a news item
     *
     * @param context
     * @param callBackResult
     * @param newsId
     */
    public void setNewsPraise(Context context, NetConnectionHelp.CallBackResult callBackResult, String newsId) {
        // praise is always sent as 1; the method has no parameter that changes it.
        String url = "http://www.app-server.example/api/news/NewsPraise/?praise=1&news_id=" + newsId;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * User login
     *
     * @param context
     * @param callBackResult
     * @param phone
     * @param password
     */
    public void login(Context context, HttpUtil.CallBackResultPost callBackResult, String phone, String
            password) {
        JSONObject jsonObject = new JSONObject();
        try {
            // IdentityType is fixed at 1, and the phone number is sent as UserName.
            jsonObject.put("IdentityType", 1);
            jsonObject.put("UserName", phone);
            jsonObject.put("Password", password);
            jsonObject.put("RequestVersion", "1.0.0.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.IdentityRequest", jsonObject,
                callBackResult);
    }

    /**
     * The user registration
     *
     * @param context
     * @param callBackResult
     * @param phone
     * @param password
     */
    public void register(Context context, HttpUtil.CallBackResultPost callBackResult, String phone, String
            password, String verify, String recommenderPhone) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The recommender's phone is sent as InviteCode and Nick as an empty string; ChannelId
            // comes from Constants.CHANNEL_ANDROID_ID and Source is fixed at 1.
            jsonObject.put("UserName", phone);
            jsonObject.put("Password", password);
            jsonObject.put("InviteCode", recommenderPhone);
            jsonObject.put("Verify", verify);
            jsonObject.put("Nick", "");
            jsonObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
            jsonObject.put("Source", 1);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.RegisterRequest", jsonObject,
                callBackResult);
    }

    /**
     * Change/set login password
     *
     * @param context
     * @param phone
     * @param pwd
     * @param pwdConfirm
     * @param messageCode
     * @param type        request type; type 2 also sends the token
     */
    public void findYourPassword(Context context, HttpUtil.CallBackResultPost callBackResult, String phone, String pwd, String
            pwdConfirm, String messageCode, int type, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Token is added only for type 2; any other type sends the phone, verify code and both
            // passwords without it.
            if (type == 2) {
                jsonObject.put("Token", token);
            }
            jsonObject.put("Phone", phone);
            jsonObject.put("Type", type);
            jsonObject.put("Verify", messageCode);
            jsonObject.put("Password", pwd);
            jsonObject.put("RePassword", pwdConfirm);
            jsonObject.put("RequestVersion", "1.0.0.0");
            // The request is made inside the try, so if any put throws a JSONException, this
            // method never hands the callback to HttpUtil.
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.ModifyPwRequest", jsonObject,
                    callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mobile phone access to the validation code
     *
     * @param context
     * @param callBackResult
     * @param phone
     */
    public void sendPhoneCode(Context context, HttpUtil.CallBackResultPost callBackResult, String phone, int
            tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The caller's tag goes out unchanged as Type, alongside the phone.
            jsonObject.put("Type", tag);
            jsonObject.put("Phone", phone);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.SendMessageRequest", jsonObject,
                callBackResult);
    }

    /**
     * Obtain personal information
     *
     * @param context
     * @param callBackResult
     * @param token
     */
    public void personalData(Context context, HttpUtil.CallBackResultPost callBackResult, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the token identifies the user here; no customer id is sent.
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CustomerDetailRequest", jsonObject,
                callBackResult);
    }

    /**
     * Modify personal data
     *
     * @param context
     * @param editParmaName
     * @param intParma
     * @param editParmaValue
     * @param callBackResult
     */
    public void editUserInfo(Context context, String editParmaName, int intParma, String
            editParmaValue, int userId, String userToken, boolean isGender, HttpUtil
                                     .CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // When isGender is true, intParma is sent as Gender and editParmaName and
            // editParmaValue are ignored. Otherwise editParmaName becomes the JSON key for the
            // string editParmaValue, and intParma is ignored.
            if (isGender) {
                jsonObject.put("Gender", intParma);
            } else {
                jsonObject.put(editParmaName, editParmaValue);
            }
            // Token and CustomerId are added in both cases, so the body always holds the changed
            // field plus the user's identity.
            jsonObject.put("Token", userToken);
            jsonObject.put("CustomerId", userId);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CustomerUpdateRequest",
                jsonObject, callBackResult);
    }
    /**
     * Delivery address
     *
     * @param context
     * @param callBackResult
     * @param token
     */
    public void MyAddress(Context context, HttpUtil.CallBackResultPost callBackResult, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both paging values are sent as -1 instead of a real page.
            jsonObject.put("PageIndex", -1);
            jsonObject.put("PageSize", -1);
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AddressListRequest",
                jsonObject, callBackResult);
    }

    /**
     * To delete the address
     *
     * @param context
     * @param callBackResult
     * @param token
     * @param Id
     */
    public void DelAddress(Context context, HttpUtil.CallBackResultPost callBackResult, String token, int
            Id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The single Id is wrapped in a one-element Ids array; for example, Id 17 gives Ids
            // [17].
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Id);
            jsonObject.put("Ids", jsonArray);
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AddressDeleteRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add, edit the address
     *
     * @param context
     * @param callBackResult
     * @param addressEntity
     * @param reqType        1 = > the new; 2 = > modify
     * @param token
     */
    public void AddOrEditAddress(Context context, HttpUtil.CallBackResultPost callBackResult,
                                 AddressEntity addressEntity, int reqType, String token) {
        JSONObject jsonObject = new JSONObject();
        JSONObject JsonObjectAddress = new JSONObject();
        try {
            // reqType 2 sends the existing AddressId; any other value sends IsDefault 2 instead.
            if (reqType == 2) {
                JsonObjectAddress.put("AddressId", addressEntity.getId());
            } else {
                JsonObjectAddress.put("IsDefault", 2);
            }
            // The address fields go into a nested object under the Dto key, while Token and
            // RequestVersion sit at the top level.
            JsonObjectAddress.put("ShippingContactWith", addressEntity.getName());
            JsonObjectAddress.put("ShippingPhone", addressEntity.getPhoneNumber());
            JsonObjectAddress.put("ShippingAreaID", addressEntity.getCityId());
            JsonObjectAddress.put("ShippingAddress", addressEntity.getAddressDetail());
            JsonObjectAddress.put("ShippingZip", addressEntity.getPostalCode());
            JsonObjectAddress.put("AddressLabel", 0);
            jsonObject.put("Dto", JsonObjectAddress);
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
            // Only reqType 1 reaches the add endpoint; 2 and every other value go to update, so
            // reqType 3 would build a body with IsDefault yet post AddressUpdateRequest.
            if (reqType == 1) {
                HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AddressAddRequest",
                        jsonObject, callBackResult);
            } else {
                HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AddressUpdateRequest",
                        jsonObject, callBackResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set default address
     *
     * @param context
     * @param userToken
     * @param addressId
     * @param callBackResult
     */
    public void setDefaultAddress(Context context, String userToken, int addressId,
                                  HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the address id and the token are sent to change the default address.
            jsonObject.put("AddressId", addressId);
            jsonObject.put("Token", userToken);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AddressSetDefaultRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Financial management
     *
     * @param userId
     * @param userToken
     * @param callBackResult
     */
    public void getFinancialManage(Context context, String userId, String userToken, HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Type is fixed at 1; userId arrives as a String here but as an int in
            // getFinancialDetailsList.
            jsonObject.put("Type", 1);
            jsonObject.put("CustomerId", userId);
            jsonObject.put("Token", userToken);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AccountSingleRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Financial details
     *
     * @param userId
     * @param callBackResult
     * @param p              page
     */
    public void getFinancialDetailsList(Context context, int userId, String userToken,
                                        HttpUtil.CallBackResultPost callBackResult, int p) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 1);
            // PageSize is fixed at 20, so only p moves through the log, and the caller keeps the
            // page counter.
            jsonObject.put("PageIndex", p);
            jsonObject.put("PageSize", 20);
            jsonObject.put("CustomerId", userId);
            jsonObject.put("Token", userToken);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AccountLogListRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send a user message
     *
     * @param userMse
     * @param UserMobile
     * @param callBackResult
     */
    public void sendUserMsg(Context context, String userMse, String UserMobile,
                            HttpUtil.CallBackResultPost callBackResult, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Type is fixed at 4; the message text goes in Content and the mobile number in
            // Contact.
            jsonObject.put("Type", 4);
            jsonObject.put("Content", userMse);
            jsonObject.put("Token", token);
            jsonObject.put("Contact", UserMobile);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CommentAddRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding mobile
     *
     * @param context
     * @param username
     * @param phone
     * @param verify
     * @param token
     * @param userId
     * @param callBackResult
     */
    public void bindingMobile(Context context, String username, String phone, String verify, String token,
                              int userId, HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // UserName, Verify code, the new Phone, Token and CustomerId all travel together in
            // one BindPhoneRequest.
            jsonObject.put("UserName", username);
            jsonObject.put("Verify", verify);
            jsonObject.put("Phone", phone);
            jsonObject.put("Token", token);
            jsonObject.put("CustomerId", userId);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.BindPhoneRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * My auction goods
     *
     * @param context
     * @param curPage
     * @param token
     * @param type     0, unpaid, 1 = > the auction, or 2 paid
     * @param pageSize
     * @param callBackResult
     */
    public void myPaiGoods(Context context, int curPage, final String token, int type, int
            pageSize, HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // type 0 filters by IsPaid 0, and type 1 sends StatusArray -100 with no IsPaid key.
            // Any other value, not only 2, filters by IsPaid 1.
            if (type == 0) {
                // Unpaid
                jsonObject.put("IsPaid", 0);
            } else if (type == 1) {
                // The auction
                jsonObject.put("StatusArray", "-100");
            } else {
                // paid
                jsonObject.put("IsPaid", 1);
            }
            // PromotionType 1 is the only difference from the body myLimitGoods builds, which
            // sends PromotionType 2.
            jsonObject.put("PromotionType", 1);
            jsonObject.put("token", token);
            jsonObject.put("CurrentPage", curPage);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The auction of goods
     *
     * @param context
     * @param token
     * @param callBackResult
     */
    public void myPartingGoods(Context context, String token, HttpUtil.CallBackResultPost
            callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
            // Fetches only the first page, of up to 500 items; no paging parameter is exposed.
            jsonObject.put("CurrentPage", 1);
            jsonObject.put("PageSize", 500);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.BidGoodsRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * I have participated in auction goods
     *
     * @param context
     * @param token
     * @param callBackResult
     */
    public void myPartedGoods(Context context, String token, HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
            jsonObject.put("CurrentPage", 1);
            // Fetches only the first page, of up to 1000 items, twice the limit used by
            // myPartingGoods.
            jsonObject.put("PageSize", 1000);
            jsonObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.JoinedGoodsRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * I have focused on the product
     *
     * @param context
     * @param uId
     * @param callBackResult
     */
    public void myCollectGoods(Context context, int uId, NetConnectionHelp.CallBackResult
            callBackResult) {
        // For uId 42 the pieces join into .../Collect?verify=1&mid=42&count=1000, which appendAPI
        // then signs.
        String url = "http://www.app-server.example/api/User/Collect?";
        String verify = "verify=1";
        String mid = "mid=" + uId;
        url = url + verify + "&" + mid + "&count=1000";
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * To bid generally, continue to bid
     *
     * @param context
     * @param callBackResult
     * @param token
     * @param id
     * @param price
     * @param PromotionId    Activities: id
     * @param nowState       The auction state
     * @param AucType        Type of auction
     */
    public void bid(Context context, HttpUtil.CallBackResultPost callBackResult, String
            token, String id, float price, String PromotionId, int nowState, int AucType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // nowState 1 sends IsPre false; every other state value sends IsPre true.
            if (nowState == 1) {
                // In auction, bid normally
                jsonObject.put("IsPre", false);
            } else {
                // If bidding, other warm-up stage, can be bid
                jsonObject.put("IsPre", true);
            }
            // Bidtype is fixed at 1 here, while setAgentPrice fixes it at 2 and b2b takes it from
            // the caller.
            jsonObject.put("Bidtype", 1);
            jsonObject.put("Token", token);
            // JSONObject.put widens the float price to double. A NaN or infinite price makes put
            // throw, and because the request call is inside the try, nothing is sent.
            jsonObject.put("BidPrice", price);
            jsonObject.put("Prodid", id);
            // The phone comes from Constants.UserBindMobile, whereas b2b and setAgentPrice read
            // Constants.userInfoEntity.getBindMobile().
            jsonObject.put("Phone", Constants.UserBindMobile);
            // AucType 1 selects ChannelID 73, and any other value selects 22.
            if (AucType == 1) {
                jsonObject.put("ChannelID", 73);
            } else {
                jsonObject.put("ChannelID", 22);
            }
            jsonObject.put("PromotionId", PromotionId);
            // When CPSCostomerId is empty or 0, CPSChannelid falls back to UMENG_CHANNEL_ID, with
            // -1 mapped to 0. For example, CPSCostomerId 0 with UMENG_CHANNEL_ID -1 sends 0, with
            // 15 sends 15, and CPSCostomerId 88 sends the string 88. CPSCostomerId must be
            // non-null, because equals is called on it.
            if (Constants.CPSCostomerId.equals("") || Constants.CPSCostomerId.equals("0")) {
                jsonObject.put("CPSChannelid", Constants.UMENG_CHANNEL_ID == -1 ? 0 : Constants.UMENG_CHANNEL_ID);
            } else {
                jsonObject.put("CPSChannelid", Constants.CPSCostomerId);
            }
            jsonObject.put("RequestVersion", "1.0.0.0");

            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.SetBidRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bidding general goods
     *
     * @param context
     * @param callBackResult
     * @param prodId
     * @param price
     */
    public void bidMall(Context context, HttpUtil.CallBackResultPost callBackResult, String
            prodId, float price) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProdId", prodId);
            // The customer is identified by Constants.UserId rather than a token, and ChannelID is
            // fixed at 24.
            jsonObject.put("CustomerId", Constants.UserId);
            jsonObject.put("BidPrice", price);
            jsonObject.put("Phone", Constants.UserBindMobile);
            jsonObject.put("ChannelID", 24);
            if (Constants.CPSCostomerId.equals("") || Constants.CPSCostomerId.equals("0")) {
                jsonObject.put("CPSChannelid", Constants.UMENG_CHANNEL_ID == -1 ? 0 : Constants.UMENG_CHANNEL_ID);
            } else {
                jsonObject.put("CPSChannelid", Constants.CPSCostomerId);
            }
            jsonObject.put("RequestVersion", "1.0.0.0");

            // The request type name is split across a concatenation but forms
            // Art.Service.Order.Dto.Request.api.BidMallProductRequest.
            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api" +
                    ".BidMallProductRequest", jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * B2b auction format
     *
     * @param context
     * @param callBackResult
     * @param token
     * @param id
     * @param price
     * @param assure         Deposit
     * @param PromotionId    Activities: id
     * @param bidType        1 = > own bid with deposit; otherwise agent bid with frozen deposit
     * @param nowState       The auction state
     * @param AucType
     */
    public void b2b(Context context, HttpUtil.CallBackResultPost callBackResult, String
            token, String id, double price, String assure, String PromotionId, int bidType, int
                            nowState, int AucType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (nowState == 1) {
                // In auction, bid normally
                jsonObject.put("IsPre", false);
            } else {
                // If bidding, other warm-up stage, can be bid
                jsonObject.put("IsPre", true);
            }
            // Unlike bid, this sends the caller's bidType as Bidtype and also uses it to pick the
            // endpoint below.
            jsonObject.put("Bidtype", bidType);
            jsonObject.put("Token", token);
            jsonObject.put("BidPrice", price);
            jsonObject.put("Prodid", id);
            // Constants.userInfoEntity must be set before this call, because getBindMobile is
            // invoked on it directly.
            jsonObject.put("Phone", Constants.userInfoEntity.getBindMobile());
            if (AucType == 1) {
                jsonObject.put("ChannelID", 73);
            } else {
                jsonObject.put("ChannelID", 22);
            }
            jsonObject.put("PromotionId", PromotionId);
            jsonObject.put("RequestVersion", "1.0.0.0");

            if (Constants.CPSCostomerId.equals("") || Constants.CPSCostomerId.equals("0")) {
                jsonObject.put("CPSChannelid", Constants.UMENG_CHANNEL_ID == -1 ? 0 : Constants.UMENG_CHANNEL_ID);
            } else {
                jsonObject.put("CPSChannelid", Constants.CPSCostomerId);
            }
            // bidType 1 puts assure under Deposit and posts SetBidRequest; any other value puts it
            // under FreezeDeposit and posts AgentBidRequest.
            if (bidType == 1) {
                jsonObject.put("Deposit", assure);
                HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.SetBidRequest",
                        jsonObject, callBackResult);
            } else {
                jsonObject.put("FreezeDeposit", assure);
                HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.AgentBidRequest",
                        jsonObject, callBackResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set proxy price, renewal agent price
     *
     * @param context
     * @param callBackResult
     * @param token
     * @param id
     * @param price
     * @param PromotionId    Activities: id
     * @param nowState       The auction state
     * @param AucType
     */
    public void setAgentPrice(Context context, HttpUtil.CallBackResultPost callBackResult, String
            token, String id, float price, String PromotionId, int nowState, int AucType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (nowState == 1) {
                // In auction, bid normally
                jsonObject.put("IsPre", false);
            } else {
                // If bidding, other warm-up stage, can be bid
                jsonObject.put("IsPre", true);
            }
            // Bidtype is fixed at 2 and the body goes to AgentBidRequest; the fields otherwise
            // match bid, except for where the phone is read from.
            jsonObject.put("Bidtype", 2);
            jsonObject.put("Token", token);
            jsonObject.put("BidPrice", price);
            jsonObject.put("Prodid", id);
            if (AucType == 1) {
                jsonObject.put("ChannelID", 73);
            } else {
                jsonObject.put("ChannelID", 22);
            }
            jsonObject.put("Phone", Constants.userInfoEntity.getBindMobile());
            jsonObject.put("PromotionId", PromotionId);
            if (Constants.CPSCostomerId.equals("") || Constants.CPSCostomerId.equals("0")) {
                jsonObject.put("CPSChannelid", Constants.UMENG_CHANNEL_ID == -1 ? 0 : Constants.UMENG_CHANNEL_ID);
            } else {
                jsonObject.put("CPSChannelid", Constants.CPSCostomerId);
            }
            jsonObject.put("RequestVersion", "1.0.0.0");

            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.AgentBidRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the shared instance on the first call and returns that same object on each later
     * call.
     */
    public static ApiHelper getInstance() {
        if (null == apiHelper) {
            apiHelper = new ApiHelper();
        }
        return apiHelper;
    }
    /**
     * Seckill orders, success, failure
     *
     * @param context
     * @param curPage
     * @param token
     * @param type            0 = > unpaid; 1 = > the auction; 2, paid
     * @param pageSize
     * @param callBackResult
     */
    public void myLimitGoods(Context context, final int curPage, final String token, int type, int
            pageSize, HttpUtil.CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same type mapping as myPaiGoods: 0 sends IsPaid 0, 1 sends StatusArray -100, and
            // anything else sends IsPaid 1.
            if (type == 0) {
                // Unpaid
                jsonObject.put("IsPaid", 0);
            } else if (type == 1) {
                // The auction
                jsonObject.put("StatusArray", "-100");
            } else {
                // paid
                jsonObject.put("IsPaid", 1);
            }
            // PromotionType 2 is the only body difference from myPaiGoods; both post
            // PDetaiAPIRequest.
            jsonObject.put("PromotionType", 2);
            jsonObject.put("token", token);
            jsonObject.put("CurrentPage", curPage);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("RequestVersion", "1.0.0.0");

            HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest",
                    jsonObject, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings in-message notification switch
     *
     * @param context
     * @param id
     * @param token
     * @param open
     * @param callBackResult
     */
    public void setNotifications(Context context, int id, final String token, int open, HttpUtil
            .CallBackResultPost callBackResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // open is forwarded as the int IsOpen; as in getInformationDetail, the request below
            // is sent even if a put threw.
            jsonObject.put("IsOpen", open);
            jsonObject.put("CustomerId", id);
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context,
                "Art.Service.Customer.Dto.Api.SwitchSetRequest",
                jsonObject, callBackResult);
    }
}
