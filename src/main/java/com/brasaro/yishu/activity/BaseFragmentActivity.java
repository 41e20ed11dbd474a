/*
 * Base class for fragment-hosting screens. It adds a view lookup that needs no cast and a lazily
 * created PromptView.
 */
package com.brasaro.yishu.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brasaro.yishu.view.PromptView;

/**
 * 承载Fragment的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Created on the first getPromptView call and reused afterwards, so each activity holds at
	 * most one.
	 */
	private PromptView mPromptView = null;

	/** 查找控件, 省去强制转换 **/
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		return (T) findViewById(id);
	}

	/** 消息提示点 **/
	public PromptView getPromptView() {
		if (mPromptView == null) {
			mPromptView = new PromptView(this);
		}
		return mPromptView;
	}
}
