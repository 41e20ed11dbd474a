/*
 * Callback that hands a single int, named type, to its implementer.
 */
package com.brasaro.yishu.util;

public interface CallBackWithInt {
	
	public void backIntOpe(int type);

}
