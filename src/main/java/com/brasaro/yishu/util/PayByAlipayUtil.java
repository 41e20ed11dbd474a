/*
 * Declares a public class that has no fields or methods.
 */
package com.brasaro.yishu.util;

public class PayByAlipayUtil {
}
