/*
 * Builds and sends the app's requests to a remote HTTP API and produces a request signature.
 * getToken posts a caller's JSON object unchanged to the token endpoint. requestControllerMethod
 * wraps a caller's JSON in a one-entry ParamList envelope that names a service key, then posts it
 * to the gateway endpoint. Both calls hand off to NetConnectionHelp.JsonRequestByPost and report
 * back only through a CallBackResultPost. getX_ARTAPI_SIGNATURE reads and writes static fields in
 * Constants: it rebuilds an RSA-encrypted signature from the customer id, token, current UTC+8
 * time and device id, caches it, and returns the cached value. The nested SrviceKey class holds
 * the request-type strings used as service keys.
 */
package com.brasaro.yishu.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.RSASign;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http网络请求工具类
 *
 */
public class HttpUtil {
	/**
	 * Production base URL. The endpoints below are built from COMM_SERVER_REGION, not from this
	 * field directly.
	 */
	public final static String COMM_SERVER_OFFICIAL = "https://api.artshop.example/";// 正式环境

	/**
	 * Pre-release base URL. It only takes effect if COMM_SERVER_REGION is set to it.
	 */
	public final static String COMM_SERVER_TEST = "https://api.pre.artshop.example/";// 测试环境

	/**
	 * Selects the environment. All these fields are compile-time String constants, so the joins
	 * below are folded at compile time and inlined into any class that reads them. After switching
	 * this value, every class that uses the URLs needs recompiling, not just this one.
	 */
	public final static String COMM_SERVER_REGION = COMM_SERVER_OFFICIAL;// 通用地址

	/**
	 * Token endpoint: the base URL followed by "token?", so the constant itself ends in a question
	 * mark.
	 */
	public final static String GET_TOKEN_URL = COMM_SERVER_REGION + "token?";// Token地址

	/**
	 * Gateway endpoint. requestControllerMethod posts every service call here; only the servicekey
	 * inside the body tells the calls apart, never the URL.
	 */
	public final static String GET_EWAY_URL = COMM_SERVER_REGION + "gateway?";// 网关地址

	/**
	 * 远程接口回调
	 *
	 */
	public interface CallBackResult {

		/**
		 * 成功回调
		 *
		 * @param rsp
		 */
		public void jsonCallback(JSONObject rsp);

		/**
		 * 失败回调
		 */
		public void errorCallback();
	}

	/**
	 * 远程接口回调（Post)
	 *
	 */
	public interface CallBackResultPost {

		/**
		 * 成功回调
		 *
		 * @param rsp
		 */
		public void jsonCallback(JSONObject rsp);

		/**
		 * 失败回调
		 *
		 * @param data
		 */
		public void errorCallback(JSONObject data);
	}

	/**
	 * Posts param unchanged as the body to the token URL. The fifth argument is "Token", the slot
	 * where requestControllerMethod passes its service key. Success and failure arrive only
	 * through callBackResult; nothing is returned.
	 */
	public static void getToken(Context context,JSONObject param, CallBackResultPost callBackResult) {

		// String concatenation prints the full object via toString. A null param shows as "null"
		// here instead of throwing.
		LogUtil.i("HttpUtil", "param  " + param);
		NetConnectionHelp.JsonRequestByPost(context,GET_TOKEN_URL, param, callBackResult, "Token");
	}

	/**
	 * 通过网关请求指定服务
	 *
	 * @param serviceKey
	 * @param jsonObjectParam
	 */
	public static void requestControllerMethod(Context context,String serviceKey ,
			JSONObject jsonObjectParam, CallBackResultPost callBackResult) {
		// A JSONException from any put below aborts the whole call. The request is never sent,
		// neither callback runs, and the caller gets no signal beyond the printed stack trace.
		try {
			// Outer body. It ends up as {"ParamList":[{...}]} with exactly one entry.
			JSONObject param = new JSONObject();

			// The body format takes a list, but this method always fills it with a single service
			// call.
			JSONArray paramList = new JSONArray();

			JSONObject paramObject = new JSONObject();
			// Routing value, normally one of the SrviceKey constants, copied verbatim.
			paramObject.put("servicekey", serviceKey);
			// alias is always sent as an empty string.
			paramObject.put("alias", "");
			// The caller's object is embedded as JSON text, not as a nested object. For {"Id":5}
			// the field holds the string {"Id":5}, which is escaped again when the outer body is
			// serialized. A null jsonObjectParam throws NullPointerException here, and the catch
			// below does not handle it.
			paramObject.put("jsonobjparam", jsonObjectParam.toString());
			// Always false, so jsonobjparam always travels as plain JSON text.
			paramObject.put("isencrypt", false);
			paramList.put(paramObject);

			// JSON keys are case-sensitive: the outer key is capitalised "ParamList" while the
			// inner keys are all lowercase.
			param.put("ParamList", paramList);
			// Logs only the list, not the outer wrapper object that is actually sent.
			LogUtil.i("HttpUtil", "apiRequestParam  " + paramList);
			// The service key is also passed as the last argument, just as getToken passes "Token"
			// in that position.
			NetConnectionHelp.JsonRequestByPost(context,GET_EWAY_URL, param, callBackResult, serviceKey);
		} catch (JSONException e) {
			// Only the stack trace is printed; callBackResult is not invoked on this path.
			e.printStackTrace();
		}
	}


