/*
 * Stores app settings and the logged-in user's data in the private SharedPreferences file named
 * config, reached through one lazily created instance. getInstance opens the file on its first
 * call and keeps it in a static field, which both the static helpers and the instance getters and
 * setters use, so getInstance must run before any other method. Scalar values are written one key
 * per call with commit. The user entity and the switch-account list are Java-serialised,
 * Base64-encoded and saved as strings, then read back the same way, giving a blank object or list
 * on any failure.
 */
package com.brasaro.yishu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brasaro.yishu.entity.UserInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.LinkedList;

public class SharedHelper {
	/**
	 * Set only on the first getInstance call, so the Context of later calls has no effect. Before
	 * that first call, every method here throws NullPointerException.
	 */
	private static SharedPreferences sp;
	private static SharedHelper sharedHelper;

	public static SharedHelper getInstance(Context context) {
		if (sharedHelper == null) {
			sharedHelper = new SharedHelper();
			sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sharedHelper;
	}

	/**
	 * The Context argument plays no part. The value goes to the file opened by getInstance, and
	 * commit writes it before returning.
	 */
	public static void save(String key, String value, Context mContext) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Behaves like the three-argument save; Tag has no effect.
	 */
	public static void save(String key, String value, Context mContext, String Tag) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}


	/**
	 * Returns an empty string, not null, for a missing key. This sends getUserinfo and
	 * getUserInfoList into their decode-failure branch.
	 */
	public static String getStringValue(String key, Context mContext) {
		return sp.getString(key, "");
	}

	public static String getStringValue(String key, Context mContext, String Tag) {
		return sp.getString(key, "");
	}

