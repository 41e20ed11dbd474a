/*
 * Base for the app's fragments; its generic lookup spares callers a cast, and a wrong target type
 * throws at the assignment.
 */
package com.brasaro.yishu.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

	/** 在给定的根布局中查找控件, 省去强制转换 **/
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(View root, int id) {
		return (T) root.findViewById(id);
	}
}