	/**
	 * Returns Constants.X_ARTAPI_SIGNATURE, refreshing it first when a customer token exists and
	 * both id fields are non-empty. The annotation silences the lint check on the locale-less
	 * SimpleDateFormat constructor used below.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getX_ARTAPI_SIGNATURE(Context context){



		// Without a customer token nothing is recomputed, and the value
		// Constants.X_ARTAPI_SIGNATURE already holds is returned unchanged.
		if (DataUtil.hasCustomerToken())
		{

			// Any failure inside this block leaves the cached signature as it was; both catches
			// only print the stack trace.
			try {
				//获取北京时间
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置时间格式
				// Fixes the zone at UTC+8 so the device's own zone does not change the timestamp.
				// The pattern always yields a 19-character string of date and time digits with
				// separators.
				formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
				//设置所在时区
				String curDate = formatter.format(new Date(System.currentTimeMillis()));
				// Both fields are dereferenced here, so a null in either throws
				// NullPointerException, which the generic catch absorbs. If either field is empty,
				// the stored signature is left untouched.
				if (!Constants.CUSTOMER_TOKEN.isEmpty()&&!Constants.CUSTOMER_USER_ID.isEmpty()) {
					// Plaintext joined with semicolons in a fixed order: user id, token, time,
					// device id. For example, user 42 with token abc gives "42;abc;<time>;<device
					// id>". A null DEVICE_ID becomes the text "null" through concatenation.
					String data = new String(Constants.CUSTOMER_USER_ID + ";" + Constants.CUSTOMER_TOKEN + ";" + curDate + ";" + Constants.DEVICE_ID);  // 签名
					// The public key is rebuilt from its modulus and exponent constants on every
					// refresh.
					PublicKey publicKey = RSASign.getPublicKey(Constants.PUCLIC_KEY_M,Constants.PUCLIC_KEY_E);
					// The UTF-8 bytes of the plaintext are encrypted. new String(byte[]) then
					// turns the encrypted bytes into text using the platform default charset.
					String signData = new String(RSASign.encrypt(data.getBytes("utf-8"), publicKey));
					// Caches the result in shared static state. Later calls that skip the refresh
					// return this value.
					Constants.X_ARTAPI_SIGNATURE = signData;
				}
			} catch (UnsupportedEncodingException e) {
				// Every Java platform is required to support UTF-8, so getBytes("utf-8") does not
				// reach this branch.
				e.printStackTrace();
			} catch (Exception e) {
				// Catches failures from key construction and encryption, and the
				// NullPointerException from null Constants fields.
				e.printStackTrace();
			}

		}

		// Reached on every path, including after exceptions. If this call did not refresh it, the
		// value is whatever was last stored.
		return Constants.X_ARTAPI_SIGNATURE;

	}


	/**
	 * Request-type names passed as serviceKey to requestControllerMethod, which copies each one
	 * verbatim into the servicekey field. They are compile-time constants, so callers inline them.
	 * Several constants share a value, and those send identical keys.
	 */
	public static final class SrviceKey {

		/**
		 * Each value is used only as an opaque string. Any change to its text, including case,
		 * changes the servicekey sent to the gateway.
		 */
		public final static String ActivityCmsRequest_KEY = "Art.Service.Promotion.Dto.ActivityCmsRequest";  //获取活动信息

		public final static String IdfaAddRequest_KEY = "Art.Service.Promotion.Dto.IdfaAddRequest";    //idfa提交

		public final static String AppAdCommonRequest_KEY = "Art.Service.CMS.Dto.Request.AppAdCommonRequest";  //广告位置

		public final static String ArtistChannelBannerRequest_KEY = "Art.Service.CMS.Dto.Request.ArtistChannelBannerRequest";//艺术家频道广告

		public final static String NewConsultantQuestionRequest_KEY = "Art.Service.Basis.Dto.NewConsultantQuestionRequest";//顾问提问列表

		public final static String ConsultantAnswerListRequest_KEY = "Art.Service.Basis.Dto.ConsultantAnswerListRequest";  //顾问回答列表

		public final static String ConsultantQuestionListRequest_KEY = "Art.Service.Basis.Dto.ConsultantQuestionListRequest"; //用户已提问题列表

		public final static String ScoreProviderAreaRequest_KEY = "Art.Service.Basis.Dto.ScoreProviderAreaRequest";//供应商评分

		public final static String AnswerIsUsefulRequest_KEY  = "Art.Service.Basis.Dto.AnswerIsUsefulRequest";//回答是否有用点赞;

		public final static String ArtConsultantListRequest_KEY = "Art.Service.Basis.Dto.ArtConsultantListRequest";//消息回复人列表;

		public final static String ShipViaRequest_KEY = "Art.Service.Basis.Dto.ShipViaRequest";//物流公司获取; 

		public final static String MainContentRequest_KEY = "Art.Service.Basis.Dto.MainContentRequest";//消息页说明内容获取

		public final static  String BindCouponRequest_KEY = "Art.Service.Promotion.Dto.BindCouponRequest";//绑定优惠券;


		public final static String SpecialPreInfoRequest_KEY = "Art.Service.Promotion.Dto.SpecialPreInfoRequest";//预览专题内容;

		public final static String SpecialInfoRequest_KEY = "Art.Service.Promotion.Dto.SpecialInfoRequest";//获取专题详情内容;

