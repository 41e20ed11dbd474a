/*
 * Serializable holder for an Alipay payment's order id, price, body, subject and type; only order
 * id and price have getters, while the other three are set and stay in the object's serialized
 * form.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 支付宝支付信息：订单号、金额、标题、描述和支付类型，在支付页面间传递。
 */
public class ALiPayEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String price;
	private String body;
	private String subject;
	private int type;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(int type) {
		this.type = type;
	}
}
