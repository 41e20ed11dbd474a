/*
 * Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class ExpressInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