		public final static String ArtSpecialInfoRequest_KEY = "Art.Service.Promotion.Dto.ArtSpecialInfoRequest";//艺术专题信息

		public final static String  WhetherPayMarginsRequest_KEY ="Art.Service.Product.Dto.Api.WhetherPayMarginsRequest";//入驻保证金;

		public final static String SpecialCustomerCouponCodeRequest_KEY = "Art.Service.Promotion.Dto.SpecialCustomerCouponCodeRequest";//用户优惠券验证码查询;

		public final static String SpecialCouponRequest_KEY = "Art.Service.Promotion.Dto.SpecialCouponRequest";//用户优惠券查询;

		public final static String TopCategorySpecialInfoRequest_KEY = "Art.Service.Promotion.Dto.TopCategorySpecialInfoRequest";//获取顶级分类专题信息;

		public final static String TigerCustomerGiftRequest_KEY = "Art.Service.Promotion.Dto.TigerCustomerGiftRequest";//抽奖用户礼品

		public final static String TigerCustomerShareRequest_KEY = "Art.Service.Promotion.Dto.TigerCustomerShareRequest";//抽奖用户分享

		public final static String TigerDrawRequest_KEY = "Art.Service.Promotion.Dto.TigerDrawRequest";//抽奖

		public final static String TigerGiftDetailRequest_KEY = "Art.Service.Promotion.Dto.TigerGiftDetailRequest";//抽奖礼品详情

		public final static String TigerGiftsRequest_KEY = "Art.Service.Promotion.Dto.TigerGiftsRequest";//抽奖礼品列表

		public final static String TigerWinGiftInfoRequest_KEY = "Art.Service.Promotion.Dto.TigerWinGiftInfoRequest";//中奖礼品信息

		public final static String TigerWinGiftRequest_KEY = "Art.Service.Promotion.Dto.TigerWinGiftRequest";//中奖礼品


		/**
		 * Customer keys from here use Art.Service.Customer.Dto.Request.Api, whereas most account
		 * keys further down use Art.Service.Customer.Dto.Api.
		 */
		public final static String CustomerShareRequest_KEY ="Art.Service.Customer.Dto.Request.Api.CustomerShareRequest";//分享成功;

		public final static String GetCustomerContactsRequest_KEY ="Art.Service.Customer.Dto.Request.Api.GetCustomerContactsRequest";//获取通讯录好友

		public final static String CustomerImportContactsRequest_KEY ="Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest";//导入通讯录联系人

		public final static String CustomerFollowCountRequest_KEY = "Art.Service.Customer.Dto.Request.Api.CustomerFollowCountRequest";//用户关注总数量;

		public final static String CustomerFansCountRequest_KEY ="Art.Service.Customer.Dto.Request.Api.CustomerFansCountRequest";//总粉丝数;

		public final static String CustomerAddTagRequest_KEY = "Art.Service.Customer.Dto.Request.Api.CustomerAddTagRequest";//用户添加标签

		public final static String TagListRequest_KEY = "Art.Service.Customer.Dto.Request.Api.TagListRequest";//标签列表

		public final static String QueryCustomerVisitProductsRequest_KEY = "Art.Service.Customer.Dto.Request.Api.QueryCustomerVisitProductsRequest";//用户浏览作品查询

		/**
		 * Its value is in Customer.Dto.Api, not Customer.Dto.Request.Api like the customer keys
		 * just above it.
		 */
		public final static String UserLikesRequest_KEY = "Art.Service.Customer.Dto.Api.UserLikesRequest";//点赞;

		/**
		 * Community keys from here use Art.Service.Info.Dto.Request.Api. The Ask keys further down
		 * drop the Api segment.
		 */
		public final static String TagRecommendListRequest_KEY ="Art.Service.Info.Dto.Request.Api.TagRecommendListRequest";//推荐标签;

		public final static String PublishTopicInfoRequest_KEY = "Art.Service.Info.Dto.Request.Api.PublishTopicInfoRequest";//发布话题;

		public final static String PublishTopicCommentRequest_KEY = "Art.Service.Info.Dto.Request.Api.PublishTopicCommentRequest";//发布话题评论

		public final static String TopicCommentListRequest_KEY = "Art.Service.Info.Dto.Request.Api.TopicCommentListRequest";//话题评论列表

		public final static String CommentIsAgreeRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommentIsAgreeRequest";//评论点赞

		public final static String MyTopicListRequest_KEY = "Art.Service.Info.Dto.Request.Api.MyTopicListRequest";//我的话题列表

		public final static String CommunityTopicListRequest_KEY ="Art.Service.Info.Dto.Request.Api.CommunityTopicListRequest";//话题列表

		public final static String CommunityTopicDetailRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityTopicDetailRequest";//话题详情

		public final static String CommunityRemoveTopicRequest_KEY ="Art.Service.Info.Dto.Request.Api.CommunityRemoveTopicRequest";//删除话题

		public final static String CommunityTagListRequest_KEY ="Art.Service.Info.Dto.Request.Api.CommunityTagListRequest";//标签列表

		public final static String CommunityTagDetailRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityTagDetailRequest";//标签详情

		public final static String CommunityCategroyRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityCategroyRequest";//话题分类列表

		public final static String CommunityAddTagRequest_KEY ="Art.Service.Info.Dto.Request.Api.CommunityAddTagRequest";//添加标签

