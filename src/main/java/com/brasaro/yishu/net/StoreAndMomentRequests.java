package com.brasaro.yishu.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.brasaro.yishu.entity.ContractInfo;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityProductMaps;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a JSON body and passes it, with a request type name, to
 * HttpUtil.requestControllerMethod. A JSONException is only printed, and in most methods the
 * request is still sent with the fields put so far.
 */
class StoreAndMomentRequests extends ProviderAuthAndCommunityRequests {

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
}
