/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.brasaro.yishu.util;

public interface CallBackOperate {
	public void callOperate();
}
