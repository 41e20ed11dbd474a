/*
 * Tag object that lets a recycled product cell return its QuickBuyItemView.
 */
package com.brasaro.yishu.adapter;

class QuickBuyHolder {
	public QuickBuyItemView itemView;
}
