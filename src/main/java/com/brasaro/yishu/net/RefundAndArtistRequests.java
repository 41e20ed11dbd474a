package com.brasaro.yishu.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON request bodies for the API endpoints and sends them through HttpUtil.
 */
class RefundAndArtistRequests extends StoreAndMomentRequests {

	/**
	 * 商城精品详情
	 *
	 * @param context
	 * @param callback
	 * @param prodId
	 * @param token
	 */
	public void getMallGoodsDetail(Context context, HttpUtil.CallBackResultPost callback, String prodId, String token) {
		// ChannelType is fixed to "Mall", so only the product id and token vary between calls.
		JSONObject jsonValue = new JSONObject();
		try {
			jsonValue.put("ProdId", prodId);
			jsonValue.put("ChannelType", "Mall");
			jsonValue.put("Token", token);
			jsonValue.put("RequestVersion", "1.0.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called after the catch, so it runs even if a put above failed.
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
		// Fixed page size 20 and Position 9; artistInterview uses the same endpoint with Position
		// 10 and a string news source.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CategoryId", 0);
			jsonObj.put("PageSize", 20);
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
		// orderList_position selects which fields are sent: 1 creates a request from an order and
		// product, 2 resubmits reason, images and memo against an existing RMANumber, 3 sends
		// shipping details for an RMANumber. Any other value sends only Token, IPAddress and
		// RequestVersion.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Token", token);
			if (orderList_position==1){
				jsonObj.put("SONumber", SONumber);
				jsonObj.put("ProdId", prodId);
				jsonObj.put("RMAType", reseanType);
				jsonObj.put("RmaReason", applyText);
				jsonObj.put("SOMemo", SOMemo);

				// Image names go into a JSON array in the order of picNames; an empty array is
				// still sent when there are no pictures.
				JSONArray jsonarr_pic = new JSONArray();
				for (int i=0;i<picNames.length;i++){
					jsonarr_pic.put(picNames[i]);
				}
				jsonObj.put("ImageNameList",jsonarr_pic);
				// The quantity is fixed at 1 for every new request.
				jsonObj.put("Quantity", 1);
			}else  if(orderList_position==2){
				// Unlike branch 1, this branch sends no SONumber or ProdId; the existing request
				// is identified by RMANumber alone.
				jsonObj.put("RmaReason", applyText);
				JSONArray jsonarr_pic = new JSONArray();
				for (int i=0;i<picNames.length;i++){
					jsonarr_pic.put(picNames[i]);
				}
				jsonObj.put("ImageNameList",jsonarr_pic);
				jsonObj.put("SOMemo", SOMemo);
				jsonObj.put("RMANumber", RMANumber);
			}else if(orderList_position==3){
				// Only the carrier id, waybill code and memo are added, with no reason or images.
				jsonObj.put("RMANumber", RMANumber);
				jsonObj.put("ShipViaId", ShipViaId);
				jsonObj.put("WayBillCode", WayBillCode);
				jsonObj.put("SOMemo", SOMemo);
			}

			// Added for every branch, including an unmatched position.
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
			// The status is the fixed value -10 and is the only change this body asks for.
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
			// Looks up one request by RMANumber alone; getRMAInfo below adds ProdId.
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
			// The body holds only the version field.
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
			// This endpoint pages with PageIndex, whereas several others here use CurrentPage.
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
			// Identifies the order line by SONumber plus ProdId.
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
			// No Token or RequestVersion is sent, and the second key is lower-case "code".
			jsonObject.put("WayBillCode", waybillcode);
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
			// Identifies the order by SONumber only; no product id is needed.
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
			// Always asks for the first page with size 99 and Status 2, so no paging parameters
			// are exposed to callers.
			jsonObj.put("CurrentPage", 1);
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
			// The caller's status goes into AuctionStatus, while PromotionType stays fixed at 1.
			jsonObj.put("PageNo", pageNo);
			jsonObj.put("PageSize", pagesize);
			jsonObj.put("Key", search_key);
			jsonObj.put("PromotionType", 1);
			jsonObj.put("AuctionStatus", status);

			jsonObj.put("RequestVersion", "1.0.0.0");
			// Twelve names are sent as-is: four plain (Id, Name, Img, MPrice) and eight with the
			// auction. prefix.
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
			// CustomerId comes from the userId argument, and the channel comes from
			// Constants.CHANNEL_ANDROID_ID.
			jsonObject.put("CustomerId", userId);
			jsonObject.put("ShareType", ShareType);
			jsonObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
			jsonObject.put("KeyId", KeyId);
			// PromotionId is omitted when it is null or "", so shares with no promotion carry no
			// such key.
			if (PromotionId != null && !PromotionId.isEmpty()) {
				jsonObject.put("PromotionId", PromotionId);
			}
			jsonObject.put("SharePlateform", SharePlateform);
			// InDate is forwarded as the caller's string with no formatting here.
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
			// Same endpoint as mallBanner; only the Channel and BlockId constants differ (1 and
			// 601 here, 2 and 630 there).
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
			// The content id is fixed at 54, so this method takes no query parameters.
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
			// Wraps the single id in a one-element Ids array; artistInfo below uses the same
			// endpoint with a scalar Id and a CustomerId.
			JSONArray ids = new JSONArray();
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
			// Here the id is a string and the customer is an int, unlike getAuthorList's int id in
			// an array.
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
			// Position 10 with a fixed page size of 20; NewsSource takes the artist id string.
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
			// The short parameter names map to keys as follows: abc to InitialLetter, quality to
			// AuthorType, field to AuthorDomain.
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
			// No token or customer id is sent.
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
			// Type is fixed at 4; commentList queries with the same value 4 as CommentType. The
			// category goes under the key FeadbackType, and no RequestVersion is added.
			jsonValue.put("Type", 4);
			jsonValue.put("Content", content);
			jsonValue.put("Token", token);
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
			// Pages with PageIndex, which the caller supplies.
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
			// Filters with the fixed value 4, matching the Type that addComment writes.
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
			// Same endpoint as addComment but with Type 8 and a parent id in CommentPid.
			jsonValue.put("Type", 8);
			jsonValue.put("Content", content);
			jsonValue.put("Token", token);
			jsonValue.put("CommentPid", CommentPid);
			// The only call in this file made inside the try, so a put failure here sends nothing.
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
			// The caller's type selects the login provider value; Source is fixed at 1, and the
			// channel comes from Constants.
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
			// Fixed IdentityType 2 and CodeType 6 go with the user name and code, and no password
			// is sent.
			jsonObject.put("IdentityType", 2);
			jsonObject.put("UserName", username);
			jsonObject.put("CodeType", 6);
			jsonObject.put("Code", verify_code);
			jsonObject.put("ChannelId", Constants.CHANNEL_ANDROID_ID);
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
			// The pattern has no explicit locale or time zone, so the device defaults decide the
			// calendar day.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date with a fixed time appended, e.g. format "yyyy-MM-dd" followed by "
			// 22:00".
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
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int before being
			// subtracted from the long clock, so the date is three days earlier with " 22:00"
			// appended.
			String date = format.format(new Date(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000)) + " 22:00";

			jsonObj.put("IntegralDate", date);
			// IsHistory true and the earlier date are the only differences from getPreAuctionList;
			// both post to SpecialInfoRequest.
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
			// CooperationWay is fixed at 20, and the card number goes under the key LinkCantId.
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
			// Sends product fields, an OtherOption object and an ImgModels array; local images are
			// compressed and encoded while remote ones are referenced by name.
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
			// The boolean flags map to keys as follows: authen to Genuine, isonesale to FreeShipp,
			// needSaleCheck to SevenReturned.
			JSONObject otherOption = new JSONObject();  //调用JSONObject的put方法创建json对象
			otherOption.put("Genuine", authen);
			otherOption.put("FreeShipp", isonesale);
			otherOption.put("SevenReturned", needSaleCheck);
			jsonObject.put("OtherOption", otherOption);
			// An IOException from any image ends the loop and skips ImgModels, but the request
			// below is still sent without images.
			try {
				JSONArray ImgModelsArray = new JSONArray();
				for (int i = 0; i < imgModels.size(); i++) {
					JSONObject mom = new JSONObject();   //调用JSONObject的put方法创建json对象
					// The first image is marked 1 and every later one 2.
					if (i == 0) {
						mom.put("ImageType", 1);
					} else {
						mom.put("ImageType", 2);
					}
					if (imgModels.get(i).isLocalExist()) {//本地图片上传
						// For i = 0 the file is tempDir + "/goodimg0.jpg"; each index gets its own
						// name.
						String fileName = "/goodimg" + i + ".jpg";
						Bitmap pickBitmap = Bimp.revitionImageSize(imgModels.get(i).getImagePath(), 1000);//限制大小
						FileUtils.saveBitmap(pickBitmap, tempDir, fileName);//压缩至临时目录

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true; //为true的时候不会真正的加载图片，而是得到图片的宽高信息
						// If decoding fails, outWidth and outHeight are -1, giving "-1X-1".
						BitmapFactory.decodeFile((tempDir + fileName), options);
						if (i == 0) {
							jsonObject.put("Measure", options.outWidth + "X" + options.outHeight);// 商品的宽高尺寸，由主图片计算得出
						}
						// Rewritten for each local image, so the last local image's size is the
						// one sent.
						jsonObject.put("ImgSize", options.outWidth + "X" + options.outHeight); // 图片宽高尺寸
						mom.put("ImageNameData", ImageTool.getImageStrUtf8(tempDir + fileName));
					} else {
						// Remote images send only their name; when the first image is remote,
						// Measure comes from the ImageWidth and ImageHeight arguments instead of a
						// decode.
						mom.put("ImageName", imgModels.get(i).getImageName());
						if (i == 0) {
							jsonObject.put("Measure", ImageWidth + "X" + ImageHeight);// 商品的宽高尺寸
						}
					}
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
		// Runs after both catches, so a JSON or image failure still posts a partial body.
		HttpUtil.requestControllerMethod(context, "Art.Service.Product.Dto.Api.PublishProductInfoRequest", jsonObject, callback);
	}
}
