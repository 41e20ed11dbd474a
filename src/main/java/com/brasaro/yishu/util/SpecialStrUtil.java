/*
 * Builds request signatures from MD5 hex digests. Both getMd5 methods turn a string into a
 * 32-character lowercase hex digest. The sortStringArrayAndMD5 overloads clean the parameter
 * strings, sort them case-insensitively and join them. They then hash the joined string, append
 * INPUT_MESSAGE as a salt, hash again and return uppercase hex. The URL overload first pulls out
 * the query part and splits it on '&'.
 */
package com.brasaro.yishu.util;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 方法工具
 */
@SuppressLint("DefaultLocale")
public final class SpecialStrUtil { 
    /**
     * Salt appended to the first uppercase digest before the second hash in both signing
     * overloads; getMd5() with no argument hashes it alone.
     */
    private static final String INPUT_MESSAGE="YOUR_SIGN_SALT";

	/**
	 * 默认方法：获取message字符串的MD5值
	 */
	public static String getMd5() {	
		String messageStr=null;
		String message=null;
		MessageDigest md5;
		message=INPUT_MESSAGE;
		if(message!=null){
			try {
				md5 = MessageDigest.getInstance("MD5");
				md5.update(message.getBytes());
				byte[] byteArray = md5.digest();
				StringBuffer md5StrBuff = new StringBuffer();
				for (int i = 0; i < byteArray.length; i++) {
					// Each byte is masked to 0–255 and written as two hex digits. toHexString
					// drops a leading zero, so 0x0A gives "a" and this branch pads it to "0a",
					// keeping the digest 32 characters.
					if (Integer.toHexString(0xFF & byteArray[i]).length() == 1){
						md5StrBuff.append("0").append(
								Integer.toHexString(0xFF & byteArray[i]));
					}else {
						md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
					}
				}			
				messageStr=md5StrBuff.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}		
		return messageStr;
	}
	
	/**
	 * 给定message，获取message字符串的MD5值
	 */
	public static String getMd5(String message) {	
		String messageStr;
		MessageDigest md5;
		// Null or empty input returns "" without hashing. When the joined parameters are empty,
		// the signing methods therefore end up hashing the salt alone.
		if(message==null || message.equals("")){
			return "";
		}

		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(message.getBytes());
			byte[] byteArray = md5.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1){
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				}else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}			
			messageStr=md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			messageStr="";
		}
		
		return messageStr;
	}
	
	/**
	 * 给定字符串数组，先去除其中的" "、"="和"&"，再对数组排序，拼接后获取签名字符串的MD5值
	 * @param arrayToSort 要排序的字符串数组
	 * @return 字符串的MD5值
	 */
	public static String sortStringArrayAndMD5(String[] arrayToSort) {	
		String messageStr=null;
		String messageMD5;
		String tempString1 = "=";
		String tempString2 = " ";
		String tempString3 = "&";
		//去除空格、=和&
		for(int m = 0 ; m < arrayToSort.length ;m++){
			// Removes spaces, '=' and '&' in place, so the caller's array is modified; every
			// element must be non-null. For {"b = 2", "a=1"} the elements become "b2" and "a1".
			if(arrayToSort[m].contains(tempString2)){
				arrayToSort[m]=arrayToSort[m].replace(tempString2, "");
			}
			if (arrayToSort[m].contains(tempString1)) {
				arrayToSort[m]=arrayToSort[m].replace(tempString1, "");
			}
			if (arrayToSort[m].contains(tempString3)) {
				arrayToSort[m]=arrayToSort[m].replace(tempString3, "");
			}
		}
		//对数组字典排序
		Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
		// After the sort, "b2","a1" becomes "a1","b2" and joins to "a1b2". Elements that differ
		// only in case keep their input order because the object sort is stable.
		StringBuilder stringBuilderTemp = new StringBuilder();
		for(int m = 0;m<arrayToSort.length;m++){
			stringBuilderTemp.append(arrayToSort[m]);
		}
			try {
				// Hex digits pass through URLEncoder unchanged, so toUpperCase just yields
				// uppercase hex before the salt is appended. If the encoding throws, the method
				// returns null.
				messageMD5=URLEncoder.encode(getMd5(stringBuilderTemp.toString()), "UTF-8").toUpperCase();
				StringBuilder stringBuilder = new StringBuilder(messageMD5);
				//拼接盐值后再转md5并进行编码
				stringBuilder.append(INPUT_MESSAGE);
				messageStr=(URLEncoder.encode(getMd5(stringBuilder.toString()), "UTF-8")).toUpperCase();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return messageStr;
	}
	public static String sortStringArrayAndMD5(String strUrl) {	
		String messageStr = null;
		
		//判断是否有?
		if(strUrl.contains("?")){
			//split字符串
			String[] splitFirstAry=strUrl.split("\\?");
			//判断?后字符串长度
			if(splitFirstAry.length>1 && splitFirstAry[1].length()>0){
				// Only the text between the first and second '?' is used. Splitting on '&' already
				// removes that character, so only spaces and '=' are stripped. "x?b=2&a=1" signs
				// the same as the array {"b=2","a=1"}, and empty pieces from "&&" add nothing.
				String[] arrayToSort = splitFirstAry[1].split("&");
				String tempString1 = "=";
				String tempString2 = " ";
				//去除空格和=
				for(int m = 0 ; m < arrayToSort.length ;m++){
					if(arrayToSort[m].contains(tempString2)){
						arrayToSort[m]=arrayToSort[m].replace(tempString2, "");
					}
					if (arrayToSort[m].contains(tempString1)) {
						arrayToSort[m]=arrayToSort[m].replace(tempString1, "");
					}
				}
				//对数组字典排序
				Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
				StringBuilder stringBuilderTemp = new StringBuilder();
				for(int m = 0;m<arrayToSort.length;m++){
					stringBuilderTemp.append(arrayToSort[m]);
				}
					try {
						String stringFrist=URLEncoder.encode(getMd5(stringBuilderTemp.toString()), "UTF-8").toUpperCase();
						StringBuilder stringBuilder = new StringBuilder(stringFrist);
						//拼接盐值后再转md5并进行编码
						stringBuilder.append(INPUT_MESSAGE);
						messageStr=(URLEncoder.encode(getMd5(stringBuilder.toString()), "UTF-8")).toUpperCase();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			}else{
				messageStr="";
			}
		}else{
			messageStr="";
		}
		return messageStr;
	}

}