		public final static String CommunityTagCheckRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityTagCheckRequest";//检查话题标签

		public final static String CommunityActivityListRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityActivityListRequest";//社区活动列表

		public final static String CommunityActivityDetailRequest_KEY = "Art.Service.Info.Dto.Request.Api.CommunityActivityDetailRequest";//社区活动详情

		public final static String PartakeActivityListRequest_KEY = "Art.Service.Info.Dto.Request.Api.PartakeActivityListRequest";//参与活动列表

		/**
		 * Listed among the Info community keys, but its value is in the Customer namespace.
		 */
		public final static String TagVoteRequest_KEY = "Art.Service.Customer.Dto.Request.Api.TagVoteRequest";//投票

		public final static String RemoveTopicCommentRequest_KEY = "Art.Service.Info.Dto.Request.Api.RemoveTopicCommentRequest";//删除评论

		public final static String TopicIsAgreeRequest_KEY = "Art.Service.Info.Dto.Request.Api.TopicIsAgreeRequest";//话题点赞

		/**
		 * Differs from CustomerMomentListRequest2_KEY only by the missing Request segment, so the
		 * two are distinct keys.
		 */
		public final static String CustomerMomentListRequest_KEY = "Art.Service.Customer.Dto.Api.CustomerMomentListRequest";//我的话题

		public final static String AuthorRequest_KEY = "Art.Service.Product.Dto.Request.AuthorRequest";//作者姓名获取;

		/**
		 * Same string as AskList_KEY below; either constant sends the same key.
		 */
		public final static String AskListRequest_KEY = "Art.Service.Info.Dto.Request.AskListRequest";//消息列表请求;

		public final static String AskPublish_KEY = "Art.Service.Info.Dto.Request.AskPublishRequest";//提交对话记录;

		/**
		 * The constant name differs from its value, which ends in AskPublishReplyRequest. The
		 * gateway sees only the value.
		 */
		public final static String AskpublishRely_KEY = "Art.Service.Info.Dto.Request.AskPublishReplyRequest";//追问

		/**
		 * Duplicate value of AskListRequest_KEY.
		 */
		public final static String AskList_KEY = "Art.Service.Info.Dto.Request.AskListRequest";//消息列表请求;

		/**
		 * Same string as HotAuctionListRequest_KEY, so either sends the same key.
		 */
		public final static String HotAuctionList_KEY = "Art.Service.Product.Dto.Api.HotAuctionListRequest";//热门拍卖列表;

		public final static String HotAuctionListRequest_KEY = "Art.Service.Product.Dto.Api.HotAuctionListRequest";//热门拍卖列表

		/**
		 * Order keys use a lowercase api segment in the namespace, unlike the Product and Customer
		 * keys. It is sent exactly as written.
		 */
		public final static String SellerOrderList_KEY = "Art.Service.Order.Dto.Request.api.SellerOrderListRequest";//供货商销售数据;

		public final static String SkillOrderListRequest_KEY = "Art.Service.Order.Dto.Request.api.SkillOrderListRequest";//技术交易

		public final static String CustInfStatisticsRequest_KEY = "Art.Service.Order.Dto.Request.api.CustInfStatisticsRequest";//用户信息统计;

		public final static String ProviderStatRequest_KEY = "Art.Service.Order.Dto.Request.api.ProviderStatRequest";//供货商销售数据

		public final static String OrderAddressRequest_KEY = "Art.Service.Order.Dto.Request.api.OrderAddressRequest";//检查地址是否可用

		public final static String DelayReceiveRequest_KEY = "Art.Service.Order.Dto.Request.api.DelayReceiveRequest";//订单延迟收货

		/**
		 * A Product key placed among the order keys; its namespace is Product.Dto.Request.
		 */
		public final static String GoodsDetailRequest_KEY = "Art.Service.Product.Dto.Request.GoodsDetailRequest";//原作详情;

		public final static String JoinedGoodsRequest_KEY = "Art.Service.Order.Dto.Request.api.JoinedGoodsRequest";//是否已竞购此拍品

		public final static String BidGoodsRequest_KEY = "Art.Service.Order.Dto.Request.api.BidGoodsRequest";//拍品竞价

		public final static String BidMallProductRequest_KEY = "Art.Service.Order.Dto.Request.api.BidMallProductRequest";//商城产品竞拍;

		public final static String ExistsUserAgentPriceRequest_KEY = "Art.Service.Order.Dto.Request.api.ExistsUserAgentPriceRequest";//是否已设置代理出价

		/**
		 * PDetaiAPIRequest appears with this spelling in both the name and the value.
		 */
		public final static String PDetaiAPIRequest_KEY = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest" ;//艺术品申请退货；

		public final static String ReceivedRequest_KEY = "Art.Service.Order.Dto.Request.api.ReceivedRequest"; //订单确认收货

		public final static String CreateOrderRequest_KEY = "Art.Service.Order.Dto.Request.api.CreateOrderRequest";//创建订单

		public final static String OrderConfirmRequest_KEY = "Art.Service.Order.Dto.Request.api.OrderConfirmRequest";//订单确认

		public final static String RebateOrderRequest_KEY = "Art.Service.Order.Dto.Request.api.RebateOrderRequest";//返利订单

