/*
 * Base activity that runs data loading on one background thread and hands the results to the UI.
 * runLoadThread queues a MyThread on the single-thread executor. That task calls loadData off the
 * main thread, wraps the result in a Message whose what is the messageId, and posts it to
 * mHandler, which calls refresh with the same id and result. Subclasses override initview,
 * loadData and refresh.
 */
package com.brasaro.yishu.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brasaro.yishu.activity.BaseFragmentActivity;
import com.brasaro.yishu.activity.IActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends BaseFragmentActivity implements
		IActivity {
	private ExecutorService executorService = null;//线程池

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initview so initview may already call runLoadThread; tasks run one at a
		// time in the order they were submitted.
		executorService = Executors.newSingleThreadExecutor();
		initview();
	}	

	@Override
	protected void onDestroy() {
		if (executorService != null) {
			executorService.shutdown();
		}
		super.onDestroy();
	}

	/** 初始化 **/
	public void initview() {
		
	}
	protected <T extends View> T getViewById(int id) {
		
		return (T) findViewById(id);
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh(msg.what, msg.obj);
		}
	};

	public Object loadData(int messageId, Object params) {
		return null;
	}

	@Override
	public void refresh(int messageId, Object params) {
	}

// 线程池 用法
	
	class MyThread implements Runnable {
		private int mMessageId = 0;
		private Object mParams = null;

		public MyThread(int messageId, Object params) {
			this.mMessageId = messageId;
			this.mParams = params;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.obj = loadData(mMessageId, mParams);
			msg.what = mMessageId;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void runLoadThread(int messageId, Object params) {

		executorService.submit(new MyThread(messageId, params));
	}
}
