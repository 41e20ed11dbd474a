/*
 * Hosts two child tabs, a headline list and an exchange list, in one container below a title bar,
 * and shows or hides that bar on broadcasts. Tab clicks go through MyOnClickListener, which
 * recolors the tab texts, shows the edit icon only for tab 1, and calls switchFragment.
 * switchFragment hides the existing children, then adds the chosen one on first use or shows it
 * again, so each child is created once and keeps its state. ControlReceiver is registered in
 * onCreateView and unregistered in onDestroy; it toggles the title bar and mirrors its state in
 * the static mVisiable flag.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AddInformation;

import java.util.List;

public class InformationFragment extends Fragment implements View.OnClickListener{

	private RelativeLayout mRlTitle = null;
	private LinearLayout mLinear;
	private HeadLineFragment mHeadLineFragment = null;
	private InformationJiaoliuFragemnt mJiaoliu = null;
	
	private TextView toutiaoTab, jiaoliuTab;
	/**
	 * Static, so it is shared by all instances; it is true while the title bar is visible and
	 * reset to true each time the view is created.
	 */
	public static boolean mVisiable = true;
	private ControlReceiver mControlReceiver = null;
	private List<Fragment> fragments;
	private ImageView editImg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mVisiable = true;
		View ret = inflater.inflate(R.layout.fragment_discovery, null, false);
		
		mControlReceiver = new ControlReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.brasaro.yishu.GONE_ACTION");
		mIntentFilter.addAction("com.brasaro.yishu.VISIBLE_ACTION");
		getActivity().registerReceiver(mControlReceiver, mIntentFilter);
		
		
		toutiaoTab = (TextView) ret.findViewById(R.id.if_header_toutiao);
		jiaoliuTab = (TextView) ret.findViewById(R.id.if_header_jiaoliu);
		mRlTitle = (RelativeLayout) ret.findViewById(R.id.discovery_rl_title);
		mLinear = (LinearLayout) ret.findViewById(R.id.discovery_linear);
		editImg=(ImageView) ret.findViewById(R.id.if_img_edit);
		
		toutiaoTab.setOnClickListener(new MyOnClickListener(0));
		jiaoliuTab.setOnClickListener(new MyOnClickListener(1));
		
		editImg.setOnClickListener(this);
		
		// switchFragment(0) adds the headline fragment. performClick then runs listener 0, which
		// hides the edit icon, highlights the tab and calls switchFragment(0) again; that call
		// finds mHeadLineFragment already set, so it only hides and re-shows it.
		switchFragment(0);
		toutiaoTab.performClick();
		
		return ret;
	}

	public void switchFragment(int position){
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding every existing child first leaves only the chosen one visible after the commit.
		hide(transaction);
		switch (position) {
		case 0:
			if(mHeadLineFragment==null){
				mHeadLineFragment=new HeadLineFragment();
				// Added to R.id.if_content only on first use; later calls reuse the same instance
				// through show.
				transaction.add(R.id.if_content, mHeadLineFragment);
			}else{
				transaction.show(mHeadLineFragment);
			}
			
			break;
		case 1:
			if(mJiaoliu==null){
				mJiaoliu=new InformationJiaoliuFragemnt();
				transaction.add(R.id.if_content, mJiaoliu);
			}else{
				transaction.show(mJiaoliu);
			}
		default:
			break;
		}
		// commit schedules the transaction rather than running it at once; the fields are already
		// assigned, so repeated calls before it runs still see the child.
		transaction.commit();
	}
	
	private void hide(FragmentTransaction transaction){
		if(mHeadLineFragment!=null){
			transaction.hide(mHeadLineFragment);
		}
		if(mJiaoliu!=null){
			transaction.hide(mJiaoliu);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.if_img_edit:
				startActivity(new Intent(getActivity(),AddInformation.class));
				break;
		}
	}
	
	/**
	 * Position 0 is the headline tab and 1 is the exchange tab, matching the cases in
	 * switchFragment.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;

		private MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(position==1){
				editImg.setVisibility(View.VISIBLE);
			}else{
				editImg.setVisibility(View.GONE);
			}
			clearState();
			// 当点击的时候设置TextView的文字颜色高亮显示
			((TextView) v).setTextColor(Color.rgb(96, 96, 96));
			switchFragment(position);
		}
	}

	private class ControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action acts only when the bar is in the opposite state, so repeated broadcasts
			// leave the bar and mVisiable unchanged.
			if (intent.getAction().equals("com.brasaro.yishu.GONE_ACTION")) {
				if (mRlTitle != null
						&& mRlTitle.getVisibility() == View.VISIBLE) {
					mVisiable = false;
					mRlTitle.setVisibility(View.GONE);
				}
			} else if (intent.getAction().equals("com.brasaro.yishu.VISIBLE_ACTION")) {
				if (mRlTitle != null && mRlTitle.getVisibility() == View.GONE) {
					mRlTitle.setVisibility(View.VISIBLE);
					mVisiable = true;
				}
			}

		}

	}

	private void clearState() {
		toutiaoTab .setTextColor(Color.rgb(159, 160, 160));
		jiaoliuTab.setTextColor(Color.rgb(159, 160, 160));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mControlReceiver);
		super.onDestroy();
	}

}
