/*
 * Builds JSON bodies for provider verification, corporate and business-licence upgrades, task
 * boxes, deposits, art-consultant questions, and community topics, tags and comments. Each body
 * goes, with an endpoint name and the caller's callback, to HttpUtil.requestControllerMethod.
 * Several methods read the current user from the shared Constants.UserId, so that value must be
 * set before they run. Local images follow one path: Bimp.revitionImageSize with bound 1000, then
 * FileUtils.saveBitmap into a caller-given directory, then ImageTool.getImageStrUtf8 into a key
 * ending in Data. Wherever a JSONException try exists, the request call sits inside it, so a
 * failing put sends nothing and the callback is never invoked.
 */
package com.brasaro.yishu.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseArray;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.FileUtil;
import com.brasaro.yishu.util.ImageTool;

import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own: every method builds a fresh JSONObject per call, so calls do not
 * affect one another except through shared globals such as Constants.UserId and the image
 * directories passed in.
 */
class ProviderAuthAndCommunityRequests extends CommunityAndDealerRequests {

	// 上传图片实体验证
	public void ProviderPhysicalAuthRequest(Context context, String uid,
			String providerId,
			CallBackResultPost callBackResultPost, String token,ArrayList<EntityImgModel> imgModels,String cameraImgFileName_big) {

		// Wraps one entry per image model in the PhysicalAuths array beside Token and CustomerId;
		// an empty list sends an empty array rather than omitting the key.
		JSONObject entity = new JSONObject();
		try {
			entity.put("Token", token);
			entity.put("CustomerId", uid);
			JSONArray array = new JSONArray();
			for(int i=0;i<imgModels.size();i++){
				JSONObject mom=new JSONObject();
				// A model with a local file is uploaded as encoded data; otherwise the entry only
				// refers to an image the server already has, by its name and AuthId, so previously
				// verified images are not re-sent.
				if(imgModels.get(i).isLocalExist()){
				//如果存在图片 则上传
			    Bitmap bitmap=null;
				// Names follow the list index, e.g. index 2 becomes "/goodimg2.jpg", appended to
				// cameraImgFileName_big to form the path that is saved and then read back.
				String fileName="/goodimg"+i+".jpg";
				try {
					bitmap=Bimp.revitionImageSize(imgModels.get(i).getImagePath(),1000);
					
			    } catch (IOException e) {
			    	e.printStackTrace();
			    	// Unlike the other methods here, a load failure reports through errorCallback
			    	// with null and returns, so no partial PhysicalAuths request is ever sent.
			    	callBackResultPost.errorCallback(null);
			    	return;
			    }
			    FileUtils.saveBitmap(bitmap,cameraImgFileName_big,fileName);
				mom.put("ImgNameData", ImageTool.getImageStrUtf8(cameraImgFileName_big+fileName));
				}else{
					mom.put("ImgName", imgModels.get(i).getImageName());
					mom.put("AuthId", imgModels.get(i).getAuthId());
					
				}
				// ProviderId is repeated inside every array entry rather than placed once at the
				// top level of the body.
				mom.put("ProviderId", providerId);
				array.put(mom);
			}
			
			entity.put("PhysicalAuths", array);
			
			// Runs only after the loop finishes, so the request carries every entry in list order.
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

			// Reads positions 0, 1 and 2 of imgModels as identity front, identity back and a third
			// image, so the list must hold at least three models. For each one, a local file
			// yields the key ending in Data and a remote one yields the plain name key.
			JSONObject entity = new JSONObject();
			try {
				entity.put("CustomerId", uid);
				entity.put("ProviderId", providerId);
				if(imgModels.get(0).isLocalExist()){
					Bitmap bitmap=null;
					// Each of the three images gets its own file name (goodimg1, goodimg2,
					// goodimg3) in the same directory, and each is read back right after it is
					// saved.
					String fileName="/goodimg1.jpg";
					try {
						bitmap=Bimp.revitionImageSize(imgModels.get(0).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bitmap,cameraImgFileName_big,fileName);
				    entity.put("IdentityFrontImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+fileName));
				}else{
					entity.put("IdentityFrontImage", imgModels.get(0).getImageName());
				}
				if(imgModels.get(1).isLocalExist()){
					Bitmap bitmap=null;
					String fileName="/goodimg2.jpg";
					try {
						bitmap=Bimp.revitionImageSize(imgModels.get(1).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bitmap,cameraImgFileName_big,fileName);
				    entity.put("IdentityBackImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+fileName));
				}else{
					entity.put("IdentityBackImage", imgModels.get(1).getImageName());
				}
				if(imgModels.get(2).isLocalExist()){
					Bitmap bitmap=null;
					String fileName="/goodimg3.jpg";
					try {
						bitmap=Bimp.revitionImageSize(imgModels.get(2).getImagePath(),1000);
						
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				    FileUtils.saveBitmap(bitmap,cameraImgFileName_big,fileName);
				    // The third image uses ImageNameData or ImageName, unlike the first two, whose
				    // keys name the identity side.
				    entity.put("ImageNameData", ImageTool.getImageStrUtf8(cameraImgFileName_big+fileName));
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

					// Same local-or-remote choice as above for a single licence image; the local
					// copy is saved as "/goodimg1.jpg" under cameraImgFileName_big.
					JSONObject entity = new JSONObject();
					try {
						String fileName="/goodimg1.jpg";
						entity.put("ProviderId", ProviderId);
						entity.put("CustomerId", uid);
						if(imgModel.isLocalExist()){
							Bitmap bitmap=null;
							try {
								bitmap=Bimp.revitionImageSize(imgModel.getImagePath(),1000);
								
						    } catch (IOException e) {
						    	e.printStackTrace();
						    }
						    FileUtils.saveBitmap(bitmap,cameraImgFileName_big,fileName);
						entity.put("BusinessLicenseImageData", ImageTool.getImageStrUtf8(cameraImgFileName_big+fileName));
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
		// Read-only query needing no images; sends only the token, customer and provider ids.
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

			// TaskType is forwarded unchanged as an int, so the caller chooses which task list
			// comes back.
			JSONObject entity = new JSONObject();
			try {
				entity.put("Token", token);
				entity.put("CustomerId", uid);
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

			// Posts to the payment endpoint rather than a product one, and the payload travels
			// Base64-encoded instead of as JSON fields.
			JSONObject entity = new JSONObject();
			try {

				// deposit payrequest
				entity.put("Method", method);
				// The Type string is the only difference from depositByPaymentTecho; both post to
				// the same PaymentApiRequest endpoint.
				entity.put("Type", "sellerdeposit");
				// data.getBytes() uses the platform default charset, UTF-8 on Android. NO_WRAP
				// keeps the result on one line with no trailing newline, e.g. "ab" becomes "YWI=".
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
					// Same body as depositByPayment except for this Type value.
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
		// Unlike QueryProviderTaskRequest, the task type here is the fixed value 30 rather than a
		// parameter, and the endpoint sits under Dto.Request instead of Dto.Api.
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId", uid);
			entity.put("ProviderId", Providerid);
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
		// Page number and size are passed through unchecked; no user id is sent, so the list does
		// not depend on who is logged in.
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
		// The asker is taken from Constants.UserId, not from a parameter.
		JSONObject entity = new JSONObject();
		try {
			entity.put("ConsultantId",ConsultantId);//顾问编号
			entity.put("QuestionContent",QuestionContent);//问题内容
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
		// Pages through answers for one consultant, scoped to the current Constants.UserId.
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
		// IsUseful is sent as a JSON boolean, so the same endpoint records both a yes and a no
		// vote.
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
		// The body holds only the current user id from Constants.UserId.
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
			// The amount goes out as the caller's string under the key Momey, with no numeric
			// parsing or validation here.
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
			// HierarchyId is the only field in the body.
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
			// A category of 0 leaves OneCategoryId out of the body entirely instead of sending 0,
			// which per the doc above means all products.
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
			// ActivityName is sent even when null or empty; the paging values pass through as
			// given.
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
			// Adds the current Constants.UserId to the activity id and paging values.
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
			// Here CustomerId comes in as an int parameter rather than from Constants.UserId, so
			// the caller decides whose topics are listed.
			entity.put("ActivityId",ActivityId);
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
		// The body stays empty, and since no put can fail there is no JSONException try around the
		// call.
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
		// Builds one body for both publishing and editing a topic: scalar fields, a TopicImgs
		// array built from TopicMainImgs, then tag and activity id arrays.
		JSONObject entity = new JSONObject();
		try {
			// Only a positive TopicId is sent, so 0 or a negative id produces a body with no
			// TopicId, which is the publish case; a positive id makes it an edit.
			if(TopicId>0){
				entity.put("TopicId",TopicId);
			}
			
			entity.put("TopicContent",TopicContent);
			entity.put("TopicMainImg",TopicMainImg);
			entity.put("CustomerId",Constants.UserId);
			entity.put("TopicCategroyId",TopicCategroyId);
			// An IOException while loading any image ends the loop early and skips TopicImgs, but
			// the tags, activities and request still go ahead.
			try {
			JSONArray ImgModelsArray=new JSONArray();
			for(int i=0;i<TopicMainImgs.size();i++){
				JSONObject mom=new JSONObject();
				// Position 0 is marked ImageType 1 as the main image and every later one as 2.
				if(i==0){
					mom.put("ImageType",1);
				}else{
					mom.put("ImageType",2);
				}
				// Only local images add data; a remote image's entry holds just ImageType and
				// SortOrder.
				if(TopicMainImgs.get(i).isLocalExist()){
				// The index drives the temp name, e.g. i = 1 gives dir + "/goodimg1.jpg".
				String fileName="/goodimg"+i+".jpg";
				Bitmap	bitmap=Bimp.revitionImageSize(TopicMainImgs.get(i).getImagePath(),1000);
			    FileUtils.saveBitmap(bitmap,dir,fileName);
			    
			    BitmapFactory.Options opt = new BitmapFactory.Options();
				//设为true只解码图片边沿部分，以此来获取图片的宽高
				opt.inJustDecodeBounds = true;
				// Reads the saved file's dimensions; if the file cannot be decoded, outWidth and
				// outHeight are -1 and the strings below become "-1X-1".
				BitmapFactory.decodeFile(dir+fileName, opt);
				if(i==0){
			        // Measure and TopicMainImgData are set only when the first image is local;
			        // with a remote first image both keys are absent.
			        entity.put("Measure",opt.outWidth+"X"+opt.outHeight);
			        entity.put("TopicMainImgData", ImageTool.getImageStrUtf8(dir+fileName));//多一个主图上传参数
			    }
				// Rewritten on every local image, so the value that remains is the size of the
				// last local image in the list, e.g. "800X600".
				entity.put("ImgSize",opt.outWidth+"X"+opt.outHeight);
				mom.put("ImageNameData", ImageTool.getImageStrUtf8(dir+fileName));
				}
				// Order is 1-based, so three images carry SortOrder 1, 2 and 3.
				mom.put("SortOrder", i+1);
				ImgModelsArray.put(mom);
			}
			entity.put("TopicImgs",ImgModelsArray);
			} catch (IOException e) {
			e.printStackTrace();
		}
			JSONArray array=new JSONArray();
			for(int i=0;i<TopicTagIds.size();i++){
				// Each tag SparseArray contributes the value stored under key 1, while the
				// activity loop below reads key 0.
				array.put(TopicTagIds.get(i).get(1));
			}
			entity.put("TopicTagIds", array);//标签
			
			array=new JSONArray();
			for(int i=0;i<TopicActivityIds.size();i++){
				array.put(TopicActivityIds.get(i).get(0));
			}
			entity.put("TopicActivityIds", array);//活动
			// Writes the serialized body through FileUtil.write under the name txt.txt before the
			// request is sent.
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
			// IsOnlyHot goes out as a JSON boolean beside the name filter and paging values.
			entity.put("IsOnlyHot",IsOnlyHot);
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
		// Always uploads an image: imgPath is compressed into dir as "/goodimg1.jpg" and sent as
		// TagImgData, with no local-or-remote choice as in the other uploads.
		JSONObject entity = new JSONObject();
		try {
			entity.put("CustomerId",Constants.UserId);
			entity.put("TagName",TagName);
			entity.put("TagDescription",TagDescription);
			String fileName="/goodimg1.jpg";
			Bitmap bitmap=null;
			try {
				bitmap=Bimp.revitionImageSize(imgPath,1000);
				
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    FileUtils.saveBitmap(bitmap,dir,fileName);
		    
		    entity.put("TagImgData", ImageTool.getImageStrUtf8(dir+fileName));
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
			// Sends only the proposed name.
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
			// Combines the tag id with the current Constants.UserId and paging values.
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
			// The three Has flags go out as booleans, and CustomerId is taken from the parameter
			// rather than Constants.UserId.
			entity.put("TopicId",topicId);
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
			// ReplyCommentId is added only when positive, while IsReply is always sent, so the two
			// are set independently by the caller.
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

}
