/*
 * Declares two callbacks that each take an int id and an Object payload.
 */
package com.brasaro.yishu.activity;

public interface IActivity {

	public void refresh(int id, Object obj);

	public void runLoadThread(int id, Object obj);
}
