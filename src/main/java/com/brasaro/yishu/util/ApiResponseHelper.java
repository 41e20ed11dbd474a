/*
 * Sends a parsed server response to the caller's success or error callback, based on its numeric
 * "code" and boolean "result" fields. It also builds a request body whose only field, "param", is
 * an RSA-encrypted JSON of credentials and device id. The string and int constants pair status
 * codes with user-facing messages.
 */
package com.brasaro.yishu.util;

import com.brasaro.yishu.net.HttpUtil;

import java.security.PublicKey;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回异常信息处理
 * 
 */
public class ApiResponseHelper {

	/**
	 * Log tag used for both log lines in getHttpStatus.
	 */
	public static final String TAG = "ApiResponseUtil";
	//访问接口状态码
	public static final String CODE_200 = "成功";	
	public static final String CODE_401 = "授权认证失败";	
	public static final String CODE_400 = "错误请求";	
	public static final String CODE_500 = "服务器内部错误";	
	public static final String CODE_503 = "服务器不可用";	
	public static final String CODE_406= "您的账号在其他设置登录,请重新登录";
	public static final String CODE_10000= "服务token失效";
	
	public static final int CODE_VALUE_200 = 200;
	public static final int CODE_VALUE_400 = 400;
	public static final int CODE_VALUE_401= 401;
	public static final int CODE_VALUE_204= 204;
	public static final int CODE_VALUE_500 = 500;

	public static final int CODE_VALUE_503 = 503;	
	public static final int CODE_VALUE_406 = 406;	
	public static final int CODE_VALUE_10000 = 1000;

	
	public static final String RESULT_FALSE = "result = false";
	public static final String RESULT_TRUE = "result = true";
	
	/**
	 * 判断网络请求返回来的错误信息
	 */
	@SuppressWarnings("deprecation")
	public static void getHttpStatus(HttpUtil.CallBackResultPost callBackResultPost,JSONObject jsonObject , String apiServerKey){
		try {
			LogUtil.i(TAG,"apiResponseJson " + jsonObject);
			// A missing or unreadable "code" reads as 0, which matches no case, falls to default
			// and reaches errorCallback.
			int mStatus = JSONUtil.getInt(jsonObject, "code", 0);
			LogUtil.i(TAG,"apiServerKey " + apiServerKey+"  mStatus "+mStatus);
			// Only code 200 can reach jsonCallback; the listed error cases and the default branch
			// all call errorCallback with the same object.
			switch (mStatus) {				 
			 case CODE_VALUE_200:
				 // With code 200 but "result" false or missing, the error callback runs.
				 boolean result=JSONUtil.getBoolean(jsonObject, "result", false);
				 if(result){
					 callBackResultPost.jsonCallback(jsonObject);
				 }else{
					 callBackResultPost.errorCallback(jsonObject);
				 }
				 break;
			 case CODE_VALUE_400:
			 case CODE_VALUE_401:
			 case CODE_VALUE_406:
			 case CODE_VALUE_500:
			 case CODE_VALUE_503:
				 callBackResultPost.errorCallback(jsonObject);
				 break;
			 default:
				 callBackResultPost.errorCallback(jsonObject);
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 用服务器公钥加密获取token的参数
	 */
public static JSONObject getTokenParam(){
	// mParamObject is returned even if a step below throws; in that case the caller gets an object
	// without "param".
	JSONObject mObject=new JSONObject();
	JSONObject mParamObject=new JSONObject();
    try {
		mObject.put("user", "YOUR_API_USER");
		mObject.put("pwd", "YOUR_API_PASSWORD");
		mObject.put("identiyid", Constants.DEVICE_ID);
		// The key is built from the modulus and exponent constants. The JSON text of mObject,
		// turned into bytes with the platform default charset, is encrypted and stored as the
		// single "param" value.
		PublicKey publicKey2 = RSASign.getPublicKey(Constants.PUCLIC_KEY_M, Constants.PUCLIC_KEY_E);
        String signData = RSASign.encrypt(mObject.toString().getBytes(), publicKey2);
        mParamObject.put("param", signData);
	} catch (JSONException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
return mParamObject;
	
	
}
}
