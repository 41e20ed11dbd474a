package com.brasaro.yishu.net;

import android.content.Context;

import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SpecialStrUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.SparseArray;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.entity.ContractInfo;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityProductMaps;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.FileUtil;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.StringUtil;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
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

/**
 * Builds request URLs and JSON request bodies for the server API and hands them to the network layer.
 */
public final class ApiHelper {
    private static ApiHelper apiHelper = null;

    public String appendAPI(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("&version=3.1.8");
        sb.append("&tagClient=APP");
        sb.append("&device=android");
        sb.append("&token=");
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
        String url = "http://www.app-server.example/api/news/ImgNews/?verify=1";
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Information list
     */
    public void getInformationList(Context context, NetConnectionHelp.CallBackResult callBackResult, int page, int rows) {
        String url = "http://www.app-server.example/api/news/NewsList/?verify=1&p=" + page + "&count=" + rows;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * 秒拍抢购
     */
    public void activityBuy(Context context, NetConnectionHelp.CallBackResult callBackResult, int userId, String goodsId) {
        String url = "http://www.app-server.example/api/Activity/Buy/?verify=1&mid=" + userId + "&id=" + goodsId;
        url = appendAPI(url);
        NetConnectionHelp.queueRequest(context, callBackResult, url);
    }

    /**
     * Information details
     */
    public void getInformationDetail(Context context, HttpUtil.CallBackResultPost callBackResult, int newsId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NewsId", newsId);
            jsonObject.put("PageSize", 1);
            jsonObject.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.NewsPagerRequest", jsonObject, callBackResult);
    }

    /**
     * Information details
     * @param context
     * @param callBackResult
     * @param newsId
     */
    public void getInformationDetail(Context context, NetConnectionHelp.CallBackResult callBackResult, int newsId) {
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
            jsonObject.put("UserName", phone);
            jsonObject.put("Password", password);
            jsonObject.put("InviteCode", recommenderPhone);
            jsonObject.put("Verify", verify);
            jsonObject.put("Nick", "");
            jsonObject.put("ChannelId", 9);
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
            if (type == 2) {
                jsonObject.put("Token", token);
            }
            jsonObject.put("Phone", phone);
            jsonObject.put("Type", type);
            jsonObject.put("Verify", messageCode);
            jsonObject.put("Password", pwd);
            jsonObject.put("RePassword", pwdConfirm);
            jsonObject.put("RequestVersion", "1.0.0.0");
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
            if (isGender) {
                jsonObject.put("Gender", intParma);
            } else {
                jsonObject.put(editParmaName, editParmaValue);
            }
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
            if (reqType == 2) {
                JsonObjectAddress.put("AddressId", addressEntity.getId());
            } else {
                JsonObjectAddress.put("IsDefault", 2);
            }
            JsonObjectAddress.put("ShippingContactWith", addressEntity.getName());
            JsonObjectAddress.put("ShippingPhone", addressEntity.getPhoneNumber());
            JsonObjectAddress.put("ShippingAreaID", addressEntity.getCityId());
            JsonObjectAddress.put("ShippingAddress", addressEntity.getAddressDetail());
            JsonObjectAddress.put("ShippingZip", addressEntity.getPostalCode());
            JsonObjectAddress.put("AddressLabel", 0);
            jsonObject.put("Dto", JsonObjectAddress);
            jsonObject.put("Token", token);
            jsonObject.put("RequestVersion", "1.0.0.0");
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
            if (nowState == 1) {
                // In auction, bid normally
                jsonObject.put("IsPre", false);
            } else {
                // If bidding, other warm-up stage, can be bid
                jsonObject.put("IsPre", true);
            }
            jsonObject.put("Bidtype", 1);
            jsonObject.put("Token", token);
            jsonObject.put("BidPrice", price);
            jsonObject.put("Prodid", id);
            jsonObject.put("Phone", Constants.UserBindMobile);
            if (AucType == 1) {
                jsonObject.put("ChannelID", 73);
            } else {
                jsonObject.put("ChannelID", 22);
            }
            jsonObject.put("PromotionId", PromotionId);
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
            jsonObject.put("Bidtype", bidType);
            jsonObject.put("Token", token);
            jsonObject.put("BidPrice", price);
            jsonObject.put("Prodid", id);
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
    /**
     * Each method builds a JSONObject and passes it to HttpUtil.requestControllerMethod with a service
     * request type name. Results come back through the callback, never as a return value. Where the
     * call sits inside the try, a failed put sends nothing. Where it sits after the catch, the request
     * still goes out with the keys set before the failure.
     */


    /**
     * 提交一个订单
     */
    public void submitOrder(Context context, HttpUtil.CallBackResultPost callBackResult, String token,
                               int payStyle,long addrId, String orderId, String liuyan, double discountAmount,
                               double toPayAmount, boolean isUserCoin,
                            boolean isUserCoupon, String couponCode, double usedMoney) {

        JSONObject object = new JSONObject();
        JSONObject OrderConfirmEntity = new JSONObject();

        try {
            object.put("Token", token);

            OrderConfirmEntity.put("SONumber", orderId);
            OrderConfirmEntity.put("PaymentMethodCode", payStyle);
            OrderConfirmEntity.put("InvoiceId", 1);
            OrderConfirmEntity.put("UsrMemo", liuyan);
            OrderConfirmEntity.put("AddrerssId", addrId);
            OrderConfirmEntity.put("PcName", Constants.DEVICE_ID);
            OrderConfirmEntity.put("IpName", Constants.IP);
            OrderConfirmEntity.put("InvoiceTitle", "");


            // The main entry is always first, at index 0. Optional entries follow in a fixed
            // order: at most one discount entry (101 or 100), then the 102 entry. Example:
            // toPayAmount 80, coin discount 20, usedMoney 5 gives [{payStyle, 80}, {101, 20},
            // {102, 5}]. The amounts are not checked against each other here.
            JSONArray PaymentCollection = new JSONArray();

            JSONObject mainPayEntity = new JSONObject();
            mainPayEntity.put("PaymentMethodCode", payStyle);
            mainPayEntity.put("PayAmount", toPayAmount);
            PaymentCollection.put(mainPayEntity);

            // Exact comparison against zero, so any nonzero amount adds a discount entry,
            // including a negative one. NaN also passes, and JSONObject.put then throws
            // JSONException for it, so the order is never sent.
            if(discountAmount!= 0){
                // Coin takes precedence: when both isUserCoin and isUserCoupon are true, only the
                // code 101 entry is added and couponCode is ignored. With isUserCoin false and
                // isUserCoupon true, a null couponCode throws NullPointerException at isEmpty();
                // only JSONException is caught, so it reaches the caller. An empty code adds no
                // discount entry even though discountAmount is nonzero.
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

            // Only a positive balance is sent. Zero, negative and NaN all skip this entry.
            if(usedMoney>0){
                JSONObject moneyEntity = new JSONObject();
                moneyEntity.put("PaymentMethodCode", 102);
                moneyEntity.put("PayAmount", usedMoney);
                PaymentCollection.put(moneyEntity);
            }

            OrderConfirmEntity.put("PaymentCollection",PaymentCollection);
            object.put("OrderConfirmInfo", OrderConfirmEntity);
            // The request is inside the try, so any put that throws skips the whole order
            // submission. Only the stack trace is printed and callBackResult is never invoked.
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Order.Dto.Request.api.OrderConfirmRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void orderDetail(Context context, HttpUtil.CallBackResultPost callBackResult,
                            String token, String orderId) {
        JSONObject object = new JSONObject();

        try {
            // These two keys are lowercase, unlike "SONumber" and "Token" in the other order
            // requests. They are sent exactly as written.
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
        // PageSize and CurrentPage are passed through unchecked; the caller chooses both.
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
        try {
            // Same request type as askList. This call sends AskId instead of PageSize and
            // CurrentPage.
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
        // Outside the try, so the reply is sent even if a put fails, possibly with some keys
        // missing. A null mentity throws NullPointerException at getCateId(), which is not caught.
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

        JSONObject object = new JSONObject();
        try {
            object.put("SpecialId", specialId);
            object.put("Type", 1);
            object.put("RequestVersion", "1.0.0.0");
            // Sent only if all three puts succeed. specialId goes out as a string.
            HttpUtil.requestControllerMethod(context,
                    "Art.Service.Promotion.Dto.SpecialPraseRequest", object, callBackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 预告专场
     */
    public void prepareSpecialList(Context context,HttpUtil.CallBackResultPost callBackResult){
        JSONObject object = new JSONObject();
        try {
            object.put("RequestVersion", "1.0.0.0");

            // Only RequestVersion is sent; there is no token and no paging.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("data", param));
                    HttpPost httpPost = new HttpPost(URI.create("http://api.host.example/api/User/UpdateUserPic?"));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
                    HttpResponse response = new DefaultHttpClient().execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == 200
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
        final String param1 = param;
        final Handler handler1 = handler;

        // The request runs on a new thread, and each call starts its own thread and builds a new
        // HttpClient. Results reach the caller only as messages posted to handler, which delivers
        // them on the handler's thread.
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
                    // The question text travels as one form field named "data", URL-encoded as
                    // UTF-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(
                            nameValuePair, "utf-8"));

                    SchemeRegistry schReg = new SchemeRegistry();
                    HttpParams params = new BasicHttpParams();
                    HttpProtocolParams.setVersion(params,
                            HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setUserAgent(params,
                            "");
                    // All three waits are 20000 ms, that is 20 s: for a pooled connection, for
                    // connect, and for each socket read.
                    ConnManagerParams.setTimeout(params, 20000);
                    HttpConnectionParams.setConnectionTimeout(params,
                            20000);
                    HttpConnectionParams.setSoTimeout(params, 20000);
                    // At most 200 connections in total. The per-route value of 400 is higher, so
                    // the total limit is reached first.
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
                    // Only status 200 with a JSON "result" of true posts message 91. A 200 whose
                    // result is false or missing posts nothing. A non-200 status posts -1.
                    if (status == 200) {

                        String object = EntityUtils.toString(response.getEntity());
                        boolean  result = JSONUtil.getBoolean(object, "result", false);
                        if (result){
                            handler1.obtainMessage(91,"提问发布成功").sendToTarget();
                        }

                    } else {
                        // 异常
                        if (httpPost != null)
                            httpPost.abort();
                        handler1.obtainMessage(-1,"请求错误!").sendToTarget();

                    }
                } catch (Exception e) {
                    if (httpPost != null)
                        httpPost.abort();
                    e.printStackTrace();
                    handler1.obtainMessage(-1,"请求错误!").sendToTarget();
                } finally {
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
        // Content is always sent empty; only Title carries the question.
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

        JSONObject object = new JSONObject();
        try {

            object.put("Type", type);
            // time is a long and is sent as a JSON number, unchanged.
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
        JSONObject object = new JSONObject();
        try {

            // Unlike remindRecord, this request also carries the phone number.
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
        // No RequestVersion is sent with this request, unlike most others in this class.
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
        JSONObject object = new JSONObject();
        try {
            object.put("SONumber", orderinfoId);
            object.put("Token", token);
            object.put("Operation", 60);
            // The device model goes in PcName here, whereas submitOrder puts Constants.DEVICE_ID
            // in the same key.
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
        // No RequestVersion is sent. The client IP goes under "IPAddress" here rather than
        // "IpName".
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
        JSONObject object = new JSONObject();
        try {
            object.put("Token", token);
            object.put("RequestVersion", "1.0.0.0");
            // The request is inside the try, so it is sent only if both puts succeed.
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
        // Same request type as the news lists, but sends ShowFlag and a fixed PageSize of 3 in
        // place of a category and page.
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
        // Sends the same keys and values as getNewsContent with type 0.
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
        // Pages are fixed at 20 items. pagerIndex goes out as CurrentPage unchanged.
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
        // Sends an empty object, without RequestVersion. No put is made, so no JSONException can
        // occur.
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

        JSONObject object = new JSONObject();
        try {
            object.put("Method", "wechat");
            object.put("Type", type == 1 ? "payorder" : "recharge");
            // Type 1 selects "payorder"; any other value selects "recharge". The data is
            // Base64-encoded with NO_WRAP, so there are no line breaks in the JSON string.
            // getBytes() uses the platform default charset, which is UTF-8 on Android. A null data
            // throws NullPointerException, which is not caught.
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
        // PageSize is fixed at 10. p goes out as PageIndex unchanged.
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
        JSONObject object = new JSONObject();
        try {
            object.put("IsAll", isALL);
            object.put("Token", token);
            object.put("CustomerId", userId);
            object.put("RequestVersion", "1.0.0.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same request type as readNotifycations. This call sends IsAll instead of Id, and that is
        // what tells the two apart.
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
        JSONObject object = new JSONObject();
        try {
            // Same request type and Data encoding as the other payment calls; only Method and Type
            // differ. Here they are alipayApp/recharge.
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
        JSONObject object = new JSONObject();
        try {
            // alipayApp with Type "technology", otherwise identical to rechargeByAlipay.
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
        JSONObject object = new JSONObject();
        try {
            // alipayApp with Type "payorder", otherwise identical to rechargeByAlipay.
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



    // 我的 鱼豆鱼币接口
    public void myGoldAndScore(Context context, String uid, String token, CallBackResultPost callBackResult) {
        // Both ids arrive as strings, so CustomerId goes out as a JSON string here, while most
        // other methods send it as a number. With Android's org.json, putting a null String
        // removes the key instead of sending JSON null, and this applies to every String parameter
        // in this class. The send sits inside the try, so if a put throws, nothing is sent and the
        // callback never runs.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", uid);
            paramsObject.put("Token", token);
            paramsObject.put("RequestVersion", "1.0.0.0");

            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.AccountListRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 拍卖列表场次接口
    public void activitySpecial(Context context, CallBackResultPost callBackResult, int userId) {
        // Fetches every session in one call: page 1 with PageSize 10000, so anything past 10000
        // entries would need real paging. Like the other seckill calls here, it sends no
        // RequestVersion. As in myGoldAndScore, the send is inside the try.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("CustomerId", userId);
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
        // Here the send comes after the catch, so if a put throws, the request still goes out with
        // only the keys added before it.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("SpecialId", id);
            paramsObject.put("ChannelId", Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
            paramsObject.put("CurrentPage", currentPage);
            paramsObject.put("PageSize", pageSize);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SeckillSpecialProductRequest", paramsObject, callBackResult);
    }

    // 场次商品详情
    public void activityGoodsList(Context context, CallBackResultPost callBackResult, String id, String sid) {
        // Same request type as activityGoods, narrowed by ProdId. ChannelId is the literal 1 here
        // rather than the seckill constant. All matches come back on one page of up to 10000.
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
        // Sign-up sends the Android channel constant, not the seckill channel that the list calls
        // use.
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
     * Fetches sign-up info for one session. The body holds only SpecialId, with no customer, token
     * or RequestVersion.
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
        // The activity id is sent under the DrawId key.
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
        // Same body shape as getUserShares, showusercoin, userSigns and signIn; only the request
        // type differs.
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
     * The parameter order is token then userid, the reverse of the neighbouring methods, so
     * swapped int and String arguments will not compile rather than silently mix up.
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
        // SkillType is fixed at 1 and pages hold 20 entries. The caller only chooses the page.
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
        // entryType is sent as Source and shareType as Type, so the parameter names do not match
        // the keys.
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
        // The send is inside the try, so a failed put sends nothing and the callback is never
        // called.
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
        // code is sent as Verify and mobile as Phone. As above, the send happens only if every put
        // succeeds.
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
        // Source 3 and ChannelId 9 are fixed; the caller supplies only the account fields. The
        // parameter order differs from registOrBindByThirdParty (mobile comes after captcha here),
        // so check positions when calling.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Type", type);
            paramsObject.put("OpenId", openid);
            paramsObject.put("Phone", mobile);
            paramsObject.put("Verify", captcha);
            paramsObject.put("Password", password);
            paramsObject.put("Source", 3);
            paramsObject.put("ChannelId", 9);
            paramsObject.put("RequestVersion", "1.0.0.0");
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.PartnerSetPwRequest", paramsObject, callBackResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    //获取老虎机奖品列表
    public void getSlotMachinePrizes(Context context, CallBackResultPost callBackResult, int currentPage) {
        // Ten prizes per page.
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
        // Same body as getSlotMachineMainInfo; only the request type differs.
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
        // Fifteen winners per page.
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
        // The key is spelled CustomerID here, unlike CustomerId elsewhere, and is sent exactly as
        // written. uid is a String, so its value is a JSON string. PageSize 10000 means page 1
        // normally holds every coupon.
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
        // The item goes out as one XML string under the "xml" key. Example: goodsId "A1" with
        // price 12.5 gives <Items><Item Code="A1" Price="12.5"></Item></Items>. The price is
        // formatted by Java's double-to-string rules, so 99 becomes "99.0" and 10000000 becomes
        // "1.0E7".
        JSONObject paramsObject = new JSONObject();
        try {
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
        // CollectType 4 with PageIndex (not CurrentPage) selects this list. recommendSeller uses
        // the same request type and differs only by CollectType 5.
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
        // Identical to myAttSeller except CollectType 5.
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
        // The caller chooses CollectType and ChannelId. cancelAttention builds the same keys
        // without ChannelId.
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
        // The body carries only ProviderId (from sellerId), Token and RequestVersion.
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
        // orderByStatus maps 1→200, 2→100 and 3→300, which is not in ascending order. Any other
        // value leaves Status out of the body entirely. Keep this mapping in step with
        // sellerSpecials.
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
            // The sort field is always BidCount; only SorRule comes from the caller, through
            // oderrule.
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

    public void sellerSpecials(Context context, int sellerId, int orderByStatus, int currentpager, int pagesize, CallBackResultPost callBackResult) {
        // Same orderByStatus→Status mapping as sellerGoods, including omitting Status for values
        // other than 1 to 3.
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
        // This endpoint takes PageNo instead of CurrentPage, with 16 results per page. A null
        // keyStr drops the Key entry instead of sending an empty search.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("PageNo", currentPage);
            paramsObject.put("PageSize", 16);
            paramsObject.put("Key", keyStr);
            // Promotion types 4 through 10 inclusive, seven values in all.
            JSONArray mpromotArray = new JSONArray();
            mpromotArray.put(4);
            mpromotArray.put(5);
            mpromotArray.put(6);
            mpromotArray.put(7);
            mpromotArray.put(8);
            mpromotArray.put(9);
            mpromotArray.put(10);
            paramsObject.put("RequestVersion", "1.0.0.0");
            // Names the six product fields requested. The dotted auction.* names are sent exactly
            // as written.
            JSONArray array7 = new JSONArray();
            array7.put("Id");
            array7.put("Name");
            array7.put("Img");
            array7.put("MPrice");
            array7.put("auction.PromotionId");
            array7.put("auction.StartPrice");
            paramsObject.put("Fields", array7);
            paramsObject.put("PromotionTypeList", mpromotArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtil.requestControllerMethod(context, "Art.Search.Dto.ProductSearchRequest", paramsObject, call);
    }

    //大师好货列表
    public void getMasterList(Context context, CallBackResultPost call, int currPage, int specialId, int userId) {
        // Fifteen items per page; SpecialId and CustomerId go out as numbers.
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
        // This and the three following worth* calls send only RequestVersion and differ only in
        // request type.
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
        // Unlike the other list calls here, page size is chosen by the caller.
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


    // 等值推荐详情页
    public void worthGoodsDetial(Context context, HttpUtil.CallBackResultPost callBackResult, String prodId,
                                 String specialId, int customerId) {
        JSONObject param = new JSONObject();
        try {
            param.put("ProdId", prodId);
            param.put("SpecialId", specialId);
            param.put("CustomerId", customerId);
            param.put("RequestVersion", "1.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String className = "Art.Service.Product.Dto.Request.WorthGoodsDetailRequest";
        HttpUtil.requestControllerMethod(context, className, param, callBackResult);
    }

    // 获取银行卡
    public void getWithdrawCardsList(Context context, String customerId, String token,
                                     HttpUtil.CallBackResultPost callBackResult) {
        JSONObject json = new JSONObject();
        try {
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
            // The amount is sent as the caller's string, with no parsing or rounding here.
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
            // The three parts are joined with no separator, e.g. "Zhejiang" + "Hangzhou" + "Xihu"
            // gives "ZhejiangHangzhouXihu". A null part appears as the text "null".
            json.put("BankInfo", bankProvince + bankCity + bankDot);
            json.put("BankAccount", bankAccount);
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
            // Both paging fields are fixed at -1, and this method takes no paging arguments from
            // the caller.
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
            // Page size is fixed at 16 here, so callers control only the page number.
            param.put("PageSize", 16);
            // A key is left out entirely when StringUtil.isEmpty reports its value empty, instead
            // of being sent blank.
            if(!StringUtil.isEmpty(specialId)){
                param.put("SpecialId",specialId);
            }
            if(!StringUtil.isEmpty(catId)){
                param.put("CategoryId",catId);
            }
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
            // type 0 sends IsPaid 0, type 1 sends StatusArray "-100", and every other value sends
            // IsPaid 1, so an unexpected type falls into the paid branch.
            if(type == 0){
                param.put("IsPaid", 0);
            }else if(type == 1){
                param.put("StatusArray", "-100");
            }else{
                param.put("IsPaid", 1);
            }
            // Promotion types 4 through 8 are always sent, in this order, as a JSON array of
            // numbers.
            JSONArray promotionTypes = new JSONArray();
            promotionTypes.put(4);
            promotionTypes.put(5);
            promotionTypes.put(6);
            promotionTypes.put(7);
            promotionTypes.put(8);
            param.put("PromotionTypeArray", promotionTypes);
            // Lowercase "token" is the key used by every PDetaiAPIRequest call here, while the
            // other requests use "Token".
            param.put("token", token);
            param.put("CurrentPage", page);
            param.put("PageSize", count);
            param.put("RequestVersion", "1.0.0.0");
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
            // customerId is a String here and is sent as a JSON string, unlike the int in
            // getMyCollentionZhi.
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
            // Differs from getMyCollectionPai only by the fixed page size of 16 and IsMalls true;
            // both send CollectType 1 to the same request type. customerId is an int here, so it
            // goes out as a JSON number rather than a string.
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
            // Status 200 is the code that getCatGoodsList sends for auctions in progress.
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
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared.
            // The day comes from the device clock and default time zone, and " 22:00" is appended
            // to that day string, so the value names 22:00 of the current local day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date()) + " 22:00";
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
            // sortState 2 and 4 both sort on CurrentPrice and differ only in SorRule: 1 for high
            // to low, 2 for low to high. Any value outside 1 to 4 sends no sort keys.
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
            // IsWait is sent only when true; false leaves the key out rather than sending 0.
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
            // state 0, 1 and 2 map to Status 200, 100 and 300. Any other value leaves Status out.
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
            // This request pages with "CurrentPageIndex" rather than "CurrentPage".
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
            // recordType is sent as "Type" and the int id as "CustomerId".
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
            param.put("Token", Token);
            param.put("SONumber", SONumber);
            // PayAmount and RequestText are sent as the caller's strings, while Method and Type
            // are fixed for this payment request.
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
            param.put("ShippingFee", ShippingFee); // 运费
            // A channel id of -1 is sent as 0; every other value passes through unchanged.
            param.put("CPSChannelid", Constants.UMENG_CHANNEL_ID==-1?0:Constants.UMENG_CHANNEL_ID);
            param.put("Token", token);
            param.put("IPAddress", Constants.IP);
            // The order always carries exactly one item, built from the single product arguments,
            // and quantity is sent as given.
            JSONArray orderItems = new JSONArray();
            JSONObject orderSingle = new JSONObject();
            orderSingle.put("ProdId", prodId);
            orderSingle.put("UnitPrice", unitPrice);
            orderSingle.put("PromotionId", promotionId );
            orderSingle.put("Quantity", quantity);
            orderItems.put(orderSingle);
            param.put("OrderItems", orderItems);
            // type -1 is sent as ChannelId 80 with IsMallOrder true. Type 17 keeps ChannelId 17
            // and also sets IsMallOrder. Any other value goes out as its own ChannelId, with
            // IsMallOrder left absent.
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
            HttpUtil.requestControllerMethod(context, className, param, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void changeOrderAddressPay(Context context, HttpUtil.CallBackResultPost callback, String token, String sonumber,int paystyle) {
        JSONObject param = new JSONObject();
        try {
            param.put("Token", token);
            param.put("IpName", Constants.IP);
            param.put("PcName", Constants.DEVICE_MODEL );
            // The payment style is sent as a number under PaymentMethodCode, and this request
            // carries no RequestVersion.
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
        // No fields are put, so nothing can throw JSONException and the empty object is sent as it
        // is.
        JSONObject param = new JSONObject();
        String className = "Art.Service.Customer.Dto.Api.VersionRequest";
        HttpUtil.requestControllerMethod(context, className, param, callback);
    }

    // 闪屏接口
    public void bannerNewyear(Context context, HttpUtil.CallBackResultPost callback){
        JSONObject param = new JSONObject();
        try {
            // Only Type 1 is sent, with no token and no RequestVersion.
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
            // The Idfa field is filled from Constants.DEVICE_IMEI, with AppId fixed at -100.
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
            // Same request type as getYOrderList with type 0, but restricted to StatusArray "0,5"
            // and sent without the promotion type filter.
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
            param.put("Token", token);
            param.put("PcName", Constants.DEVICE_MODEL );
            param.put("IPName", Constants.IP );
            // reasonId is sent under the lowercase key "reason", and remark under "remark".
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
            // tabId 0 lists every status code. Tab 1 asks for unpaid orders, with StatusArray as
            // the number 5 rather than a string. Tabs 2 and 3 send a single Status, and tab 4
            // sends "100,200" with IsOnlyAllowRMA. Any other tabId sends no status filter at all.
            if(tabId==0){
                param.put("StatusArray", "-100,-10,0,5,10,20,100,200,201,202,300,301,210");
            } else if(tabId==1){
                param.put("IsPaid", 0);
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
            // Same tabs as myOrderNew, except tab 1 sends the string "0,5" without IsPaid and tab
            // 4 sends Status 300. Any other tabId sends no status filter.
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
            // ChannelId is fixed at 67, and tabId is passed through as the OrderBy value.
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

    /**
     * Builds JSON request bodies for the API endpoints and sends them through HttpUtil.
     */


	/**
	 * 商城精品详情
	 *
	 * @param context
	 * @param callback
	 * @param prodId
	 * @param token
	 */
	public void getMallGoodsDetail(Context context, HttpUtil.CallBackResultPost callback, String prodId, String token) {
		JSONObject jsonValue = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so a null prodId or token is
			// left out of the body instead of being sent as null.
			jsonValue.put("ProdId", prodId);
			jsonValue.put("ChannelType", "Mall");
			jsonValue.put("Token", token);
			jsonValue.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			// A failed put is only logged. The request below still goes out, carrying whatever
			// fields were added before the failure. The other builders handle errors the same way.
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.ProductInfoRequest", jsonValue, callback);
	}
	/**
	 * 拍品资讯
	 *
	 * @param context
	 * @param callBackResult
	 * @param pagerIndex
	 */
	public void getSalerNews(int SalerId, Context context, HttpUtil.CallBackResultPost callBackResult, int pagerIndex) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CategoryId", 0);
			jsonObj.put("PageSize", 20);
			// Position 9 sends this to the same endpoint as artistInterview, which uses Position
			// 10. The two methods differ only in that value and in the NewsSource type (int here,
			// String there).
			jsonObj.put("Position", 9);
			jsonObj.put("NewsSource", SalerId);
			jsonObj.put("CurrentPage", pagerIndex);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.NewsPagerRequest", jsonObj, callBackResult);
	}

	/**
	 * 申请售后
	 *
	 * @param context
	 * @param orderList_position //判断申请哪个类型
	 * @param token
	 * @param SONumber
	 * @param RMANumber
	 * @param WayBillCode
	 * @param ShipViaId
	 * @param prodId
	 * @param reseanType
	 * @param applyText
	 * @param SOMemo
	 * @param picNames
	 * @param callBackResult
	 */
	public void applyRefund(Context context, int orderList_position, String token,String SONumber,String RMANumber,
								   String WayBillCode,int ShipViaId, String prodId, int reseanType, String applyText,String SOMemo,String[] picNames,
								   HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Token", token);
			// orderList_position picks which fields go out. With 1 the body carries SONumber,
			// ProdId, reason and images. With 2 it carries RMANumber, reason and images. With 3 it
			// carries RMANumber and shipping data. Any other value sends only Token, IPAddress and
			// RequestVersion.
			if (orderList_position==1){
				jsonObj.put("SONumber", SONumber);
				jsonObj.put("ProdId", prodId);
				jsonObj.put("RMAType", reseanType);
				jsonObj.put("RmaReason", applyText);
				jsonObj.put("SOMemo", SOMemo);

				JSONArray jsonarr_pic = new JSONArray();
				// picNames must not be null in branches 1 and 2, because reading .length throws
				// before anything is sent. An empty array sends an empty ImageNameList.
				for (int i=0;i<picNames.length;i++){
					jsonarr_pic.put(picNames[i]);
				}
				jsonObj.put("ImageNameList",jsonarr_pic);
				// Quantity is always 1 here. The caller has no way to request more than one unit.
				jsonObj.put("Quantity", 1);
			}else  if(orderList_position==2){
				jsonObj.put("RmaReason", applyText);
				JSONArray jsonarr_pic = new JSONArray();
				// Same image list as branch 1. Both branches must keep the same key name.
				for (int i=0;i<picNames.length;i++){
					jsonarr_pic.put(picNames[i]);
				}
				jsonObj.put("ImageNameList",jsonarr_pic);
				jsonObj.put("SOMemo", SOMemo);
				jsonObj.put("RMANumber", RMANumber);
			}else if(orderList_position==3){
				jsonObj.put("RMANumber", RMANumber);
				jsonObj.put("ShipViaId", ShipViaId);
				jsonObj.put("WayBillCode", WayBillCode);
				jsonObj.put("SOMemo", SOMemo);
			}

			// This runs for every orderList_position, including values that match no branch.
			jsonObj.put("IPAddress", Constants.IP);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.Request.Api.SaveRMAMasterApiRequest", jsonObj, callBackResult);
	}

	/**
	 * 取消售后申请
	 *
	 * @param context
	 * @param RMANumber
	 * @param token
	 */
	public void cancleRMA(Context context,String RMANumber,String token, HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Token", token);
			jsonObj.put("RMANumber", RMANumber);
			// The status value is fixed. The caller chooses only which RMANumber it applies to.
			jsonObj.put("Status", -10);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.UpdateRMAMasterStatusRequest",
				jsonObj, callBackResult);
	}

	/**
	 * 退货（退款）申请详情
	 *
	 * @param context
	 * @param RMANumber
	 * @param token
	 * @param callBackResult
	 */
	public void getRMAMasterInfo(Context context, String RMANumber,String token, HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Token", token);
			jsonObj.put("RMANumber", RMANumber);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.Request.Api.RMAMasterApiRequest",
				jsonObj, callBackResult);
	}

	/**
	 * 退货（退款）申请信息
	 *
	 * @param context
	 * @param RMANumber
	 * @param token
	 * @param prodId
	 * @param callBackResult
	 */
	public void getRMAInfo(Context context,String RMANumber, String token,String prodId,HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Token", token);
			jsonObj.put("RMANumber", RMANumber);
			jsonObj.put("ProdId", prodId);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.Request.Api.RMAInfoApiRequest",
				jsonObj, callBackResult);
	}

	/**
	 * 获取物流属性
	 *
	 * @param context
	 * @param callBackResult
	 */
	public void getShipViaInfo(Context context, HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Basis.Dto.ShipViaRequest",
				jsonObj, callBackResult);
	}

	/**
	 * 退款详情列表
	 *
	 * @param context
	 * @param callback
	 * @param token
	 * @param page
	 * @param pagesize
	 */
	public void getApplyRefund(Context context, HttpUtil.CallBackResultPost callback, String token, int page, int pagesize) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("PageIndex", page);
			jsonObject.put("PageSize", pagesize);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.RMASearchRequest", jsonObject, callback);
	}

	/**
	 * 售后订单信息
	 *
	 * @param context
	 * @param callback
	 * @param token
	 * @param SONumber
	 * @param prodId
	 */
	public void getRMAOrderApiRequest(Context context, HttpUtil.CallBackResultPost callback, String token, String SONumber, String prodId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("SONumber", SONumber);
			jsonObject.put("ProdId", prodId);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.RMA.Dto.Request.Api.RMAOrderApiRequest", jsonObject, callback);
	}

	/**
	 * 查看物流
	 *
	 * @param context
	 * @param waybillcode
	 * @param code
	 * @param callback
	 */
	public void getSeeLogistics(Context context, String waybillcode, String code, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("WayBillCode", waybillcode);
			// The key is lowercase "code", unlike the PascalCase keys used elsewhere. JSON keys
			// are case-sensitive, so it must stay as written. This request also sends no
			// RequestVersion.
			jsonObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.LogisticsInfoByWayBillCodeRequest", jsonObject, callback);
	}

	/**
	 * 延长收货
	 *
	 * @param context
	 * @param token
	 * @param sonumber
	 * @param callback
	 */
	public void delayReceive(Context context, String token, String sonumber, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("SONumber", sonumber);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Order.Dto.Request.api.DelayReceiveRequest", jsonObject, callback);
	}

	/**
	 * 获取热词
	 *
	 * @param context
	 * @param callback
	 */
	public void getSpecialHotData(Context context, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CurrentPage", 1);
			// Fetches the first page only. Any hot words past the 99th are not returned.
			jsonObj.put("PageSize", 99);
			jsonObj.put("Status", 2);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.HotKeyWordsRequest",
				jsonObj, callback);
	}

	/**
	 * 搜索--拍卖搜索
	 *
	 * @param context
	 * @param search_key
	 * @param callback
	 * @param pageNo
	 * @param pagesize
	 * @param status
	 */
	public void searchSpecial(Context context, String search_key, HttpUtil.CallBackResultPost callback, int pageNo, int pagesize, int status) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("PageNo", pageNo);
			jsonObj.put("PageSize", pagesize);
			jsonObj.put("Key", search_key);
			jsonObj.put("PromotionType", 1);
			jsonObj.put("AuctionStatus", status);

			jsonObj.put("RequestVersion", "1.0.0.0");
			// Fields lists the result properties the search returns. The "auction." entries are
			// nested names and must match the server's naming exactly.
			JSONArray fields = new JSONArray();
			fields.put("Id");
			fields.put("Name");
			fields.put("Img");
			fields.put("MPrice");
			fields.put("auction.PromotionId");
			fields.put("auction.PromotionName");
			fields.put("auction.Endtime");
			fields.put("auction.BidPrice");
			fields.put("auction.BidCount");
			fields.put("auction.OnlookCount");
			fields.put("auction.Begintime");
			fields.put("auction.StartPrice");
			jsonObj.put("Fields", fields);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context,"Art.Search.Dto.ProductSearchRequest",
				jsonObj, callback);
	}

	/**
	 * 分享
	 *
	 * @param context
	 * @param userId
	 * @param callback
	 */
	public void customerShare(Context context, String userId, int ShareType, String KeyId, String PromotionId, int SharePlateform, String InDate, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", userId);
			jsonObject.put("ShareType", ShareType);
			jsonObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
			jsonObject.put("KeyId", KeyId);
			// PromotionId is left out entirely when null or empty, rather than sent as an empty
			// string.
			if (PromotionId != null && !PromotionId.isEmpty()) {
				jsonObject.put("PromotionId", PromotionId);
			}
			jsonObject.put("SharePlateform", SharePlateform);
			jsonObject.put("InDate", InDate);

			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.CustomerShareRequest", jsonObject, callback);
	}

	/**
	 * 获取Banner数据
	 *
	 * @param context
	 * @param callback
	 */
	public void artistBanner(Context context, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same endpoint as mallBanner. Only the Channel/BlockId pair (1/601 here, 2/630 there)
			// decides which banner set comes back.
			jsonObject.put("Channel", 1);
			jsonObject.put("BlockId", 601);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.CMS.Dto.Request.ArtistChannelBannerRequest", jsonObject, callback);
	}

	/**
	 * 商城获取Banner数据
	 *
	 * @param context
	 * @param callback
	 */
	public void mallBanner(Context context, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Channel", 2);
			jsonObject.put("BlockId", 630);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.CMS.Dto.Request.ArtistChannelBannerRequest", jsonObject, callback);
	}

	/**
	 * 艺术家资讯
	 *
	 * @param context
	 * @param callback
	 */
	public void artistNews(Context context, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ContentId", 54);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Basis.Dto.MainContentRequest", jsonObject, callback);
	}

	/**
	 * 艺术家推荐
	 *
	 * @param context
	 * @param callback
	 */
	public void getAuthorList(Context context, int id, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			// Sends a one-element Ids array. artistInfo hits the same endpoint with a single Id
			// plus CustomerId instead.
			ids.put(id);
			jsonObject.put("Ids", ids);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Request.AuthorRequest",
				jsonObject, callback);
	}

	/**
	 * 艺人信息
	 *
	 * @param context
	 * @param userId
	 * @param id
	 * @param callback
	 */
	public void artistInfo(Context context, int userId,
								  String id, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Id", id);
			jsonObject.put("CustomerId", userId);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Request.AuthorRequest",
				jsonObject, callback);
	}

	/**
	 * 艺人专访
	 *
	 * @param context
	 * @param id
	 * @param currentPage
	 * @param callback
	 */
	public void artistInterview(Context context, String id,
									   int currentPage, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CategoryId", 0);
			jsonObject.put("PageSize", 20);
			jsonObject.put("Position", 10);
			jsonObject.put("NewsSource", id);
			jsonObject.put("CurrentPage", currentPage);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.NewsPagerRequest",
				jsonObject, callback);
	}

	/**
	 * 艺人拍品
	 *
	 * @param context
	 * @param customerId
	 * @param id
	 * @param abc
	 * @param quality
	 * @param field
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public void artistSpecial(Context context, String customerId,
									 String id, String abc, String quality, String field,
									 int currentPage, int pageSize, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("AuthorId", id);
			jsonObject.put("InitialLetter", abc);
			jsonObject.put("AuthorType", quality);
			jsonObject.put("AuthorDomain", field);
			jsonObject.put("CurrentPage", currentPage);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.ArtSpecialInfoRequest", jsonObject, callback);
	}

	/**
	 * 我的拍品列表
	 *
	 * @param context
	 * @param CurrentPage
	 * @param PageSize
	 * @param callback
	 */
	public void getMyHallSpecial(Context context, int CurrentPage, int PageSize, String SortOrder, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CurrentPage", CurrentPage);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("SortOrder", SortOrder);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.MyHallSpecialProductRequest", jsonObject, callback);
	}

	/**
	 * 意见反馈
	 *
	 * @param content
	 * @param feedbackType
	 * @param callBackResult
	 * @param token
	 */
	public void addComment(Context context, String content, String feedbackType, HttpUtil.CallBackResultPost callBackResult, String token) {
		JSONObject jsonValue = new JSONObject();
		try {
			// Type 4 marks feedback. publishComment uses the same endpoint with Type 8. This body
			// sends no RequestVersion.
			jsonValue.put("Type", 4);
			jsonValue.put("Content", content);
			jsonValue.put("Token", token);
			// The key "FeadbackType" is sent exactly as spelled. Renaming it changes the field the
			// server receives.
			jsonValue.put("FeadbackType", feedbackType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CommentAddRequest", jsonValue, callBackResult);
	}

	/**
	 * 分享记录
	 *
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param token
	 * @param callback
	 */
	public void getShareRecordList(Context context, int pageIndex, int pageSize, String token, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Token", token);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.ShareRecordListRequest",
				jsonObject, callback);
	}

	/**
	 * 意见反馈列表
	 *
	 * @param pageIndex
	 * @param callBackResult
	 * @param token
	 */
	public void commentList(Context context, int pageIndex, int pageSize, HttpUtil.CallBackResultPost callBackResult, String token) {
		JSONObject jsonValue = new JSONObject();
		try {
			jsonValue.put("PageIndex", pageIndex);
			// CommentType 4 pairs with the Type 4 sent by addComment.
			jsonValue.put("CommentType", 4);
			jsonValue.put("Token", token);
			jsonValue.put("PageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CommentRequest", jsonValue, callBackResult);
	}

	/**
	 * 发布评论
	 *
	 * @param content
	 * @param CommentPid
	 * @param callBackResult
	 * @param token
	 */
	public void publishComment(Context context, String content, String CommentPid, HttpUtil.CallBackResultPost callBackResult, String token) {
		JSONObject jsonValue = new JSONObject();
		try {
			jsonValue.put("Type", 8);
			jsonValue.put("Content", content);
			jsonValue.put("Token", token);
			jsonValue.put("CommentPid", CommentPid);
			// Unlike the other builders, the send is inside the try, so a JSONException here means
			// no request is made at all.
			HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.CommentAddRequest", jsonValue, callBackResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方登录
	 *
	 * @param thirdPhoto
	 * @param thirdName
	 * @param callBackResult
	 * @param type
	 */
	public void partnerThirdLogin(Context context, int type, String openId, String thirdPhoto, String thirdName, HttpUtil.CallBackResultPost callBackResult) {
		JSONObject jsonValue = new JSONObject();
		try {
			jsonValue.put("Type", type);
			jsonValue.put("OpenId", openId);
			jsonValue.put("ThirdName", thirdName);
			jsonValue.put("ThirdPhoto", thirdPhoto);
			jsonValue.put("RequestVersion", "1.0.0.0");
			jsonValue.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
			jsonValue.put("Source", 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.PartnerThirdLoginRequest", jsonValue, callBackResult);
	}

	/**
	 * 免密码登录
	 *
	 * @param callback
	 * @param username
	 * @param verify_code
	 */
	public void login_withoutpsd(Context context, HttpUtil.CallBackResultPost callback, String username, String verify_code) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IdentityType", 2);
			jsonObject.put("UserName", username);
			jsonObject.put("CodeType", 6);
			jsonObject.put("Code", verify_code);
			// ChannelId is the literal 9 here, while other requests use
			// Constants.CHANNEL_ANDROID_ID.
			jsonObject.put("ChannelId", 9);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context,"Art.Service.Customer.Dto.Api.IdentityRequest", jsonObject, callback);
	}

	/**
	 * 获取--拍卖预告列表
	 *
	 * @param context
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public void getPreAuctionList(Context context, int page, int pageSize, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			// SimpleDateFormat uses the device's default time zone. "Today" is therefore the local
			// calendar day, with a fixed " 22:00" appended. The result has the form "yyyy-MM-dd
			// 22:00".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date()) + " 22:00";
			jsonObj.put("IntegralDate", date);
			jsonObj.put("CurrentPage", page);
			jsonObj.put("PromotionType", 1);
			jsonObj.put("PageSize", pageSize);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialInfoRequest",
				jsonObj, callback);
	}

	/**
	 * 拍卖历史
	 *
	 * @param context
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public void getHisAuctionList(Context context, int page, int pageSize, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days. The product is
			// computed in int before being subtracted from the long. 25 days (2,160,000,000) would
			// already overflow int, so add an L suffix if the span grows.
			String date = format.format(new Date(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000)) + " 22:00";

			jsonObj.put("IntegralDate", date);
			jsonObj.put("IsHistory", true);
			jsonObj.put("CurrentPage", page);
			jsonObj.put("PromotionType", 1);
			jsonObj.put("PageSize", pageSize);
			jsonObj.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.SpecialInfoRequest",
				jsonObj, callback);
	}

	/**
	 * 开通寄售
	 *
	 * @param mToken
	 * @param id
	 * @param cateId
	 * @param providerType
	 * @param phone
	 * @param linkName
	 * @param linkCardId
	 * @param linkAdress
	 * @param callback
	 */
	public void createIntertionalPartener(Context context, String mToken, String id, int cateId, int providerType, String phone, String linkName, String linkCardId,
												 String linkAdress, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", mToken);
			jsonObject.put("CustomerId", id);
			jsonObject.put("CategoryId", cateId);
			jsonObject.put("ProviderType", providerType);
			// CooperationWay is fixed at 20. This body sends no RequestVersion.
			jsonObject.put("CooperationWay", 20);
			jsonObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
			jsonObject.put("Phone", phone);
			jsonObject.put("Linkman", linkName);
			jsonObject.put("LinkCantId", linkCardId);
			jsonObject.put("LinkAddress", linkAdress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.CreateIntertionalPartenerRequest", jsonObject, callback);
	}

	/**
	 * 发布商品
	 *
	 * @param context
	 * @param token
	 * @param customerId
	 * @param ProviderId
	 * @param ProductId     普通or拍品ID
	 * @param cateId
	 * @param LimitPrice
	 * @param StockCount
	 * @param intro
	 * @param saleType
	 * @param prodName
	 * @param authen
	 * @param isonesale
	 * @param needSaleCheck
	 * @param imgModels
	 * @param tempDir
	 * @param callback
	 */
	public void publishProductInfo(Context context, String token, String customerId, String ProviderId, String ProductId,
										  int cateId, String LimitPrice, int StockCount, String intro, int saleType, String prodName,
										  boolean authen, boolean isonesale, boolean needSaleCheck, ArrayList<EntityImgModel> imgModels,
										  String tempDir, HttpUtil.CallBackResultPost callback, int ImageWidth, int ImageHeight) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("ProviderId", ProviderId);
			jsonObject.put("ProductId", ProductId);

			jsonObject.put("ProdName", prodName);
			jsonObject.put("CategoryId", cateId);
			jsonObject.put("LimitPrice", LimitPrice);
			jsonObject.put("StockCount", StockCount);
			jsonObject.put("SaleType", saleType);
			jsonObject.put("ProdDetailInfo", intro);
			JSONObject otherOption = new JSONObject();  //调用JSONObject的put方法创建json对象
			otherOption.put("Genuine", authen);
			otherOption.put("FreeShipp", isonesale);
			otherOption.put("SevenReturned", needSaleCheck);
			jsonObject.put("OtherOption", otherOption);
			// An IOException from reading a saved image skips the rest of this block. ImgModels is
			// then never attached, yet the request is still sent without any images.
			try {
				JSONArray ImgModelsArray = new JSONArray();
				// An empty imgModels sends an empty ImgModels array and no Measure.
				for (int i = 0; i < imgModels.size(); i++) {
					JSONObject mom = new JSONObject();   //调用JSONObject的put方法创建json对象
					// The first image is the main one (ImageType 1). Every later image is type 2,
					// so list order decides which picture leads.
					if (i == 0) {
						mom.put("ImageType", 1);
					} else {
						mom.put("ImageType", 2);
					}
					if (imgModels.get(i).isLocalExist()) {//本地图片上传
						// The file is named after its list position, e.g. index 2 becomes tempDir
						// + "/goodimg2.jpg". Each publish overwrites the files left by the
						// previous one.
						String fileName = "/goodimg" + i + ".jpg";
						Bitmap pickBitmap = Bimp.revitionImageSize(imgModels.get(i).getImagePath(), 1000);//限制大小
						FileUtils.saveBitmap(pickBitmap, tempDir, fileName);//压缩至临时目录

						// The bounds are read from the file just written to tempDir, so they are
						// the resized dimensions, not those of the original picture.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true; //为true的时候不会真正的加载图片，而是得到图片的宽高信息
						// No pixels are allocated here. If the file cannot be decoded, outWidth
						// and outHeight come back as -1 and are sent as "-1X-1".
						BitmapFactory.decodeFile((tempDir + fileName), options);
						if (i == 0) {
							// Measure comes only from the first image, whether it is local or
							// remote.
							jsonObject.put("Measure", options.outWidth + "X" + options.outHeight);// 商品的宽高尺寸，由主图片计算得出
						}
						// ImgSize is overwritten on every local image, so it ends up holding the
						// size of the last local image in the list.
						jsonObject.put("ImgSize", options.outWidth + "X" + options.outHeight); // 图片宽高尺寸
						// Local images are sent inline as ImageNameData. Remote ones further down
						// are sent by name only.
						mom.put("ImageNameData", ImageTool.getImageStrUtf8(tempDir + fileName));
					} else {
						mom.put("ImageName", imgModels.get(i).getImageName());
						if (i == 0) {
							// For an image already on the server, the size cannot be read locally,
							// so the caller-supplied ImageWidth and ImageHeight are used. ImgSize
							// is not set in this case.
							jsonObject.put("Measure", ImageWidth + "X" + ImageHeight);// 商品的宽高尺寸
						}
					}
					// SortOrder is 1-based: the image at index 0 gets 1 and the last gets N.
					mom.put("SortOrder", i + 1);// 图片排序，按1....N
					ImgModelsArray.put(mom);
				}
				jsonObject.put("ImgModels", ImgModelsArray);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.PublishProductInfoRequest", jsonObject, callback);
	}

    /**
     * Each method builds a JSON body and passes it, with a request type name, to
     * HttpUtil.requestControllerMethod. A JSONException is only printed, and in most methods the
     * request is still sent with the fields put so far.
     */


	/**
	 * 发布拍卖商品
	 * @param mContext
	 * @param customerId 卖家Id
	 * @param productId 商品Id
	 * @param categoryId 商品类别Id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param startPrice 开始价格
	 * @param fuduPrice 增幅价格
	 * @param prodDetailInfo  商品详情
	 * @param productTitle     商品标题
	 * @param sellerGuarantee  卖家保证
	 * @param freeShipping     运费包邮
	 * @param sevenReturned    7天无理由退货
	 * @param defaultImg       商品图片列表
	 * @param dir              压缩图片保存目录
	 * @param callback
	 * @param optionsWidth     第一张服务器图片的宽度
	 * @param optionsHeight    第一张服务器图片的高度
	 */
	public void publishMicroAuction(Context mContext, String customerId, String productId,
									int categoryId, String startTime, String endTime, String startPrice,
									String fuduPrice, String prodDetailInfo, String productTitle, boolean sellerGuarantee,
									boolean freeShipping, boolean sevenReturned, ArrayList<EntityImgModel> defaultImg, String dir, HttpUtil.CallBackResultPost callback, int optionsWidth, int optionsHeight) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("ProductId", productId);
			jsonObject.put("ProdName", productTitle);
			jsonObject.put("CategoryId", categoryId);
			jsonObject.put("StartTime", startTime);
			jsonObject.put("EndTime", endTime);
			jsonObject.put("StartPrice", startPrice);
			jsonObject.put("IncreaseRange", fuduPrice);
			jsonObject.put("ProductDescription", prodDetailInfo);

			JSONObject other = new JSONObject();
			// The three service options are grouped under OtherOption rather than sent at the top
			// level.
			other.put("Genuine", sellerGuarantee);
			other.put("FreeShipp", freeShipping);
			other.put("SevenReturned", sevenReturned);
			jsonObject.put("OtherOption", other);

			//新增图片相关字段
			try {
				JSONArray OtherImgModelsArray = new JSONArray();
				for (int i = 0; i < defaultImg.size(); i++) {
					JSONObject momImg = new JSONObject();

					// The first image is sent as ImageType 1 and every other one as ImageType 2.
					// With an empty list, ImgModels is an empty array and no Measure is sent.
					if (i == 0) {
						momImg.put("ImageType", 1);
					} else {
						momImg.put("ImageType", 2);
					}
					if (defaultImg.get(i).isLocalExist()) { //需要发送的图片已存在本地
						// The file name depends only on the index. A later call writes over the
						// file left at the same index by an earlier one.
						String temPath = "/goodimg" + i + ".jpg";  //压缩过后的图片名称
						//压缩图片到指定大小
						Bitmap image = Bimp.revitionImageSize(defaultImg.get(i).getImagePath(), 1000);
						FileUtils.saveBitmap(image, dir, temPath);
						BitmapFactory.Options option = new BitmapFactory.Options();
						// Only width and height are read from the saved file, without decoding its
						// pixels. The size reported is therefore that of the compressed file
						// actually sent, not of the source image.
						option.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(dir + temPath, option);

						// Measure is taken from the first image only, formatted as width, capital
						// X, height, e.g. "800X600".
						if (i == 0) {
							jsonObject.put("Measure", option.outWidth + "X" + option.outHeight);
						}
						// ImgSize is written again for every local image, so the last local one
						// wins. For example, local images of 800X600 and then 1000X750 give
						// "1000X750". Images already on the server never set it, so with no local
						// images the key is absent.
						jsonObject.put("ImgSize", option.outWidth + "X" + option.outHeight);
						momImg.put("ImageNameData", ImageTool.getImageStrUtf8(dir + temPath));

					} else {   //需要发送的图片已存在图片空间服务器
						// Server-side images are sent by name only, without image data or ImgSize.
						momImg.put("ImageName", defaultImg.get(i).getImageName());

						// A first image already on the server has no local file to measure, so its
						// size comes from the caller's optionsWidth and optionsHeight.
						if (i == 0) {
							jsonObject.put("Measure", optionsWidth + "X" + optionsHeight);
						}
					}
					// SortOrder is 1-based and follows list order, e.g. the third image gets 3.
					momImg.put("SortOrder", i + 1);
					OtherImgModelsArray.put(momImg);
				}
				jsonObject.put("ImgModels", OtherImgModelsArray);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even after either exception, so a partly built body can still be sent.
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.PublishMallAuctionProductRequest", jsonObject, callback);
	}


	/**
	 * 获取动态信息
	 *
	 * @param mContext
	 * @param curUserId   当前用户ID
	 * @param callback
	 */
	public void customerMomentListRequest(Context mContext, String curUserId, String otherUserId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CurrentUserId", curUserId);  //当前用户Id
			// OtherUserId is omitted when null or empty, so the request then asks only about the
			// current user.
			if (otherUserId != null && !otherUserId.isEmpty()) {
				jsonObject.put("OtherUserId", otherUserId); //别人的Id
			}
			// Always the first page of 10; this method takes no paging arguments.
			jsonObject.put("CurrentPage", 1);
			jsonObject.put("PageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CustomerMomentListRequest", jsonObject, callback);
	}

	/**
	 * 获取动态详情，根据用户ID和动态ID
	 *
	 * @param mContext
	 * @param userId   UserId
	 * @param momentId momentId
	 * @param callback
	 */
	public void momentInfoRequest_KEY(Context mContext, String userId, String momentId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", userId);
			jsonObject.put("MomentId", momentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.MomentInfoRequest", jsonObject, callback);
	}

	/**
	 * 发送动态或评论
	 *
	 * @param mContext
	 * @param customerId     UserId
	 * @param momentId    动态id
	 * @param momentTitle  动态标题
	 * @param momentContent  动态内容
	 * @param momentImgData  动态图片数据
	 * @param momentImg 动态图片Url
	 * @param isArt 是否艺术品动态
	 * @param mMoments 推广动态
	 * @param productMaps  输入商品
	 * @param status  状态
	 * @param callback
	 */
	public void customerMomentListRequest_2(Context mContext, String customerId, String momentId, String momentTitle, String momentContent, String momentImgData, String momentImg, boolean isArt, ArrayList<EntityMoments> mMoments, ArrayList<EntityProductMaps> productMaps, int status, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
			// Every field is put even when null; a null value removes the key from the body
			// instead of sending it.
			jsonObject.put("MomentId", momentId);
			jsonObject.put("MomentTitle", momentTitle);
			jsonObject.put("MomentContent", momentContent);
			jsonObject.put("MomentImgData", momentImgData);
			jsonObject.put("MomentImg", momentImg);
			jsonObject.put("IsArtMoment", isArt);
			//推广动态
			JSONArray moments = new JSONArray();
			for (int i = 0; i < mMoments.size(); i++) {
				if (!mMoments.get(i).isEmpty()) {
					JSONObject item = new JSONObject();
					item.put("ExtendId", mMoments.get(i).getEdtendId());
					moments.put(item);
				}
			}
			jsonObject.put("Moments", moments);

			//输入商品
			JSONArray products = new JSONArray();
			for (int i = 0; i < productMaps.size(); i++) {

			}
			jsonObject.put("ProductMaps", products);

			// Status is sent unchanged as given by the caller.
			jsonObject.put("Status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CustomerMomentListRequest", jsonObject, callback);
	}

	/**
	 * 根据用户ID获取用户详情
	 *
	 * @param mContext
	 * @param userToken  本人TOKEN
	 * @param customerId  本人Id
	 * @param tagCustomerId  对方Id
	 * @param callback
	 */
	public void customerDetail(Context mContext, String userToken, String customerId, String tagCustomerId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", userToken);
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("TargetCustomerId", tagCustomerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CustomerDetailRequest", jsonObject, callback);
	}

	/**
	 * 修改商家背景图、背面图及店铺名称。
	 *
	 * @param mContext
	 * @param userToken  token
	 * @param customerId  customerId
	 * @param providerId  商家Id
	 * @param backgroundData  商家背景图
	 * @param counterclaimData  商家背面图
	 * @param shopName  店铺名称
	 * @param callback
	 */
	public void updateProviderInfo(Context mContext, String userToken, String customerId, String providerId, String backgroundData, String counterclaimData, String shopName, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", userToken);
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("ProviderId", providerId);
			jsonObject.put("BackgroundData", backgroundData);
			jsonObject.put("CounterclaimData", counterclaimData);
			jsonObject.put("ShopName", shopName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.UpdateProviderInfoRequest", jsonObject,
				callback);
	}

	/**
	 * 商家条件搜索商品
	 *
	 * @param mContext
	 * @param providerId  商家Id
	 * @param isOnSale  是否在售
	 * @param page
	 * @param count
	 * @param callback
	 */
	public void queryProviderProductsRequest(Context mContext, String providerId, boolean isOnSale, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("ProviderId", providerId);
			jsonObject.put("IsOnSale", isOnSale);
			// Results are always requested with IsAsc false and OrderBy 1; only status and paging
			// vary.
			jsonObject.put("IsAsc", false);
			jsonObject.put("OrderBy", 1);
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.QueryProviderProductsRequest", jsonObject, callback);
	}

	/**
	 * 修改商品状态
	 *
	 * @param mContext
	 * @param providerId     商家Id
	 * @param productStatus  商品状态
	 * @param productId  商品Id
	 * @param callback
	 */
	public void updateProductStatus(Context mContext, String providerId, int productStatus, String productId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("ProviderId", providerId);
			jsonObject.put("ProductId", productId);
			jsonObject.put("ProductStatus", productStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.UpdateProductStatusRequest", jsonObject,
				callback);
	}

	/**
	 * 添加标签
	 *
	 * @param mContext
	 * @param customerId     本人Id
	 * @param tagCustomerId  对方Id
	 * @param tagName  标签名称
	 * @param callback
	 */
	public void customerAddTag(Context mContext, String customerId, String tagCustomerId, String tagName, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("TagCustomerId", tagCustomerId);
			jsonObject.put("TagName", tagName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.CustomerAddTagRequest", jsonObject,
				callback);
	}

	/**
	 * 标签列表
	 *
	 * @param mContext
	 * @param customerId  customerId
	 * @param callback
	 */
	public void tagList(Context mContext, String customerId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.TagListRequest", jsonObject, callback);
	}

	/**
	 * 标签投票
	 *
	 * @param mContext
	 * @param customerId  customerId
	 * @param token  token
	 * @param tagId  标签Id
	 * @param isAgree  同意还是不同意
	 * @param callback
	 */
	public void tagVote(Context mContext, String customerId, String token, String tagId, int isAgree, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("TagId", tagId);
			// The int argument is sent unchanged as ActionType.
			jsonObject.put("ActionType", isAgree);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.TagVoteRequest", jsonObject, callback);
	}

	/**
	 * 卖家订单列表
	 *
	 * @param mContext
	 * @param providerId  providerId
	 * @param type  0全部 1待成交  2待付款 3待发货 4待收货
	 * @param page    页数
	 * @param count   条数
	 * @param callback 返回回调
	 */
	public void sellerOrderList(Context mContext, String providerId, int type, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ProviderId", providerId);
			// Maps the tab index to the server's SOStatus code: 0→0, 1→5, 2→20, 3→100, 4→300. Any
			// other type leaves SOStatus out of the body.
			if (type == 0) {
				jsonObject.put("SOStatus", 0);    //全部
			} else if (type == 1) {
				jsonObject.put("SOStatus", 5);    //待成交
			} else if (type == 2) {
				jsonObject.put("SOStatus", 20);   //待付款

			} else if (type == 3) {
				jsonObject.put("SOStatus", 100);   //待发货

			} else if (type == 4) {
				jsonObject.put("SOStatus", 300);   //待收货

			}
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Order.Dto.Request.api.SellerOrderListRequest", jsonObject,
				callback);
	}

	/**
	 * 精选商家列表
	 *
	 * @param mContext
	 * @param pCatId  商品品类大分类ID
	 * @param IsOrderbyShareAsc  是否分享升序
	 * @param IsOrderbyShareDsc 是否分享降序
	 * @param IsOrderbyCollectAsc 是否收藏升序
	 * @param IsOrderbyCollectDsc 是否收藏降序
	 * @param orderBy 排序方式
	 * @param isAsc 是否升序
	 * @param providerType 商家类型
	 * @param addressId 发货地id
	 * @param page 页数
	 * @param count 条数
	 * @param callback 返回回调
	 */
	public void choicenessProviders(Context mContext, int pCatId, boolean IsOrderbyShareAsc,
									boolean IsOrderbyShareDsc, boolean
											IsOrderbyCollectAsc, boolean IsOrderbyCollectDsc, int orderBy, boolean isAsc,
									int providerType, int addressId, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Zero ids and false flags are left out of the body rather than sent, so the server
			// sees them as unset. IsAsc, paging and ProviderId are always sent.
			if (pCatId!=0)jsonObject.put("OneCategoryId", pCatId);   //品类id
			if (IsOrderbyShareAsc) jsonObject.put("IsOrderbyShareAsc", IsOrderbyShareAsc);    //是否分享升序
			if (IsOrderbyShareDsc) jsonObject.put("IsOrderbyShareDsc", IsOrderbyShareDsc);    //是否分享降序
			if (IsOrderbyCollectAsc) jsonObject.put("IsOrderbyCollectAsc", IsOrderbyCollectAsc);   //是否收藏升序
			if (IsOrderbyCollectDsc) jsonObject.put("IsOrderbyCollectDsc", IsOrderbyCollectDsc);   //是否收藏降序
			if (orderBy != 0) jsonObject.put("OrderBy", orderBy);

			jsonObject.put("IsAsc", isAsc);
			if (providerType != 0) jsonObject.put("ProviderType", providerType);
			if (addressId != 0) jsonObject.put("ShippingOriginId", addressId);
			// ProviderId always comes from Constants.PROVIDER_ID; the caller cannot choose it.
			jsonObject.put("ProviderId", Constants.PROVIDER_ID);   //商家id
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.ChoicenessProvidersRequest", jsonObject,
				callback);
	}

	/**
	 * 精选商品列表
	 *
	 * @param mContext
	 * @param pCatId  商品品类大分类ID
	 * @param catId 商品品类小分类ID
	 * @param orderBy 排序方式
	 * @param isAsc 是否升序
	 * @param IsOrderbyShareAsc 是否分享升序
	 * @param IsOrderbyShareDsc 是否分享降序
	 * @param IsOrderbyCollectAsc 是否收藏升序
	 * @param IsOrderbyCollectDsc 是否收藏降序
	 * @param IsOrderbyLikeAsc 是否点赞升序
	 * @param IsOrderbyLikeDsc 是否点赞降序
	 * @param saleType 0：所有 1：一口价 2：拍卖
	 * @param addressId 地址id
	 * @param limitMaxPrice 最大价格
	 * @param limitMinPrice 最小价格
	 * @param page 页数
	 * @param count 条数
	 * @param callback 返回回调
	 */
	public void choicenessProducts(Context mContext, int pCatId, int catId,
								   int orderBy, boolean isAsc, boolean IsOrderbyShareAsc,
								   boolean IsOrderbyShareDsc,
								   boolean IsOrderbyCollectAsc, boolean IsOrderbyCollectDsc, boolean IsOrderbyLikeAsc,
								   boolean
										   IsOrderbyLikeDsc, int saleType, int addressId, String limitMaxPrice, String
										   limitMinPrice, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// As in choicenessProviders, zero ids and types and false flags are omitted. IsAsc,
			// ProviderId and paging are always sent.
			if (pCatId != 0) jsonObject.put("OneCategoryId", pCatId);   //品类id

			if (catId != 0)  jsonObject.put("CategoryId", catId);   //品类id
			if (orderBy != 0) jsonObject.put("OrderBy", orderBy);
			jsonObject.put("IsAsc", isAsc);
			if (saleType != 0) jsonObject.put("SaleType", saleType);

			if (addressId != 0) jsonObject.put("ShippingOriginId", addressId);
			if (IsOrderbyShareAsc) jsonObject.put("IsOrderbyShareAsc", IsOrderbyShareAsc);    //是否分享升序
			if (IsOrderbyShareDsc) jsonObject.put("IsOrderbyShareDsc", IsOrderbyShareDsc);    //是否分享降序
			if (IsOrderbyCollectAsc) jsonObject.put("IsOrderbyCollectAsc", IsOrderbyCollectAsc);   //是否收藏升序
			if (IsOrderbyCollectDsc) jsonObject.put("IsOrderbyCollectDsc", IsOrderbyCollectDsc);   //是否收藏降序
			if (IsOrderbyLikeAsc) jsonObject.put("IsOrderbyLikeAsc", IsOrderbyLikeAsc);   //是否点赞升序
			if (IsOrderbyLikeDsc) jsonObject.put("IsOrderbyLikeDsc", IsOrderbyLikeDsc);   //是否点赞降序
			// Price limits are passed through as strings and omitted when null or empty; no range
			// check is made here.
			if (limitMaxPrice != null && !limitMaxPrice.isEmpty()) jsonObject.put("LimitMaxPrice", limitMaxPrice);   //最大价格
			if (limitMinPrice != null && !limitMinPrice.isEmpty()) jsonObject.put("LimitMinPrice", limitMinPrice);

			jsonObject.put("ProviderId", Constants.PROVIDER_ID);   //商家id
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.ChoicenessProductsRequest", jsonObject,
				callback);
	}

	/**
	 * 商城商品详情
	 *
	 * @param mContext
	 * @param productId  productId
	 * @param CustomerId  CustomerId
	 * @param callback 返回回调
	 */
	public void mallGoodsDetailRequest(Context mContext, String productId, String CustomerId, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ProductId", productId);
			jsonObject.put("CustomerId", CustomerId);


		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Request.GoodsDetailRequest", jsonObject,
				callback);
	}

	/**
	 * 新人专享区域

	 */
	public void scoreProviderArea(Context mContext, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();

		// Sent with an empty body, "{}".
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Basis.Dto.ScoreProviderAreaRequest", jsonObject,
				callback);
	}

	/**
	 * 一级品类专场

	 */
	public void topCategorySpecialInfo(Context mContext, int categoryId, int status, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CategoryId", categoryId);
			jsonObject.put("Status", status);
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.requestControllerMethod(mContext, "Art.Service.Promotion.Dto.TopCategorySpecialInfoRequest", jsonObject,
				callback);
	}

	/**
	 * 搜索一级或二级品类
	 * @param mContext
	 * @param categoryId 品类ID
	 * @param IsOnlyOneCategory  //是否只搜一级品类。
	 * @param callback
	 */
	public void queryCategoryList(Context mContext, int categoryId, boolean IsOnlyOneCategory, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The id is always sent as OneCategoryId, whatever IsOnlyOneCategory is.
			jsonObject.put("OneCategoryId", categoryId);
			jsonObject.put("IsOnlyOneCategory", IsOnlyOneCategory);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.QueryCategoryListRequest", jsonObject,
				callback);
	}

	/**
	 * 用户粉丝或关注列表
	 * @param mContext
	 * @param CustomerId 本人Id
	 * @param TargetCustomerId   目标用户Id
	 * @param type  //1是粉丝 2是关注
	 * @param callback
	 */
	public void customerFansOrFollowList(Context mContext, String CustomerId, String TargetCustomerId, int type, int page, int count, HttpUtil.CallBackResultPost callback) {
		// The body is the same for both types; only the request name differs.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", CustomerId);
			jsonObject.put("TargetCustomerId", TargetCustomerId);
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Type picks the request name. Any value other than 1 or 2 sends nothing, so the callback
		// is never invoked from here.
		if (type == 1) {
			HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.CustomerFansCountRequest", jsonObject,
					callback);
		} else if (type == 2) {
			HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Request.Api.CustomerFollowCountRequest", jsonObject,
					callback);
		}

	}

	/**
	 * 用户点赞列表
	 * @param mContext
	 * @param customerId 点赞人ID
	 * @param callback
	 */
	public void userLikesRequest(Context mContext, String customerId, int page, int count, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The id given as customerId is sent under TagCustomerId.
			jsonObject.put("TagCustomerId", customerId);
			jsonObject.put("CurrentPage", page);
			jsonObject.put("PageSize", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.UserLikesRequest", jsonObject,
				callback);

	}

	/**
	 * 收藏该消息
	 * @param mContext
	 * @param objId
	 * @param uid
	 * @param token
	 * @param callback
	 */
	public void attentionObjNew(Context mContext, String objId, String uid, String token, HttpUtil.CallBackResultPost callback, int collectType, int ChannelId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CollectType", collectType);
			jsonObject.put("ObjId", objId);
			jsonObject.put("ChannelId", ChannelId);
			jsonObject.put("CustomerId", uid);
			jsonObject.put("Token", token);
			// RequestVersion is a fixed string sent on the collect and logistics requests.
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CollectInRequest", jsonObject,
				callback);
	}

	/**
	 * 从通讯录好友。关注
	 * @param mContext
	 *
	 */
	public void CollectInAllRequest(Context mContext, List<ContractInfo> objIds, String uid,
									String token, HttpUtil.CallBackResultPost callback, int collectType, int channelId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// CollectType and channelId apply to every id in ObjIds.
			jsonObject.put("CollectType", collectType);

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < objIds.size(); i++) {
				// Ids go in the same order as the contact list. An empty list gives an empty
				// ObjIds array, and the request is still sent.
				jsonArray.put(objIds.get(i).getZpUserId());
			}
			jsonObject.put("ObjIds", jsonArray);
			jsonObject.put("ChannelId", channelId);
			jsonObject.put("CustomerId", uid);
			jsonObject.put("Token", token);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CollectInAllRequest", jsonObject,
				callback);
	}

	/**
	 * 取消收藏
	 * @param mContext
	 * @param objId
	 * @param callback
	 */
	public void cancelAttentionNew(Context mContext, String objId, String uid, String token,
								   HttpUtil.CallBackResultPost callback, int collectType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CollectType", collectType);
			jsonObject.put("ObjId", objId);
			jsonObject.put("CustomerId", uid);
			jsonObject.put("Token", token);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Customer.Dto.Api.CollectCancelRequest", jsonObject,
				callback);
	}

	/**
	 * 绑定物流信息
	 * @param mContext
	 * @param soNumber    订单号
	 * @param shipViaId   物流公司id
	 * @param wayBillCode  物流单号
	 * @param uid  用户id
	 * @param callback
	 */
	public void updateOrderLogisticsRequest(Context mContext, String soNumber, String shipViaId, String wayBillCode, String uid, HttpUtil.CallBackResultPost callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SONumber", soNumber);
			// These keys start lower-case, unlike most keys here. JSON keys are case-sensitive, so
			// they must stay exactly as written.
			jsonObject.put("shipViaId", shipViaId);
			jsonObject.put("wayBillCode", wayBillCode);
			jsonObject.put("editUserId", uid);
			jsonObject.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Order.Dto.Request.api.UpdateOrderLogisticsRequest", jsonObject,
				callback);
	}

	/**
	 * 评论商品
	 * @param con
	 * @param productId  productId
	 * @param soNumber
	 * @param customerId
	 * @param content      评论内容
	 * @param providerId   商家Id
	 * @param commentLevel   评论等级
	 * @param callback      返回回调
	 * @param token
	 */
	public void commentGoods(Context con, String productId, String soNumber, String customerId, String content,
							 String providerId, int commentLevel, HttpUtil.CallBackResultPost callback, String token) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("CustomerId", customerId);
			jsonObject.put("SONumber", soNumber);
			jsonObject.put("ProdId", productId);
			// Type is always 9 for this request; callers cannot change it.
			jsonObject.put("Type", 9);
			jsonObject.put("Content", content);
			jsonObject.put("ProviderId", providerId);
			jsonObject.put("CommentLevel", commentLevel);
			// The request is sent inside the try. If any put throws, nothing is sent and the
			// callback is not invoked, unlike most methods here.
			HttpUtil.requestControllerMethod(con, "Art.Service.Customer.Dto.Api.CommentAddRequest", jsonObject, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 商品价格区间
	 * @param mContext
	 * @param callback
	 */
	public void productPriceLimitRequest(Context mContext, HttpUtil.CallBackResultPost callback) {

		JSONObject jsonObject = new JSONObject();

		// Sent with an empty body, "{}".
		HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.ProductPriceLimitRequest", jsonObject, callback);
	}

	/**
	 * 供应商等级信息
	 * @param mContext
	 * @param CustomerId
	 * @param TargetCustomerId 商家Id
	 * @param callback
	 * @param token
	 * @param IsOnlyHierarchy
	 */
	public void providerTaskUpRequest(Context mContext, String CustomerId, String TargetCustomerId, HttpUtil.CallBackResultPost callback, String token, boolean IsOnlyHierarchy) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			jsonObject.put("CustomerId", CustomerId);
			jsonObject.put("ProviderId", TargetCustomerId);
			// IsOnlyHierarchy is sent only when true; false leaves the key out.
			if (IsOnlyHierarchy) {
				jsonObject.put("IsOnlyHierarchy", IsOnlyHierarchy);
			}

			// As in commentGoods, a JSONException here means no request is sent.
			HttpUtil.requestControllerMethod(mContext, "Art.Service.Product.Dto.Api.ProviderTaskUpRequest", jsonObject, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    /**
     * Each method builds a JSON body and passes it to HttpUtil.requestControllerMethod along with a
     * request type name. If a JSONException is thrown, the stack trace is printed and no request is
     * sent, so the callback is given nothing to handle. With org.json, a put with a null value removes
     * the key, so null strings are left out of the body.
     */


	// 上传图片实体验证
	public void ProviderPhysicalAuthRequest(Context context, String uid,
			String providerId,
			CallBackResultPost callBackResultPost, String token,ArrayList<EntityImgModel> imgModels,String cameraImgFileName_big) {

		JSONObject entity = new JSONObject();
		try {
			entity.put("Token", token);
			entity.put("CustomerId", uid);
			JSONArray array = new JSONArray();
			// An empty list still sends the request, with an empty PhysicalAuths array.
			for(int i=0;i<imgModels.size();i++){
				JSONObject mom=new JSONObject();
				// Each element carries either the encoded local file under ImgNameData, or the
				// existing ImgName and AuthId, never both.
				if(imgModels.get(i).isLocalExist()){
				//如果存在图片 则上传
			    Bitmap bimpNews=null;
				// The name includes the index, so i=0 gives "/goodimg0.jpg". The leading slash is
				// there because it is appended straight to the directory string. The file is read
				// back right after it is saved, so later calls can reuse the same name.
				String namea="/goodimg"+i+".jpg";
				try {
					bimpNews=Bimp.revitionImageSize(imgModels.get(i).getImagePath(),1000);
					
			    } catch (IOException e) {
			    	e.printStackTrace();
			    	callBackResultPost.errorCallback(null);
			    	return;
			    }
			    FileUtils.saveBitmap(bimpNews,cameraImgFileName_big,namea);
				mom.put("ImgNameData", ImageTool.getImageStrUtf8(cameraImgFileName_big+namea));
				}else{
					mom.put("ImgName", imgModels.get(i).getImageName());
					mom.put("AuthId", imgModels.get(i).getAuthId());
					
				}
				// ProviderId is repeated on every element rather than set once on the request.
				mom.put("ProviderId", providerId);
				array.put(mom);
			}
			
			entity.put("PhysicalAuths", array);
			
			HttpUtil.requestControllerMethod(context,
					"Art.Service.Product.Dto.Api.ProviderPhysicalAuthRequest",
					entity, callBackResultPost);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	// 提交资料升级为企业商家
		public void UpdateCorporationInfoRequest(Context context, String uid,
				 String providerId,
				CallBackResultPost callBackResultPost,ArrayList<EntityImgModel> imgModels,String cameraImgFileName_big) {

			JSONObject entity = new JSONObject();
			try {
				entity.put("CustomerId", uid);
				entity.put("ProviderId", providerId);
				// At least three models are required, in this order: identity front, identity
				// back, then the third image. A shorter list throws IndexOutOfBoundsException,
				// which the JSONException handler does not catch.
				if(imgModels.get(0).isLocalExist()){
					Bitmap bimpNews=null;
					String namea="/goodimg1.jpg";
					try {
						bimpNews=Bimp.revitionImageSize(imgModels.get(0).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bimpNews,cameraImgFileName_big,namea);
				    // The Data-suffixed key carries the encoded local file, and the plain key
				    // carries an existing server name; only one of the two is sent for each slot.
				    entity.put("IdentityFrontImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+namea));
				}else{
					entity.put("IdentityFrontImage", imgModels.get(0).getImageName());
				}
				if(imgModels.get(1).isLocalExist()){
					Bitmap bimpNews=null;
					String namea="/goodimg2.jpg";
					try {
						bimpNews=Bimp.revitionImageSize(imgModels.get(1).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bimpNews,cameraImgFileName_big,namea);
				    entity.put("IdentityBackImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+namea));
				}else{
					entity.put("IdentityBackImage", imgModels.get(1).getImageName());
				}
				if(imgModels.get(2).isLocalExist()){
					Bitmap bimpNews=null;
					String namea="/goodimg3.jpg";
					try {
						bimpNews=Bimp.revitionImageSize(imgModels.get(2).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bimpNews,cameraImgFileName_big,namea);
				    entity.put("ImageNameData", ImageTool.getImageStrUtf8(cameraImgFileName_big+namea));
				}else{
					entity.put("ImageName", imgModels.get(2).getImageName());
				}
				HttpUtil.requestControllerMethod(context,
						"Art.Service.Product.Dto.Api.UpdateCorporationInfoRequest",
						entity, callBackResultPost);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 提交资料 营业执照
				public void UpdateBusinessLicenseInfoRequest(Context context, String uid,
						CallBackResultPost callBackResultPost,String ProviderId,EntityImgModel imgModel,String cameraImgFileName_big) {

					JSONObject entity = new JSONObject();
					try {
						// The same fixed file name is used whether or not the image is local; it
						// is only written when isLocalExist() is true.
						String namea="/goodimg1.jpg";
						entity.put("ProviderId", ProviderId);
						entity.put("CustomerId", uid);
						if(imgModel.isLocalExist()){
							Bitmap bimpNews=null;
							try {
								bimpNews=Bimp.revitionImageSize(imgModel.getImagePath(),1000);
								
						    } catch (IOException e) {
						    	e.printStackTrace();
						    }
						    FileUtils.saveBitmap(bimpNews,cameraImgFileName_big,namea);
						// The Data key is used for a new local file, and BusinessLicenseImage is
						// used when the image already exists on the server.
						entity.put("BusinessLicenseImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+namea));
						}else{
							entity.put("BusinessLicenseImage", imgModel.getImageName());
						}
						
						HttpUtil.requestControllerMethod(context,
								"Art.Service.Product.Dto.Api.UpdateBusinessLicenseInfoRequest",
								entity, callBackResultPost);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
	public void QueryProviderPhysicalAuthRequest(Context context, String uid,
			String providerId,
			CallBackResultPost callBackResultPost, String token) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("Token", token);
			entity.put("CustomerId", uid);
			entity.put("ProviderId", providerId);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Api.QueryProviderPhysicalAuthRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
   // 查询推荐人的信息

		public void QueryIntertionalPartenerRequest(Context context, String uid,
				CallBackResultPost callBackResultPost, String token) {

			JSONObject entity = new JSONObject();
			try {
				entity.put("Token", token);
				entity.put("CustomerId", uid);
				HttpUtil.requestControllerMethod(context,
						"Art.Service.Product.Dto.Api.QueryIntertionalPartenerRequest",
						entity, callBackResultPost);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * 
	 * @param context
	 * @param uid
	 * @param ProviderId
	 * @param TaskType
	 * @param callBackResultPost
	 * @param token
	 */
		// 获取任务箱
		public void QueryProviderTaskRequest(Context context,
				String uid,String ProviderId,int TaskType,
				CallBackResultPost callBackResultPost, String token) {

			JSONObject entity = new JSONObject();
			try {
				entity.put("Token", token);
				entity.put("CustomerId", uid);
				// TaskType is passed through unchanged.
				entity.put("TaskType", TaskType);
				entity.put("ProviderId", ProviderId);
				
				HttpUtil.requestControllerMethod(context,
						"Art.Service.Product.Dto.Api.QueryProviderTaskRequest",
						entity, callBackResultPost);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * 
	 * @param context
	 * @param data
	 * @param method
	 * @param callBackResultPost
	 */
		// 充值
		public void depositByPayment(final Context context, final String data,
				final String method, CallBackResultPost callBackResultPost) {

			JSONObject entity = new JSONObject();
			try {

				// deposit payrequest
				entity.put("Method", method);
				// This method and depositByPaymentTecho send the same body to the same endpoint;
				// only this Type value differs.
				entity.put("Type", "sellerdeposit");
				// NO_WRAP keeps the Base64 text on one line inside the JSON value. getBytes() uses
				// the platform default charset, which is UTF-8 on Android.
				byte[] encode = Base64
						.encode(data.getBytes(), Base64.NO_WRAP);
				// Base64 output is plain ASCII, so the default charset of this String constructor
				// does not change the text.
				entity.put("Data", new String(encode));
				entity.put("RequestVersion", "1.0.0.0");
				HttpUtil.requestControllerMethod(context,
						"Art.WebSite.Payment.Dto.Request.PaymentApiRequest",
						entity, callBackResultPost);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		

		/**
		 * 
		 * @param context
		 * @param data
		 * @param method
		 * @param callBackResultPost
		 */
			// 充值 技术服务费
			public void depositByPaymentTecho(final Context context, final String data,
					final String method, CallBackResultPost callBackResultPost) {

				JSONObject entity = new JSONObject();
				try {

					// deposit payrequest
					entity.put("Method", method);
					// Only this Type value differs from depositByPayment.
					entity.put("Type", "technology");
					byte[] encode = Base64
							.encode(data.getBytes(), Base64.NO_WRAP);
					entity.put("Data", new String(encode));
					entity.put("RequestVersion", "1.0.0.0");
					HttpUtil.requestControllerMethod(context,
							"Art.WebSite.Payment.Dto.Request.PaymentApiRequest",
							entity, callBackResultPost);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
	
	/**
	 * 添加任务箱
	 * 
	 * @param context
	 * @param uid
	 * @param Providerid
	 * @param callBackResultPost
	 */
	public void ProviderAddTaskRequest(Context context, String uid,String Providerid,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId", uid);
			entity.put("ProviderId", Providerid);
			// The task type is fixed here, unlike QueryProviderTaskRequest, where the caller
			// passes it.
			entity.put("TaskType", 30);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Request.ProviderAddTaskRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 艺术顾问列表
	 * @param context
	 * @param page
	 * @param pagesize
	 * @param callBackResultPost
	 */
	public void ArtConsultantListRequest(Context context, int page,int pagesize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("CurrentPage",page);
			entity.put("PageSize",pagesize);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Basis.Dto.ArtConsultantListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 新增艺术顾问提问
	 * @param context
	 * @param ConsultantId
	 * @param QuestionContent
	 * @param callBackResultPost
	 */
	public void NewConsultantQuestion(Context context, String ConsultantId,String QuestionContent,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("ConsultantId",ConsultantId);//顾问编号
			entity.put("QuestionContent",QuestionContent);//问题内容
			// The asker is taken from Constants.UserId at the time of the call, not from a
			// parameter.
			entity.put("CustomerId",Constants.UserId);//提问人

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Basis.Dto.NewConsultantQuestionRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 顾问答复列表
	 * @param context
	 * @param ConsultantId
	 * @param page
	 * @param pagesize
	 * @param callBackResultPost
	 */
	public void ConsultantAnswerList(Context context, String ConsultantId,int page,int pagesize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("ConsultantId",ConsultantId);//顾问编号
			entity.put("CustomerId",Constants.UserId);
			entity.put("CurrentPage",page);
			entity.put("PageSize",pagesize);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Basis.Dto.ConsultantAnswerListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 是否有帮助
	 * @param context
	 * @param ConsultantId 顾问编号
	 * @param AnswerId 答复编号
	 * @param IsUseful 是否有用
	 * @param callBackResultPost 返回
	 */
	public void AnswerIsUsefulRequest(Context context, String ConsultantId,String AnswerId,boolean IsUseful,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("ConsultantId",ConsultantId);//顾问编号
			entity.put("CustomerId",Constants.UserId);
			entity.put("AnswerId",AnswerId);
			entity.put("IsUseful",IsUseful);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Basis.Dto.AnswerIsUsefulRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取技术服务费金额
	 * @param context
	 * @param callBackResultPost
	 */
	public void QueryProviderTechnologyRequest(Context context,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId",Constants.UserId);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Api.QueryProviderTechnologyRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *  技术服务费提现
	 * @param context
	 * @param momey
	 */
	public void RedeemTechnologyMoneyReqnuest(Context context,String momey,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId",Constants.UserId);
			// The key is spelled "Momey" here, and this method sends that exact key to the server.
			entity.put("Momey",momey);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Api.RedeemTechnologyMoneyRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据请求 技术服务费充值相关
	 * @param context
	 * @param HierarchyId
	 */
	public void ProviderHierarchyListRequest(Context context,int HierarchyId,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("HierarchyId",HierarchyId);

			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Api.ProviderHierarchyListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 精品推荐列表
	 * @param context
	 * @param OneCategoryId
	 * 0:所有商品（不传分类）
	 * @param callBackResultPost
	 */
	public void NewArrivalProductsRequest_KEY(Context context,int OneCategoryId,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			// 0 means all products; the key is left out instead of being sent as 0.
			if(OneCategoryId!=0){
				entity.put("OneCategoryId",OneCategoryId);
			}
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Product.Dto.Api.NewArrivalProductsRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 活动列表
	 * @param context
	 * @param ActivityName 活动名称
	 * @param CurrentPage
	 * @param PageSize
	 * @param callBackResultPost
	 */
	public void CommunityActivityListRequest_KEY(Context context,String ActivityName,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			// A null ActivityName removes the key rather than sending a JSON null.
			entity.put("ActivityName",ActivityName);
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityActivityListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 活动详情
	 * @param context
	 * @param ActivityId 活动id
	 * @param CurrentPage  
	 * @param PageSize
	 * @param callBackResultPost
	 */
	public void CommunityActivityDetailRequest_KEY(Context context,int ActivityId,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("ActivityId",ActivityId);
			entity.put("CustomerId",Constants.UserId);
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityActivityDetailRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 *  查询主题
	 * @param context
	 * @param ActivityId 活动id
	 * @param CustomerId   用户id
	 * @param CategoryId    分类id
	 * @param CurrentPage  
	 * @param PageSize
	 * @param callBackResultPost
	 */
	public void CommunityTopicListRequest_KEY(Context context,int ActivityId,int CustomerId,int CategoryId,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("ActivityId",ActivityId);
			// CustomerId comes from the caller here, not from Constants.UserId as in most other
			// methods.
			entity.put("CustomerId",CustomerId);
			entity.put("CategoryId",CategoryId);
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityTopicListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 查询分类
	 * @param context
	 * @param callBackResultPost
	 */
	public void CommunityCategroyRequest_KEY(Context context,
			CallBackResultPost callBackResultPost) {
		// The body is an empty object, and no put is made, so there is nothing here that needs the
		// JSONException handler.
		JSONObject entity = new JSONObject();
		HttpUtil.requestControllerMethod(
				context,
				"Art.Service.Info.Dto.Request.Api.CommunityCategroyRequest",
				entity, callBackResultPost);
	}
	
	/**
	 *  发布、编辑 主题
	 * @param context
	 * @param TopicId
	 * @param TopicContent 主题描述
	 * @param TopicMainImg 主图
	 * @param TopicCategroyId 分类id
	 * @param TopicMainImgs  主题图片集，第一张为主图
	 * @param dir 压缩后图片的保存目录
	 * @param TopicTagIds 标签
	 * @param TopicActivityIds    活动id
	 * @param callBackResultPost
	 */
	public void PublishTopicInfoRequest_KEY(Context context,int TopicId,String TopicContent,String TopicMainImg,
			int TopicCategroyId,ArrayList<EntityImgModel> TopicMainImgs,String dir,
			ArrayList<SparseArray<String>> TopicTagIds,ArrayList<SparseArray<String>> TopicActivityIds,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			// TopicId is left out when it is 0 or negative; it is sent only when a positive id is
			// passed.
			if(TopicId>0){
				entity.put("TopicId",TopicId);
			}
			
			entity.put("TopicContent",TopicContent);
			entity.put("TopicMainImg",TopicMainImg);
			entity.put("CustomerId",Constants.UserId);
			entity.put("TopicCategroyId",TopicCategroyId);
			// An IOException from any image lands here, so the remaining images and the whole
			// TopicImgs key are skipped, but the tags, activities and request below are still
			// sent.
			try {
			JSONArray ImgModelsArray=new JSONArray();
			for(int i=0;i<TopicMainImgs.size();i++){
				JSONObject mom=new JSONObject();
				// Index 0 is the main image (type 1) and every later one is type 2, so the
				// caller's list order decides which image is the main one.
				if(i==0){
					mom.put("ImageType",1);
				}else{
					mom.put("ImageType",2);
				}
				if(TopicMainImgs.get(i).isLocalExist()){
				String namea="/goodimg"+i+".jpg";
				Bitmap	bimpNews=Bimp.revitionImageSize(TopicMainImgs.get(i).getImagePath(),1000);
			    FileUtils.saveBitmap(bimpNews,dir,namea);
			    
			    // Only the bounds of the file just written are read, so Measure and ImgSize give
			    // the resized size without loading pixels into memory.
			    BitmapFactory.Options opt = new BitmapFactory.Options();
				//设为true只解码图片边沿部分，以此来获取图片的宽高
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(dir+namea, opt);
				// Only the first image gives the topic-level Measure and the extra
				// TopicMainImgData field, matching ImageType 1 above.
				if(i==0){
			        // The format is width, capital X, then height; for example, a 1000 by 750
			        // result gives "1000X750".
			        entity.put("Measure",opt.outWidth+"X"+opt.outHeight);
			        entity.put("TopicMainImgData", ImageTool.getImageStrUtf8(dir+namea));//多一个主图上传参数
			    }
				// This is overwritten for each local image, so it ends up holding the size of the
				// last local image, not the main one.
				entity.put("ImgSize",opt.outWidth+"X"+opt.outHeight);
				mom.put("ImageNameData", ImageTool.getImageStrUtf8(dir+namea));
				}
				// SortOrder is 1-based, so i=0 gives 1.
				mom.put("SortOrder", i+1);
				ImgModelsArray.put(mom);
			}
			entity.put("TopicImgs",ImgModelsArray);
			} catch (IOException e) {
			e.printStackTrace();
		}
			JSONArray array=new JSONArray();
			for(int i=0;i<TopicTagIds.size();i++){
				// Tag ids are read from key 1 of each SparseArray, while activity ids below are
				// read from key 0. SparseArray.get returns null when that key is missing.
				array.put(TopicTagIds.get(i).get(1));
			}
			entity.put("TopicTagIds", array);//标签
			
			array=new JSONArray();
			for(int i=0;i<TopicActivityIds.size();i++){
				array.put(TopicActivityIds.get(i).get(0));
			}
			entity.put("TopicActivityIds", array);//活动
			// The full request JSON, including every encoded image, is written to txt.txt before
			// each send.
			FileUtil.write(entity.toString(), "txt.txt");
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.PublishTopicInfoRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 标签列表
	 * @param context
	 * @param IsOnlyHot 是否热门
	 * @param TagName 标签名称
	 * @param CurrentPage
	 * @param PageSize
	 * @param callBackResultPost
	 */
	public void CommunityTagListRequest_KEY(Context context,boolean IsOnlyHot,String TagName,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("IsOnlyHot",IsOnlyHot);
			// A null TagName removes the key from the body.
			entity.put("TagName",TagName);
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityTagListRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 提交一个新标签
	 * @param context
	 * @param TagName 标签名称
	 * @param TagDescription 
	 * @param imgPath 标签头像的本地路径
	 * @param dir 
	 * @param callBackResultPost
	 */
	public void CommunityAddTagRequest_KEY(Context context,String TagName,String TagDescription,String imgPath,String dir,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId",Constants.UserId);
			entity.put("TagName",TagName);
			entity.put("TagDescription",TagDescription);
			String namea="/goodimg1.jpg";
			Bitmap bimpNews=null;
			try {
				bimpNews=Bimp.revitionImageSize(imgPath,1000);
				
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    // The tag image is always uploaded here, since there is no branch for a remote image,
		    // so imgPath must name a local file.
		    FileUtils.saveBitmap(bimpNews,dir,namea);
		    
		    entity.put("TagImgData", ImageTool.getImageStrUtf8(dir+namea));
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityAddTagRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 校验标签名称
	 * @param context
	 * @param TagName 标签名称
	 * @param callBackResultPost
	 */
	public void CommunityTagCheckRequest(Context context,String TagName,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("TagName",TagName);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityTagCheckRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 标签详情
	 * @param context
	 * @param tagId
	 * @param CurrentPage
	 * @param PageSize
	 * @param callBackResultPost
	 */
	public void CommunityTagDetailRequest(Context context,int tagId,int CurrentPage,int PageSize,
			CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("TagId",tagId);
			entity.put("CustomerId",Constants.UserId);
			entity.put("CurrentPage",CurrentPage);
			entity.put("PageSize",PageSize);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityTagDetailRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 主题详情
	 * @param context
	 * @param topicId 主题标识
	 * @param customerId 当前用户标识	
	 * @param commentCount  评论返回个数
	 * @param HasChoicenessProvider 是否有精选画家
	 * @param HasProductsRecommend 是否有商品推荐
	 * @param HasRelatedRecommend 是否有相关主题推荐
	 * @param callBackResultPost
	 */
	public void CommunityTopicDetailRequest(Context context,int topicId,int customerId,int commentCount,boolean HasChoicenessProvider,
			boolean HasProductsRecommend,boolean HasRelatedRecommend,CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("TopicId",topicId);
			// CustomerId is passed in by the caller rather than read from Constants.UserId.
			entity.put("CustomerId",customerId);
			entity.put("CommentCount",commentCount);
			entity.put("HasChoicenessProvider",HasChoicenessProvider);
			entity.put("HasProductsRecommend",HasProductsRecommend);
			entity.put("HasRelatedRecommend",HasRelatedRecommend);
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.CommunityTopicDetailRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 主题评论
	 * @param context
	 * @param topicId
	 * @param IsAnonymity 是否匿名
	 * @param IsReply 是否为回复
	 * @param ReplyCommentId 引用的评论标识
	 * @param content
	 * @param callBackResultPost
	 */
	public void PublishTopicCommentRequest(Context context,int topicId,boolean IsAnonymity,boolean IsReply,
			int ReplyCommentId,String content,CallBackResultPost callBackResultPost) {
		JSONObject entity = new JSONObject();
		try {
			entity.put("TopicId",topicId);
			entity.put("CustomerId",Constants.UserId);
			entity.put("CommentContent",content);
			entity.put("IsAnonymity",IsAnonymity);
			entity.put("IsReply",IsReply);
			// ReplyCommentId is left out when it is 0 or less; IsReply is sent as given whether or
			// not an id is present.
			if(ReplyCommentId>0){
				entity.put("ReplyCommentId",ReplyCommentId);
			}
			HttpUtil.requestControllerMethod(
					context,
					"Art.Service.Info.Dto.Request.Api.PublishTopicCommentRequest",
					entity, callBackResultPost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds one JSON request body per call and hands it to HttpUtil.requestControllerMethod together
     * with a dotted request type name. Each JSON key name is part of the body the request type name is
     * paired with, so keys must keep their exact spelling and case.
     */


    public void TagRecommendListRequest(Context context,final int tagCount,final HttpUtil.CallBackResultPost callback){
        JSONObject json = new JSONObject();
        try {
            json.put("TagCount", tagCount);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.TagRecommendListRequest", json, callback);
        } catch (JSONException e) {
            // A JSONException skips the requestControllerMethod call, so no request is sent and
            // the callback is never invoked from here. The caller gets no signal beyond the
            // printed stack trace.
            e.printStackTrace();
        }
    }


    /**
     * CustomerId always comes from Constants.UserId, not from a parameter, so this is always sent
     * as the current user.
     */
    public void TopicIsAgreeRequest(Context context,final int topicId, final int ActionType, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("TopicId", topicId);
            json.put("CustomerId", Constants.UserId);
            json.put("ActionType", ActionType);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.TopicIsAgreeRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TopicCommentListRequest(Context context,final int topicId, final int CurrentPage, final int PageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("TopicId", topicId);
            json.put("CustomerId", Constants.UserId);
            json.put("CurrentPage", CurrentPage);
            json.put("PageSize", PageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.TopicCommentListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void CommentIsAgreeRequest(Context context,final int CommentId, final int ActionType, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CommentId", CommentId);
            json.put("CustomerId", Constants.UserId);
            json.put("ActionType", ActionType);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommentIsAgreeRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void CommunityRemoveTopicRequest(Context context,final int TopicId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("TopicId", TopicId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommunityRemoveTopicRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void RemoveTopicCommentRequest(Context context,final int CommentId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CommentId", CommentId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.RemoveTopicCommentRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page number goes under PageIndex here, not CurrentPage as in the other list requests.
     */
    public void HotAuctionList(Context context,final int pageIndex, final int pageSize, final int AuctionStatus, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("PageIndex", pageIndex);
            json.put("PageSize",pageSize);
            json.put("AuctionStatus", AuctionStatus);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.HotAuctionListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void QueryCustomerVisitProductsRequest_KEY(Context context, final int currentPage, final int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            json.put("CurrentPage", currentPage);
            json.put("PageSize",pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.QueryCustomerVisitProductsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void PartakeActivityListRequest_KEY(Context context, final int currentPage, final int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            json.put("CurrentPage", currentPage);
            json.put("PageSize",pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.PartakeActivityListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other "My..." requests, the customer id is taken from the argument instead of
     * Constants.UserId, so it can list another customer's topics.
     */
    public void MyTopicListRequest_KEY(Context context, final int currentPage, final int pageSize, String customerId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", customerId);
            json.put("CurrentPage", currentPage);
            json.put("PageSize",pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.MyTopicListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void MyCommunityTagListRequest_KEY(Context context,final int CurrentPage,final int PageSize,final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();

        try {
            // IsOnlyHot is sent explicitly as false, and OwnerId is the current user's id.
            json.put("IsOnlyHot", false);
            json.put("OwnerId", Constants.UserId);
            json.put("CurrentPage", CurrentPage);
            json.put("PageSize", PageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommunityTagListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void MyCommunityTopicListRequest_KEY(Context context,final int currentPage,final int pageSize,final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("OwnerId", Constants.UserId);
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommunityTopicListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the phone numbers are sent, in list order; duplicates are kept as they are. An empty
     * list sends an empty Phones array. A null list throws a NullPointerException, which the
     * JSONException handler does not catch.
     */
    public void CustomerImportContactsRequest_KEY(Context context, List<ContractInfo> mContactList, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            JSONArray array=new JSONArray();
            for(int i=0;i<mContactList.size();i++){
                array.put(mContactList.get(i).getPhoneNumber());
            }
            json.put("Phones",array);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void GetCustomerContactsRequest_KEY(Context context, final int contactType, final int currentPage, final int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            json.put("ContactType", contactType);
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Request.Api.GetCustomerContactsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void mallAuctionProductRequest(Context context, String ProdId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            json.put("ProdId", ProdId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.MallAuctionProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void microAuctionListRequest(Context context, int categoryId, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
            // A categoryId of 0 leaves OneCategoryId out of the body entirely rather than sending
            // 0.
            if(categoryId!=0){
                json.put("OneCategoryId",categoryId);
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.MicroAuctionListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * RemindTime is sent as the raw long given by the caller, with no conversion here.
     */
    public void microAuctionRemindRequest(Context context, String prodid, long time, String phone, int type, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("ProdId", prodid);
            json.put("RemindTime", time);
            json.put("Type", type);
            json.put("CustomerId", Constants.UserId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.MallRemindInRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void microAuctionRemindCancelRequest(Context context, String prodid, int type, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("ProdId", prodid);
            json.put("Type", type);
            json.put("CustomerId", Constants.UserId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Customer.Dto.Api.MallRemindCancelRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void providerMicroAuctionListRequest(Context context, String prodid, String providerId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("ProdId", prodid);
            json.put("ProviderId",providerId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.ProviderMicroAuctionListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void BindCouponRequest(Context context, String couponCode, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CouponCode", couponCode);
            json.put("CustomerId",Constants.UserId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Promotion.Dto.BindCouponRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void DealersProductRequest(Context context, int CategoryId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            // A CategoryId of 0 leaves CategoryId out of the body. The same rule applies in every
            // product list request below.
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersAllProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This sends the same request type as DealersProductRequest, with IsOnlyNew fixed to true. The
     * type parameter picks the sort: 1 adds no sort key, 2 adds IsHot, 3 sorts by price ascending
     * and 4 by price descending. Any other value adds no sort key.
     */
    public void NewProductsRequest(Context context, int CategoryId, int type, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            json.put("IsOnlyNew", true);
            if(type==1){//综合
            }else if(type==2){
                json.put("IsHot",true);
            }else if(type==3){//价格升序
                json.put("PriceAsc", true);
            }else if(type==4){//价格降序
                json.put("PriceAsc", false);
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersAllProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This mirrors NewProductsRequest with IsOnlyHot fixed to true. Here type 2 adds IsNew instead
     * of IsHot, and 3 and 4 set PriceAsc the same way.
     */
    public void HotProductsRequest(Context context, int CategoryId, int type, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            json.put("IsOnlyHot", true);
            if(type==1){//综合
            }else if(type==2){
                json.put("IsNew",true);
            }else if(type==3){//价格升序
                json.put("PriceAsc", true);
            }else if(type==4){//价格降序
                json.put("PriceAsc", false);
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersAllProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type numbering differs from New/HotProductsRequest: here 4 is price descending and 5 is
     * price ascending. A caller that passes 3 expecting ascending price gets IsHot instead.
     */
    public void ChoiceDealersProductsRequest(Context context, int CategoryId, int type, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            if(type==1){//综合
            }else if(type==2){//新品
                json.put("IsNew",true);
            }else if(type==3){//人气
                json.put("IsHot",true);
            }else if(type==4){//价格降序
                json.put("PriceAsc", false);
            }else if(type==5){//价格升序
                json.put("PriceAsc", true);
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.ChoiceDealersProductsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void GuessUserLikeProductsRequest(Context context, int CategoryId, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            json.put("CustomerId", Constants.UserId);
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.GuessUserLikeProductsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void DealersSaleProductRequest(Context context, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersSaleProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AppAdCommonRequest(Context context, int adType, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("AppAdType", adType);
            HttpUtil.requestControllerMethod(context, "Art.Service.CMS.Dto.Request.AppAdCommonRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both titleType branches put exactly the same keys, so titleType does not change the body.
     * orderType -1 adds IsChoice, 0 adds IsHot, 1 adds nothing, 2 adds IsNew, 3 adds
     * PriceAsc=false and 4 adds PriceAsc=true. Other values add no sort key.
     */
    public void DealersHotAreaProductsRequest(Context context, int orderType, int titleType, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(titleType==1){
                if(orderType==0) {
                    json.put("IsHot", true);
                }else if(orderType==-1) {
                    json.put("IsChoice", true);
                }else if(orderType==1) {

                }else if(orderType==2) {
                    json.put("IsNew", true);
                }else if(orderType==3) {//价格降序
                    json.put("PriceAsc", false);
                }else if(orderType==4) {//价格升序
                    json.put("PriceAsc", true);
                }
            }else {
                if (orderType == 0) {
                    json.put("IsHot", true);
                } else if (orderType == -1) {
                    json.put("IsChoice", true);
                } else if (orderType == 1) {
                } else if (orderType == 2) {
                    json.put("IsNew", true);
                } else if (orderType == 3) {//价格降序
                    json.put("PriceAsc", false);
                } else if (orderType == 4) {//价格升序
                    json.put("PriceAsc", true);
                }
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersHotAreaProductsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two titleType branches differ only at orderType 2: titleType 2 sends IsNew, any other
     * titleType sends IsHot. orderType 0 adds IsOnlyNew and -1 adds IsOnlyHot. These keys are not
     * the IsHot/IsChoice keys that DealersHotAreaProductsRequest uses for the same orderType
     * values.
     */
    public void DealersGiftAreaProductsRequest(Context context, int orderType, int titleType, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(titleType==2){
                if(orderType==0) {
                    json.put("IsOnlyNew", true);
                }else if(orderType==-1){
                    json.put("IsOnlyHot", true);
                }else if(orderType==1) {
                }else if(orderType==2) {
                    json.put("IsNew", true);
                }else if(orderType==3) {//价格降序
                    json.put("PriceAsc", false);
                }else if(orderType==4) {//价格升序
                    json.put("PriceAsc", true);
                }
            }else {
                if(orderType==0) {
                    json.put("IsOnlyNew", true);
                }else if(orderType==-1){
                    json.put("IsOnlyHot", true);
                }else if(orderType==1) {
                }else if(orderType==2) {
                    json.put("IsHot", true);
                }else if(orderType==3) {//价格降序
                    json.put("PriceAsc", false);
                }else if(orderType==4) {//价格升序
                    json.put("PriceAsc", true);
                }
            }
            json.put("CurrentPage", currentPage);
            json.put("PageSize", pageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersGiftAreaProductsRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * This routes to one of the request methods above by fromType and titleType. With fromType 1,
     * titleType 0, 2 and 3 are handled; with fromType 2, titleType 0, 1 and 4 are handled. Any
     * other titleType under fromType 1 or 2 sends nothing and never calls the callback. Any
     * fromType other than 1 or 2 uses ChoiceDealersProductsRequest, where orderType follows that
     * method's 1 to 5 numbering.
     */
    public void proprietaryMallList(Context context,int CategoryId,final int titleType,int fromType,int orderType ,int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        if(fromType==1){
            if(titleType==0){
                // orderType is passed on as the type argument, so its meaning follows
                // NewProductsRequest's numbering (3 is ascending price), not the area requests'
                // numbering.
                getInstance().NewProductsRequest(context,CategoryId,orderType,currentPage, pageSize, callback);
            }else if(titleType==2){
                // titleType 2 is passed on, so at orderType 2 the gift-area request sends IsNew.
                getInstance().DealersGiftAreaProductsRequest(context,orderType,titleType, currentPage, pageSize, callback);
            }else if(titleType == 3){
                getInstance().DealersHotAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }
        }else if(fromType==2){
            if(titleType==0){
                getInstance().HotProductsRequest(context,CategoryId,orderType, currentPage, pageSize, callback);
            }else if(titleType==1){
                getInstance().DealersHotAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }else if(titleType == 4){
                // titleType 4 is passed on, so at orderType 2 the gift-area request falls into its
                // else branch and sends IsHot, unlike the fromType 1 route.
                getInstance().DealersGiftAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }
        }else {
            getInstance().ChoiceDealersProductsRequest(context, CategoryId, orderType, currentPage, pageSize, callback);
        }


    }

    /**
     * titleType is fixed to 0. For the gift area this means orderType 2 sends IsHot. Any
     * intentType other than 1 or 2 sends nothing and never calls the callback.
     */
    public void DealersEventRequest(Context context,int intentType,int orderType ,int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        if(intentType==1){
            getInstance().DealersHotAreaProductsRequest(context, orderType, 0, currentPage, pageSize, callback);
        }else if(intentType==2){
            getInstance().DealersGiftAreaProductsRequest(context, orderType, 0, currentPage, pageSize, callback);
        }
    }
}
