/*
 * Builds JSON request bodies for community topics, tags and comments, browsing and activity
 * history, contacts, auctions, reminders, coupons, ads and dealer product listings. Each builder
 * hands its body, a service name and the caller's callback to HttpUtil.requestControllerMethod.
 * Every builder makes a fresh JSONObject, so calls share no state except the static
 * Constants.UserId, which many of them read as CustomerId or OwnerId. The product-list builders
 * turn small integer codes for sort order and section into optional flags such as IsNew, IsHot,
 * IsChoice, IsOnlyNew, IsOnlyHot and PriceAsc. The last two methods build nothing themselves; they
 * route a section choice to those builders through ApiHelper.getInstance(). When a put throws
 * JSONException, the builder prints the stack trace and skips the send, so this method never hands
 * the callback on.
 */
package com.brasaro.yishu.net;

import android.content.Context;
import com.brasaro.yishu.entity.ContractInfo;
import com.brasaro.yishu.util.Constants;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
class CommunityAndDealerRequests {

    /**
     * Sends only TagCount; unlike most requests in this class it carries no user id.
     */
    public void TagRecommendListRequest(Context context,final int tagCount,final HttpUtil.CallBackResultPost callback){
        JSONObject json = new JSONObject();
        try {
            json.put("TagCount", tagCount);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.TagRecommendListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the topic id, the current user and the caller's ActionType value unchanged;
     * CommentIsAgreeRequest uses the same body shape for comments.
     */
    public void TopicIsAgreeRequest(Context context,final int topicId, final int ActionType, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("TopicId", topicId);
            // Constants.UserId is read when the method runs, not captured earlier, so whatever
            // value it holds at that moment is what the server receives.
            json.put("CustomerId", Constants.UserId);
            json.put("ActionType", ActionType);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.TopicIsAgreeRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paging values go out exactly as given; nothing here checks for zero or negative pages.
     */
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

    /**
     * Only TopicId is sent; unlike the agree and comment-list requests, no CustomerId is added to
     * the body.
     */
    public void CommunityRemoveTopicRequest(Context context,final int TopicId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("TopicId", TopicId);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommunityRemoveTopicRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same single-id shape as CommunityRemoveTopicRequest, keyed by CommentId.
     */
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
     * The page number goes under PageIndex here, while the other list requests in this class use
     * CurrentPage, so the two key names must not be swapped.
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

    /**
     * The user comes from Constants.UserId rather than a parameter, so this request can list only
     * the current user's visited products.
     */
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
     * The customer id is a caller-supplied String rather than Constants.UserId, so the caller
     * chooses whose topics are listed.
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

    /**
     * Reuses the general CommunityTagListRequest service, fixing IsOnlyHot to false and setting
     * OwnerId from Constants.UserId.
     */
    public void MyCommunityTagListRequest_KEY(Context context,final int CurrentPage,final int PageSize,final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();

        try {
            json.put("IsOnlyHot", false);
            json.put("OwnerId", Constants.UserId);
            json.put("CurrentPage", CurrentPage);
            json.put("PageSize", PageSize);
            HttpUtil.requestControllerMethod(context, "Art.Service.Info.Dto.Request.Api.CommunityTagListRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same OwnerId-plus-paging shape as MyCommunityTagListRequest_KEY, sent to the
     * CommunityTopicListRequest service without an IsOnlyHot flag.
     */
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
     * Only each contact's phone number goes into Phones, in list order. Duplicates are kept, and
     * an empty list sends an empty array. A null list throws NullPointerException at size(), which
     * the JSONException catch does not stop.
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

    /**
     * ContactType is forwarded unchanged alongside the user and paging values.
     */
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

    /**
     * ProdId stays a String and is paired with the current user.
     */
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

    /**
     * A categoryId of 0 leaves OneCategoryId out; any other value, negatives included, is sent.
     * For example, categoryId 5, page 1, size 10 sends CustomerId, OneCategoryId 5, CurrentPage 1
     * and PageSize 10.
     */
    public void microAuctionListRequest(Context context, int categoryId, int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            json.put("CustomerId", Constants.UserId);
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
     * RemindTime is the raw long the caller passes; no unit conversion happens here.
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

    /**
     * Cancels by the same ProdId, Type and CustomerId keys the remind request uses, with no time.
     */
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

    /**
     * Both ids go as strings without checks, and no CustomerId is added.
     */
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

    /**
     * The coupon code is sent as typed, paired with the current user.
     */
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

    /**
     * With CategoryId 0 the body is empty, the unfiltered form of the DealersAllProductRequest
     * service that NewProductsRequest and HotProductsRequest also call with extra flags.
     */
    public void DealersProductRequest(Context context, int CategoryId, final HttpUtil.CallBackResultPost callback){
        JSONObject json=new JSONObject();
        try {
            if(CategoryId!=0){
                json.put("CategoryId", CategoryId);
            }
            HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.DealersAllProductRequest", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * IsOnlyNew is always set, and type adds at most one sort flag: 2 adds IsHot, 3 PriceAsc true,
     * 4 PriceAsc false, and 1 or any other value adds none. For example, type 3, category 7, page
     * 1, size 20 sends CategoryId 7, IsOnlyNew true, PriceAsc true, CurrentPage 1 and PageSize 20.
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
     * Mirrors NewProductsRequest with the roles swapped: IsOnlyHot is fixed, and type 2 adds IsNew
     * instead of IsHot. Types 3 and 4 still send PriceAsc true and false.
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
     * The codes shift against the two builders above: 2 IsNew, 3 IsHot, 4 PriceAsc false, 5
     * PriceAsc true. No IsOnly flag is set, so a caller must not reuse the NewProductsRequest
     * numbering here.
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

    /**
     * Category 0 again means no CategoryId key; the current user is always included.
     */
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

    /**
     * Sends paging only, with no category, sort or user filter.
     */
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

    /**
     * adType goes out unchecked as AppAdType.
     */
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
     * Both titleType branches map orderType the same way: 0 IsHot, -1 IsChoice, 2 IsNew, 3
     * PriceAsc false, 4 PriceAsc true, and 1 or any other value nothing. For example, orderType
     * -1, page 2, size 20 sends IsChoice true, CurrentPage 2 and PageSize 20.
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
     * The branches differ only for orderType 2: titleType 2 sends IsNew, and any other titleType
     * sends IsHot. Otherwise 0 sends IsOnlyNew, -1 IsOnlyHot, 3 PriceAsc false, 4 PriceAsc true,
     * and 1 or other values nothing.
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
     * Picks a builder by fromType, then titleType, and passes orderType as that builder's sort
     * code. fromType 1 routes titleType 0, 2 and 3 to the New, Gift-area and Hot-area requests;
     * fromType 2 routes 0, 1 and 4 to the Hot, Hot-area and Gift-area requests. Any other fromType
     * goes to ChoiceDealersProductsRequest. An unlisted titleType under fromType 1 or 2 sends
     * nothing, and this method does not call the callback then.
     */
    public void proprietaryMallList(Context context,int CategoryId,final int titleType,int fromType,int orderType ,int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        if(fromType==1){
            if(titleType==0){
                ApiHelper.getInstance().NewProductsRequest(context,CategoryId,orderType,currentPage, pageSize, callback);
            }else if(titleType==2){
                ApiHelper.getInstance().DealersGiftAreaProductsRequest(context,orderType,titleType, currentPage, pageSize, callback);
            }else if(titleType == 3){
                ApiHelper.getInstance().DealersHotAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }
        }else if(fromType==2){
            if(titleType==0){
                ApiHelper.getInstance().HotProductsRequest(context,CategoryId,orderType, currentPage, pageSize, callback);
            }else if(titleType==1){
                ApiHelper.getInstance().DealersHotAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }else if(titleType == 4){
                ApiHelper.getInstance().DealersGiftAreaProductsRequest(context, orderType, titleType, currentPage, pageSize, callback);
            }
        }else {
            ApiHelper.getInstance().ChoiceDealersProductsRequest(context, CategoryId, orderType, currentPage, pageSize, callback);
        }


    }

    /**
     * intentType 1 goes to DealersHotAreaProductsRequest and 2 to DealersGiftAreaProductsRequest,
     * both with titleType 0 and no category; any other intentType sends nothing.
     */
    public void DealersEventRequest(Context context,int intentType,int orderType ,int currentPage, int pageSize, final HttpUtil.CallBackResultPost callback){
        if(intentType==1){
            ApiHelper.getInstance().DealersHotAreaProductsRequest(context, orderType, 0, currentPage, pageSize, callback);
        }else if(intentType==2){
            ApiHelper.getInstance().DealersGiftAreaProductsRequest(context, orderType, 0, currentPage, pageSize, callback);
        }
    }
}
