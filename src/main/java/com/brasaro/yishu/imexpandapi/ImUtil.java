/*
 * Holds a method for saving login info whose body is empty, so it stores nothing.
 */
package com.brasaro.yishu.imexpandapi;

import android.content.Context;

public class ImUtil {

	public void saveLoginInfoToLocal(Context ctx,String userId,String pwd,String appKey){
	}

}