		/**
		 * Lives under Art.WebSite.Payment. AlipayPaymentApiRequest_KEY is also a PaymentApiRequest
		 * but under the Order namespace, so the two are different strings.
		 */
		public final static String PaymentApiRequest_KEY = "Art.WebSite.Payment.Dto.Request.PaymentApiRequest";

		public final static String  AlipayPaymentApiRequest_KEY = "Art.Service.Order.Dto.Request.api.PaymentApiRequest";//订单支付请求；

		public final static String POrderInfoRequest_KEY = "Art.Service.Order.Dto.Request.api.POrderInfoRequest";//订单详情请求;

		/**
		 * AgentBidRequest and CustomerBidRequest sit directly under Order.Dto.Request, without the
		 * api segment used by most order keys.
		 */
		public final static String AgentBidRequest_KEY = "Art.Service.Order.Dto.Request.AgentBidRequest";//代理出价

		public final static String CustomerBidRequest_KEY = "Art.Service.Order.Dto.Request.CustomerBidRequest";//用户出价

		public final static String CancelOrderRequest_KEY = "Art.Service.Order.Dto.Request.api.CancelOrderRequest";//订单取消

		public final static String LogisticsInfoKuaiDi100Request_KEY = "Art.Service.Order.Dto.Request.api.LogisticsInfoKuaiDi100Request";//物流信息请求;

		/**
		 * The value ends in LogisticsInfoByWayBillCodeRequest, which is longer than the constant
		 * name.
		 */
		public final static String LogisticsInfoByWayRequest_KEY = "Art.Service.Order.Dto.Request.api.LogisticsInfoByWayBillCodeRequest";//根据运单编号获取物流信息

		public final static String ChoicenessProvidersRequest_KEY = "Art.Service.Product.Dto.Api.ChoicenessProvidersRequest";//精选供应商;

		/**
		 * Same string as WorthBuyingSpecialPraseRequest_KEY.
		 */
		public final static String SpecialPraseRequest_KEY = "Art.Service.Promotion.Dto.SpecialPraseRequest";//专题点赞

		/**
		 * The value names DealersAllProductRequest rather than matching the constant name.
		 */
		public final static String DealersProductRequest_KEY = "Art.Service.Product.Dto.Api.DealersAllProductRequest";//经销商全部商品;

		public final static String DealersSaleProductRequest_KEY = "Art.Service.Product.Dto.Api.DealersSaleProductRequest";//经销商在售商品

		public final static String DealersGiftAreaProductsRequest_KEY = "Art.Service.Product.Dto.Api.DealersGiftAreaProductsRequest";//经销商文创产品;

		public final static String DealersHotAreaProductsRequest_KEY = "Art.Service.Product.Dto.Api.DealersHotAreaProductsRequest";//经销商热门产品

		public final static String WorthBuyingProductRequest_KEY ="Art.Service.Promotion.Dto.WorthBuyingProductRequest";//值得买产品get;

		public final static String WorthBuyingRecommendRequest_KEY ="Art.Service.Promotion.Dto.WorthBuyingRecommendRequest";//值得买推荐专题

		public final static String WorthBuyingCarouselRequest_KEY = "Art.Service.Promotion.Dto.WorthBuyingCarouselRequest";//值得买大牌推荐1

		public final static String WorthBuyingHotRequest_KEY ="Art.Service.Promotion.Dto.WorthBuyingHotRequest";//值得买热门

		public final static String WorthBuyingSelectProductRequest_KEY = "Art.Service.Promotion.Dto.WorthBuyingSelectProductRequest";//入选产品

		/**
		 * Identical to SpecialPraseRequest_KEY, so both constants send the same key.
		 */
		public final static String WorthBuyingSpecialPraseRequest_KEY = "Art.Service.Promotion.Dto.SpecialPraseRequest";//值得买专题点赞

		/**
		 * The value names WorthBuyingMasterProductRequest.
		 */
		public final static String WorthBuyMasterListRequest_KEY = "Art.Service.Promotion.Dto.WorthBuyingMasterProductRequest";//值得买大牌推荐2


// 文创
		public final static String WorthCateRequest_KEY = "Art.Service.Product.Dto.Request.WorthCateRequest";//文创分类;
		/**
		 * These two keys use Product.Dto.Request, while the mall keys after them use
		 * Product.Dto.Api.
		 */
		public final static  String  WorthGoodsDetailRequest_KEY = "Art.Service.Product.Dto.Request.WorthGoodsDetailRequest";//文创详情;

 // 商城产品
		public final static String MallAuctionProductRequest_KEY = "Art.Service.Product.Dto.Api.MallAuctionProductRequest";//商城在售产品;

		public final static String QueryCategoryListRequest_KEY = "Art.Service.Product.Dto.Api.QueryCategoryListRequest";//查询产品分类;

		public final static String NewsCategoryRequest_KEY = "Art.Service.Info.Dto.Request.NewsCategoryRequest";//优栏分类列表;

		public final static String NewsPagerRequest_KEY = "Art.Service.Info.Dto.Request.NewsPagerRequest";//自研刊分页

		public final static String NewsPraiseRequest_KEY = "Art.Service.Info.Dto.Request.NewsPraiseRequest";//优栏点赞

		public final static String PublishMallAuctionProductRequest_KEY = "Art.Service.Product.Dto.Api.PublishMallAuctionProductRequest";//发起商城拍卖

