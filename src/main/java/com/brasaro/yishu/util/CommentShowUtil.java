/*
 * Empty class: it declares no fields or methods beyond the default constructor.
 */
package com.brasaro.yishu.util;

public class CommentShowUtil {
}
