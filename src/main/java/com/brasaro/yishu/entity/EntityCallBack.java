/*
 * Single-method callback that receives a linked list of entities of type E.
 */
package com.brasaro.yishu.entity;

import java.util.LinkedList;

public interface EntityCallBack<E> {
	public void getResult(LinkedList<E> list);
}
