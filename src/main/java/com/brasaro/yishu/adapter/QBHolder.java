/*
 * Tag object holding one QBItemView for reuse by a recycled cell.
 */
package com.brasaro.yishu.adapter;

class QBHolder {
	public QBItemView itemView;
}