		/**
		 * The only key here whose value sits outside the Art.Service prefix, under Art.Search
		 * instead.
		 */
		public final static String  ProductSearchRequest_KEY = "Art.Search.Dto.ProductSearchRequest";//产品搜索;

		public final static String QueryProviderTechnologyRequest_KEY = "Art.Service.Product.Dto.Api.QueryProviderTechnologyRequest";//所有可提供技术;

		public final static String CommissionSaleRequest_KEY = "Art.Service.Product.Dto.Request.CommissionSaleRequest";//名家代销作品;

		public final static String ChoiceDealersProductsRequest_KEY = "Art.Service.Product.Dto.Api.ChoiceDealersProductsRequest";//经销商精选作品;

		public final static String ProviderTaskUpRequest_KEY = "Art.Service.Product.Dto.Api.ProviderTaskUpRequest";//更新供货商任务

		public final static String ProviderAddTaskRequest_KEY = "Art.Service.Product.Dto.Request.ProviderAddTaskRequest";//添加供货商任务

		public final static String QueryProviderPhysicalAuthRequest_KEY = "Art.Service.Product.Dto.Api.QueryProviderPhysicalAuthRequest";//查询供应商实体认证

		public final static String ProviderPhysicalAuthRequest_KEY = "Art.Service.Product.Dto.Api.ProviderPhysicalAuthRequest";//供货商实体认证;

		public final static String UpdateProviderInfoRequest_KEY ="Art.Service.Product.Dto.Api.UpdateProviderInfoRequest";//供应商资料

		public final static String UpdateProductStatusRequest_KEY ="Art.Service.Product.Dto.Api.UpdateProductStatusRequest";//上架and下架

		/**
		 * Intertional and Partener are spelled this way in both the name and the value, and
		 * QueryIntertionalPartenerRequest_KEY uses the same spelling.
		 */
		public final static String CreateIntertionalPartenerRequest_KEY ="Art.Service.Product.Dto.Api.CreateIntertionalPartenerRequest";//生成国际经销商认证保证金

		public final static String QueryProviderTaskRequest_KEY ="Art.Service.Product.Dto.Api.QueryProviderTaskRequest";//国际供货商认证保证金查询

		public final static String  QueryIntertionalPartenerRequest_KEY = "Art.Service.Product.Dto.Api.QueryIntertionalPartenerRequest";//根据订单编号获取国际经销商认证保证金;

		public final static String RedeemTechnologyMoneyRequest_KEY = "Art.Service.Product.Dto.Api.RedeemTechnologyMoneyRequest";//提现操作;

		public final static String ChoicenessProductsRequest_KEY = "Art.Service.Product.Dto.Api.ChoicenessProductsRequest";//精选作品

		public final static String ProviderMicroAuctionListRequest_KEY = "Art.Service.Product.Dto.Api.ProviderMicroAuctionListRequest" ;//失效竞价

		public final static String GuessUserLikeProductsRequest_KEY= "Art.Service.Product.Dto.Api.GuessUserLikeProductsRequest";//猜你喜欢

		public final static String NewProductsRequest_KEY = "Art.Service.Product.Dto.Api.NewProductsRequest";//热门精选

		public final static String NewArrivalProductsRequest_KEY = "Art.Service.Product.Dto.Api.NewArrivalProductsRequest";//商品上新

		public final static String QueryProviderProductsRequest_KEY = "Art.Service.Product.Dto.Api.QueryProviderProductsRequest";//作品查询;

		/**
		 * A Product.Dto.Request key among mostly Product.Dto.Api keys.
		 */
		public final static String AuctionCateRequest_KEY = "Art.Service.Product.Dto.Request.AuctionCateRequest"; //在售分类查询

		public final static String  PublishProductInfoRequest_KEY = "Art.Service.Product.Dto.Api.PublishProductInfoRequest";//提交作品信息

		public final static String ProductInfoRequest_KEY = "Art.Service.Product.Dto.Api.ProductInfoRequest";//作品详情查询;

		public final static String MallRemindCancelRequest_KEY = "Art.Service.Customer.Dto.Api.MallRemindCancelRequest";//取消商城提醒

		public final static String MallRemindInRequest_KEY = "Art.Service.Customer.Dto.Api.MallRemindInRequest";//添加商城提醒

		public final static String UpdateBusinessLicenseInfoRequest_KEY = "Art.Service.Product.Dto.Api.UpdateBusinessLicenseInfoRequest";//保存营业执照

		public final static String UpdateCorporationInfoRequest_KEY = "Art.Service.Product.Dto.Api.UpdateCorporationInfoRequest";//法人认证

		public final static String ProviderHierarchyListRequest_KEY = "Art.Service.Product.Dto.Api.ProviderHierarchyListRequest";//申请类型查询

		public final static String HotProductsRequest_KEY = "Art.Service.Product.Dto.Api.HotProductsRequest";//热门细分领域

		public final static String  HotKeyWordsRequest_KEY ="Art.Service.Customer.Dto.Request.Api.HotKeyWordsRequest";//热门关键字

		public final static String MyHallSpecialProductRequest_KEY = "Art.Service.Promotion.Dto.MyHallSpecialProductRequest";//商城专场产品;

		public final static String SpecialProductRequest_KEY = "Art.Service.Promotion.Dto.SpecialProductRequest";//推荐作品;

		public final static String MicroAuctionListRequest_KEY ="Art.Service.Product.Dto.Api.MicroAuctionListRequest";//微拍;

