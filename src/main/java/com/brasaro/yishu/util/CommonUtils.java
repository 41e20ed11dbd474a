/*
 * Shared helpers. saveUserInfoEntity stores a user info object as Base64 text of its Java
 * serialization through SharedHelper. intentParse opens the screen a tapped ad-slot entry points
 * to. The entry is a string map: SkipType, RelatedType and IsNeedLogin choose among the login
 * screen, a CMS page and several native list or detail screens. SkipUrl carries the target URL or
 * id.
 */
package com.brasaro.yishu.util;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.brasaro.yishu.activity.CMSActivityNew;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.activity.SlotMaChineActivity;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonUtils {

	public static void saveUserInfoEntity(UserInfoEntity object, Context mContext, String spName) {
		// Serialization happens in memory, so the entity and its fields must be Serializable. An
		// IOException is only printed, and whatever bytes were written by then are still saved.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mContext != null) {
			// Base64 flag 0 is DEFAULT, which inserts line breaks in the text. A null context
			// skips saving entirely.
			SharedHelper.save(spName, new String(Base64.encode(baos.toByteArray(), 0)), mContext);
		}
	}

	/**
	 * Works on entry n of the list. The entry must hold SkipType, plus IsNeedLogin or RelatedType
	 * on the paths that read them. A missing key yields null, and the equals call or the string
	 * switch then throws NullPointerException.
	 */
	public static void intentParse(Context mContext, ArrayList<HashMap<String, String>> shuttersEntities, int n) {
		//SkipType为2时跳转CMS页面，需要登录则先判断是否登录
		if (shuttersEntities.get(n) .get("SkipType").equals("2")) {
			// Opens only the login screen when the entry requires login and DataUtil reports no
			// logged-in user; the CMS page is not started in that case.
			if (shuttersEntities.get(n) .get("IsNeedLogin").equals("true") && !DataUtil.isLogin()) {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				mContext.startActivity(new Intent(mContext, CMSActivityNew.class)
						.putExtra("Url", shuttersEntities.get(n) .get("SkipUrl"))
						.putExtra("Image", shuttersEntities.get(n) .get("ImgUrl"))
						.putExtra("Title", shuttersEntities.get(n) .get("Title")));
			}
			//否则按RelatedType走原生跳转
		} else {
			switch (shuttersEntities.get(n) .get("RelatedType")) {
			case "1"://广告位点击跳转到拍卖列表页面
				// The list screen gets the ad's SkipUrl as specialId, together with its title and
				// image, and isWait set to false.
				mContext.startActivity(new Intent(mContext, HomeAuctionCommonListActivity.class)
						.putExtra("isWait", false)
						.putExtra("specialId", shuttersEntities.get(n) .get("SkipUrl"))
						.putExtra("specialName", shuttersEntities.get(n) .get("Title"))
						.putExtra("specialImage", shuttersEntities.get(n) .get("ImgUrl"))
						);
				break;
			case "2"://广告位点击跳转到拍卖详情页面
				// SkipUrl holds promotionId|prodId, so "12|345" gives promotionId "12" and prodId
				// "345". Without a "|", indexOf returns -1 and the promotionId substring on the
				// next line throws StringIndexOutOfBoundsException.
				String prodId = shuttersEntities.get(n) .get("SkipUrl").substring((shuttersEntities.get(n) .get("SkipUrl").indexOf("|")+1),shuttersEntities.get(n) .get("SkipUrl").length());
				String promotionId = shuttersEntities.get(n) .get("SkipUrl").substring(0, shuttersEntities.get(n) .get("SkipUrl").indexOf("|"));
				if(prodId!=null&&promotionId!=null){
					mContext.startActivity(new Intent(mContext, HomeAuctionDetailActivity.class)
							.putExtra("goods_id", prodId)
							.putExtra("specialId", promotionId));
				}
				break;
			case "3"://广告位点击跳转到微拍详情页面
				mContext.startActivity(new Intent(mContext, MicroAuctionDetailActivity.class)
						.putExtra("ProductId", shuttersEntities.get(n) .get("SkipUrl"))
						.putExtra("enterType", 1));
				break;
			case "4"://广告位点击跳转到商城详情页面
				mContext.startActivity(new Intent(mContext, MallGoodsDetailActivity.class)
						.putExtra("ProductId", shuttersEntities.get(n) .get("SkipUrl"))
						.putExtra("enterType", 1));
				break;
			case "5"://广告位点击跳转到活动详情页面
				mContext.startActivity(new Intent(mContext, CommunityEventDetailActivity.class)
						.putExtra("activityId", Integer.parseInt(shuttersEntities.get(n) .get("SkipUrl"))));
				break;
			case "6"://广告位点击跳转到话题详情页面
				mContext.startActivity(new Intent(mContext, CommunityTopicDetailActivity.class)
						.putExtra("TopicId", Integer.parseInt(shuttersEntities.get(n) .get("SkipUrl")))
						.putExtra("type", 0));
				break;
			case "7"://广告位点击跳转到专属商品详情页面
				mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
						.putExtra("goodsId", shuttersEntities.get(n) .get("SkipUrl"))
						.putExtra("specialId", "0"));
				break;
			case "8"://老虎机
				// Starts the screen with no extras; SkipUrl, Title and ImgUrl are ignored.
				mContext.startActivity(new Intent(mContext, SlotMaChineActivity.class));
				break;
			default:
				//其他RelatedType用SkipUrl跳转CMS页面，需要登录则判断是否登录
				if (shuttersEntities.get(n) .get("IsNeedLogin").equals("true") && !DataUtil.isLogin()) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					mContext.startActivity(new Intent(mContext, CMSActivityNew.class)
							.putExtra("Url", shuttersEntities.get(n) .get("SkipUrl"))
							.putExtra("Image", shuttersEntities.get(n) .get("ImgUrl"))
							.putExtra("Title", shuttersEntities.get(n) .get("Title")));
				}
				break;
			}
		}
	}

}
