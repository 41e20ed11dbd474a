/*
 * Callback that hands any number of strings, as a varargs array, to its implementer.
 */
package com.brasaro.yishu.util;

public interface CallBackWithStrings {
	public void callBackWithStrings(String... strings);
}