		public final static String SeckillSpecialProductRequest_KEY = "Art.Service.Promotion.Dto.SeckillSpecialProductRequest";//秒杀专题

		public final static String SeckillSpecialRequest_KEY = "Art.Service.Promotion.Dto.SeckillSpecialRequest";//秒杀专场

		public final static String SeckillSpecialSingInfoRequest_KEY = "Art.Service.Promotion.Dto.SeckillSpecialSingInfoRequest";//秒杀报名信息

		public final static String SeckillSpecialSingUpRequest_KEY = "Art.Service.Promotion.Dto.SeckillSpecialSingUpRequest";//秒杀报名

		public final static String SysSettingRequest_KEY = "Art.Service.Customer.Dto.Api.SysSettingRequest";//系统设置;

		public final static String ProductPriceLimitRequest_KEY = "Art.Service.Product.Dto.Api.ProductPriceLimitRequest";//商品限比价

		public final static String SetBidRequest_KEY = "Art.Service.Order.Dto.Request.SetBidRequest";//买手出价

		public final static String SwitchRequest_KEY = "Art.Service.Customer.Dto.Api.SwitchRequest";//获取个人设置

		public final static String ShareRecordListRequest_KEY = "Art.Service.Customer.Dto.Api.ShareRecordListRequest";//我的分享记录

		public final static String ShareDetailRequest_KEY = "Art.Service.Customer.Dto.Api.ShareDetailRequest";//分享详情;

		public final static String ShareSuccessRequest_KEY = "Art.Service.Customer.Dto.Api.ShareSuccessRequest";//分享成功;

		public final static String ShareInfoRequest_KEY = "Art.Service.Customer.Dto.Api.ShareInfoRequest";//分享信息

		public final static String DespositsRequest_KEY = "Art.Service.Customer.Dto.Api.DespositsRequest";//我的佣金;

		public final static String DespositsRecordRequest_KEY = "Art.Service.Customer.Dto.Api.DespositsRecordRequest";//我的佣金记录

		public final static String SwitchSetRequest_KEY = "Art.Service.Customer.Dto.Api.SwitchSetRequest";//消息设置

		/**
		 * Some account keys end in _Key rather than _KEY. The suffix is only part of the Java name
		 * and does not affect the value.
		 */
		public final static String RegisterRequest_Key = "Art.Service.Customer.Dto.Api.RegisterRequest";//注册

		public final static String CustomerDetailRequest_Key = "Art.Service.Customer.Dto.Api.CustomerDetailRequest";//用户信息

		public final static String CustomerPushBindRequest_KEY = "Art.Service.Customer.Dto.Api.CustomerPushBindRequest";//推送绑定

		/**
		 * Distinct from CustomerMomentListRequest_KEY because of the Request segment in its
		 * namespace.
		 */
		public final static String CustomerMomentListRequest2_KEY = "Art.Service.Customer.Dto.Request.Api.CustomerMomentListRequest";//单个用户评论列表请求;

		public final static String MomentInfoRequest_KEY = "Art.Service.Customer.Dto.Request.Api.MomentInfoRequest";//单个评论请求;

		public final static String CommentRequest_KEY = "Art.Service.Customer.Dto.Api.CommentRequest";//留言板读取

		public final static String CommentAddRequest_KEY = "Art.Service.Customer.Dto.Api.CommentAddRequest";//留言板添加

		/**
		 * The value is IdentityRequest, the same string as ResetPwdRequest_KEY. Through
		 * requestControllerMethod, login and password reset send the same servicekey, so any
		 * difference between them lies in jsonobjparam.
		 */
		public final static String LoginRequest_Key = "Art.Service.Customer.Dto.Api.IdentityRequest";//登录

		public final static String CustomerUpdateRequest_Key = "Art.Service.Customer.Dto.Api.CustomerUpdateRequest";//用户编辑信息

		public final static String SendMessageRequest_Key = "Art.Service.Customer.Dto.Api.SendMessageRequest";//发送验证码

		public final static String BindPhoneRequest_Key = "Art.Service.Customer.Dto.Api.BindPhoneRequest";//绑定手机号

		public final static String PartnerLoginRequest_KEY = "Art.Service.Customer.Dto.Api.PartnerLoginRequest";//合作方登陆

		public final static String PartnerBindPhoneRequest_KEY = "Art.Service.Customer.Dto.Api.PartnerBindPhoneRequest";//第三方绑定手机号

		public final static String PartnerSetPwRequest_KEY = "Art.Service.Customer.Dto.Api.PartnerSetPwRequest";//第三方设置密码

		public final static String PartnerThirdLoginRequest_KEY = "Art.Service.Customer.Dto.Api.PartnerThirdLoginRequest";//第三方登陆

		/**
		 * The name says MessageManagerListRequst, but the value names NoticeListRequest.
		 */
		public final static String MessageManagerListRequst_KEY = "Art.Service.Customer.Dto.Api.NoticeListRequest";//消息列表获取

		/**
		 * The value names NoticeReadRequest.
		 */
		public final static String MessageIsReadRequest_KEY = "Art.Service.Customer.Dto.Api.NoticeReadRequest";//消息读取

		public final static String CollectListRequest_KEY = "Art.Service.Customer.Dto.Api.CollectListRequest";//收藏列表

