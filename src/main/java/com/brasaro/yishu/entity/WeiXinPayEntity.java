/*
 * Serializable holder for the fields of a WeChat payment order: amount, user, order id, payment
 * type and client IP, with plain accessors and no checks.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 来自微信支付的订单的格式
 */
public class WeiXinPayEntity implements Serializable {

	/**
	 * 
	 * 序列化实体
	 * */
	private static final long serialVersionUID = 1L;

	/**
	 * 钱的数目
	 * */
	private String payFee;
	/**
	 * 
	 * 用户名
	 * */
	private String uId;
	/**
	 * 
	 * 产品粗略名称
	 * */

	private String orderinfo_id;
	/**
	 * 
	 * 支付类别
	 * */
	private int type;
	/**
	 * 
	 * 用户的ip地址
	 * */

	private String ip;

	/**
	 * The amount is kept as text and returned exactly as set; nothing here parses or validates it.
	 */
	public String getPayFee() {

		return payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public String getuId() {

		return uId;
	}

	public void setuId(String uId) {

		this.uId = uId;
	}

	public String getOrderinfo_id() {
		
		return orderinfo_id;
	}

	/**
	 * The parameter is named orderId but is stored in orderinfo_id, which getOrderinfo_id returns.
	 */
	public void setOrderinfo_id(String orderId) {

		this.orderinfo_id = orderId;
	}

	public int getType() {

		return type;
	}

	public void setType(int type) {

		this.type = type;
	}

	public String getIp() {

		return ip;
	}

	public void setIp(String ip) {

		this.ip = ip;
	}

}
