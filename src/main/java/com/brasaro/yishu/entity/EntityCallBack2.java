/*
 * Callback receiving a linked list of maps from string keys to lists of E.
 */
package com.brasaro.yishu.entity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public interface EntityCallBack2<E> {
	public void getResult(LinkedList<Map<String, List<E>>> linkedList);
}