	public static void saveInt(String key, int value, Context mContext) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveInt(String key, int value, Context mContext, String Tag) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}


	/**
	 * A missing key reads as 0, the same as a stored 0.
	 */
	public static int getIntValue(String key, Context mContext) {
		return sp.getInt(key, 0);
	}

	public static int getIntValue(String key, Context mContext, String Tag) {
		return sp.getInt(key, 0);
	}

	/**
	 * 保存用户信息类
	 */

	public static void saveUserInfoEntity(UserInfoEntity object, Context mContext,
			String saveUserInfo) {
		// If serialisation throws, the exception is only printed and whatever reached baos is
		// still saved. With a null mContext nothing is saved.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mContext != null) {
			// Base64.DEFAULT inserts line breaks, which the matching Base64.decode in getUserinfo
			// accepts.
			save(saveUserInfo, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)),
					mContext);
		}
	}

	/**
	 * 保存用户信息列表(用户切换)
	 */
	public static void saveUserInfoList(LinkedList<UserInfoEntity> result, Context mContext,
			String saveUserInfoList){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(result);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Same rule as for the single entity: a null context skips the write.
		if (mContext!=null){
			save(saveUserInfoList, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)),
					mContext);
		}
	}


	public static UserInfoEntity getUserinfo(Context mContext, String saveUserInfo) {
		String mArray = getStringValue(saveUserInfo, mContext);
		UserInfoEntity mEntity = null;
		// getStringValue never yields null, so a missing key takes this branch. The empty string
		// decodes to zero bytes, the ObjectInputStream constructor reaches end of stream, and the
		// catch returns a new blank UserInfoEntity.
		if (mArray != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(mArray.getBytes(), Base64.DEFAULT));
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				mEntity = (UserInfoEntity) ois.readObject();
			} catch (Exception e) {
				mEntity = new UserInfoEntity();
			}
		} else {
			mEntity = new UserInfoEntity();
		}
		return mEntity;
	}

	/**
	 * 获取用户信息列表（用户切换）
	 */
	public static LinkedList<UserInfoEntity> getUserInfoList(Context mContext, String saveUserInfoList) {
		String mArray = getStringValue(saveUserInfoList, mContext);
		LinkedList<UserInfoEntity> mLinkedList = null;
		if (mArray != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(mArray.getBytes(), Base64.DEFAULT));
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				// The cast is unchecked, so the elements are not verified as UserInfoEntity at
				// this point.
				mLinkedList = (LinkedList<UserInfoEntity>) ois.readObject();
			} catch (Exception e) {
				// A missing key ends here too, through the empty-stream failure, and yields an
				// empty list.
				mLinkedList = new LinkedList<UserInfoEntity>();
			}
		} else {
			mLinkedList = new LinkedList<UserInfoEntity>();
		}
		return mLinkedList;
	}

	//存储用户消息数量
	public void setMsgCount(String count){
		// Stored as a string; getMsgCount returns "0" when nothing was saved.
		sp.edit().putString("msg_count", count).commit();
	}


	//获取用户消息数量
	public String getMsgCount(){
		return sp.getString("msg_count", "0");
	}

	public String getUserId(){
		return sp.getString("user_id", "");
	}

	public String getSaveUserId(){
		return sp.getString("save_user_id","");
	}

	public void setSaveUserId(String userId){
		sp.edit().putString("save_user_id", userId).commit();
	}

	public void setIsNeedTechnology(int type){
		sp.edit().putInt("IsNeedTechnology", type).commit();
	}

	public int getIsNeedTechnology(){
		return	sp.getInt("IsNeedTechnology", 0);
	}

	public void setUserId(String userId){
		sp.edit().putString("user_id", userId).commit();
	}

	public String getUserToken(){
		return sp.getString("user_token", "");
	}

	public void setUserToken(String token){
		sp.edit().putString("user_token", token).commit();
	}

	public void setUserName(String userName){
		sp.edit().putString("user_name", userName).commit();
	}
	
	//机构id
	public void setProviderId(String type){
		sp.edit().putString("provider_id", type).commit();
	}
	//获取机构id
	public String getProviderId(){
		// The default is the string "0", not an empty string.
		return sp.getString("provider_id", "0");
	}
	//用户类型
	public void setUserType(int type){
		sp.edit().putInt("user_type", type).commit();
	}
	//获取用户类型
	public int getUserType(){
		return sp.getInt("user_type", 0);
	}
	//教育机构分类
	public void setCatId(int type){
		sp.edit().putInt("provider_cat_id", type).commit();
	}
	//获取教育机构分类
	public int getCatId(){
		return sp.getInt("provider_cat_id", 0);
	}

	public String getUserName(){
		return sp.getString("user_name", "");
	}

	public void setUserNick(String userNick){
		sp.edit().putString("user_nick", userNick).commit();
	}

	public String getUserNick(){
		return sp.getString("user_nick", "");
	}

	public void setBindPhone(String bindPhone){
		sp.edit().putString("bind_phone", bindPhone).commit();
		// Also copies the number into the static Constants.UserBindMobile for in-memory readers.
		// getBindPhone reads only the stored copy.
		Constants.UserBindMobile = bindPhone;
	}

	public String getBindPhone(){
		return sp.getString("bind_phone", "");
	}

	public void setAccount(String account){
		sp.edit().putString("account", account).commit();
	}

	public String getAccount(){
		return sp.getString("account", "");
	}

	public void setUserPic(String userPic){
		sp.edit().putString("userPic", userPic).commit();
	}

	public String getUserPic(){
		return sp.getString("userPic", "");
	}
	
	public void setScoreTag(int time){
		sp.edit().putInt("userScore", time).commit();
	}
	
	public  int getScoreTag(){
		// A missing key reads as today's day of year, for example 32 on 1 February, so an unset
		// tag looks as if it were set today.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		return sp.getInt("userScore", day);
	}


	public void setTime(String time){
		sp.edit().putString("time", time).commit();
	}

	public String getTime(){
		return sp.getString("time", "");
	}

	//推送channelId
	public void setChannelId(String channelId){
		sp.edit().putString("channelId", channelId).commit();
	}
	public String getChannelId(){
		return sp.getString("channelId","");
	}
	//推送userId
	public void setPushUserId(String pushUserId){
		sp.edit().putString("pushUserId", pushUserId).commit();
	}
	public String getPushUserId(){
		return sp.getString("pushUserId","");
	}
	public void setMusicOpen(boolean isOpen){
		sp.edit().putBoolean("slotmachineMusic", isOpen).commit();
	}

	public boolean getMusicOpen(){
		// Defaults to true when never set.
		return sp.getBoolean("slotmachineMusic", true);
	}

	public void setDownLoadFrist(boolean isFrist){
		// getDownLoadFrist reads this same key with a default of true.
		sp.edit().putBoolean("fristdown", isFrist).commit();
	}

	public String getUpdateVersion(){
		return sp.getString("updateversion", "");
	}

	public void setUpdateVersion(String str){
		sp.edit().putString("updateversion", str).commit();
	}

	public boolean getDownLoadFrist(){
		return sp.getBoolean("fristdown", true);
	}

	public void setScreenWidth(int width){
		sp.edit().putInt("screen_width", width).commit();
	}
	public int getScreenWidth(){
		return sp.getInt("screen_width",0);
	}
	public void setScreenHeight(int height){
		sp.edit().putInt("screen_height", height).commit();
	}
	public int getScreenHeight(){
		return sp.getInt("screen_height",0);
	}

	public void setIdfaAdd(boolean isAdd){
		sp.edit().putBoolean("idfa_add", isAdd).commit();
	}
	public boolean getIdfaAdd(){
		return sp.getBoolean("idfa_add",false);
	}

	/**
	 * Writes first_share, which getFirstShare reads with a default of false.
	 */
	public void setMallFirstShare(boolean isFirstShare){
		sp.edit().putBoolean("first_share", isFirstShare).commit();
	}
	public boolean getFirstShare(){
		return sp.getBoolean("first_share",false);
	}
	public void setUserCenterFirstShow(boolean isFirstShow){
		sp.edit().putBoolean("user_center_first_show", isFirstShow).commit();
	}
	public boolean getUserCenterFirstShow(){
		// Defaults to true until setUserCenterFirstShow stores a value.
		return sp.getBoolean("user_center_first_show",true);
	}

	public void setRedPacketSwitch(boolean isRedPacketShow){
		sp.edit().putBoolean("redpacket_switch", isRedPacketShow).commit();
	}

	public boolean getRedPacketwitch(){
		// Defaults to true when never set.
		return sp.getBoolean("redpacket_switch",true);
	}
	public void setIMUserId(String imUserId){
		sp.edit().putString("im_userid", imUserId).commit();
	}

	public String getIMUserId(){
		return sp.getString("im_userid", "");
	}

	public void setIMPassword(String imPassword){
		sp.edit().putString("im_password", imPassword).commit();
	}

	public String getIMPassword(){
		return sp.getString("im_password", "");
	}
	public void setIMAPPKey(String imAppKey){
		sp.edit().putString("im_appkey", imAppKey).commit();
	}

	public String getIMAPPKey(){
		return sp.getString("im_appkey", "");
	}
}