		public final static String CollectCancelRequest_KEY = "Art.Service.Customer.Dto.Api.CollectCancelRequest";//取消收藏

		public final static String AddressSetDefaultRequest_Key = "Art.Service.Customer.Dto.Api.AddressSetDefaultRequest";//设置默认地址

		public final static String ModifyPwRequest_KEY = "Art.Service.Customer.Dto.Api.ModifyPwRequest";//修改密码

		/**
		 * Same value as LoginRequest_Key.
		 */
		public final static String ResetPwdRequest_KEY = "Art.Service.Customer.Dto.Api.IdentityRequest";//重置密码

		public final static String ProdRemindInfoRequest_KEY = "Art.Service.Customer.Dto.Api.ProdRemindInfoRequest";//商品提醒详情

		public final static String AccountListRequest_KEY = "Art.Service.Customer.Dto.Api.AccountListRequest";//账户列表

		public final static String AccountSingleRequest_KEY = "Art.Service.Customer.Dto.Api.AccountSingleRequest";//账户单个信息

		public final static String AddressAddRequest_Key = "Art.Service.Customer.Dto.Api.AddressAddRequest";//添加地址

		public final static String AddressUpdateRequest_Key = "Art.Service.Customer.Dto.Api.AddressUpdateRequest";//地址更新

		public final static String AddressDeleteRequest_Key = "Art.Service.Customer.Dto.Api.AddressDeleteRequest";//地址删除

		public final static String AddressListRequest_Key = "Art.Service.Customer.Dto.Api.AddressListRequest";//地址列表

		public final static String CardAddRequest_KEY = "Art.Service.Customer.Dto.Api.CardAddRequest";//银行卡添加

		public final static String CardDeleteRequest_KEY = "Art.Service.Customer.Dto.Api.CardDeleteRequest";//银行卡删除

		public final static String CardSetDefaultRequest_KEY = "Art.Service.Customer.Dto.Api.CardSetDefaultRequest";//默认银行卡设置

		public final static String CardQueryRequest_KEY = "Art.Service.Customer.Dto.Api.CardQueryRequest";//银行卡查询

		public final static String AccountLogListRequest_KEY = "Art.Service.Customer.Dto.Api.AccountLogListRequest";//账户记录列表

		public final static String VersionRequest_KEY = "Art.Service.Customer.Dto.Api.VersionRequest";//版本更新

		public final static String SignInRequest_KEY = "Art.Service.Customer.Dto.Api.SignInRequest";//生成签到数据

		public final static String SignDetailRequest_KEY = "Art.Service.Customer.Dto.Api.SignDetailRequest";//获取签到详情

		public final static String RemindInRequest_KEY = "Art.Service.Customer.Dto.Api.RemindInRequest";//添加提醒

		public final static String RemindCancelRequest_KEY = "Art.Service.Customer.Dto.Api.RemindCancelRequest";//取消提醒

		public final static String RemindListRequest_KEY = "Art.Service.Customer.Dto.Api.RemindListRequest";//提醒列表获取

		public final static String SignShowRequest_KEY = "Art.Service.Customer.Dto.Api.SignShowRequest";//显示签到

		public final static String CollectInRequest_KEY = "Art.Service.Customer.Dto.Api.CollectInRequest";//收藏点击

		public final static String CollectInAllRequest_KEY = "Art.Service.Customer.Dto.Api.CollectInAllRequest";//收藏点击（全部）


		/**
		 * RMA keys mix the Art.Service.RMA.Dto.Request.Api and Art.Service.RMA.Dto namespaces, so
		 * check the value of each key individually.
		 */
		public final static String RMAMasterApiRequest_KEY = "Art.Service.RMA.Dto.Request.Api.RMAMasterApiRequest";//同意退货请求;

		/**
		 * Same string as SaveRMAMasterApiRequest_KEY.
		 */
		public final static String SaveRMAMasterRequest_KEY = "Art.Service.RMA.Dto.Request.Api.SaveRMAMasterApiRequest";//保存退货;

		/**
		 * Duplicate value of SaveRMAMasterRequest_KEY.
		 */
		public final static String SaveRMAMasterApiRequest_KEY = "Art.Service.RMA.Dto.Request.Api.SaveRMAMasterApiRequest";//保存退货;

		public final static String RMAOrderApiRequest_KEY = "Art.Service.RMA.Dto.Request.Api.RMAOrderApiRequest";//退货信息查询;

		public final static String RMAInfoApiRequest_KEY = "Art.Service.RMA.Dto.Request.Api.RMAInfoApiRequest";//退货详情查询;

		/**
		 * Under Art.Service.RMA.Dto, without the Request.Api segment.
		 */
		public final static String RMASearchRequest_KEY = "Art.Service.RMA.Dto.RMASearchRequest";//RMA退货查询;

		/**
		 * An order key listed among the RMA keys; its value uses the Order namespace with the
		 * lowercase api segment.
		 */
		public final static  String UpdateOrderLogisticsRequest_KEY  = "Art.Service.Order.Dto.Request.api.UpdateOrderLogisticsRequest";

		/**
		 * Like RMASearchRequest_KEY, its value is in the RMA namespace without Request.Api.
		 */
		public final static String UpdateRMAMasterStatusRequest_KEY = "Art.Service.RMA.Dto.UpdateRMAMasterStatusRequest";//RMA主单状态修改;

	}
}
