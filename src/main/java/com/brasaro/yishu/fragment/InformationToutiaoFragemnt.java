/*
 * Shows a view inflated from information_list_fragemnt without a parent, with no data binding or
 * listeners of its own.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasaro.yishu.R;

public class InformationToutiaoFragemnt extends BaseFragment {
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.information_list_fragemnt, null, false);
	}


}
