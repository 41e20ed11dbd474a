/*
 * Hosts a two-page pager of MessageFragment instances. Page 0 is created with type 0 and page 1
 * with type 1, under tabs labelled for goods and events notices, with a sliding indicator and a
 * header button that marks everything read. initview first builds the fragments and the adapter,
 * then binds the views, listeners and initial state. The header button is enabled from the
 * msgCount intent extra and disabled when the goods fragment reports that all is read; clicking it
 * asks the server to clear all reminders. Leaving by the back arrow or the back key may broadcast
 * ISREAD_ACTION.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindPagerAdapter;
import com.brasaro.yishu.fragment.MessageFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.PromptTextView;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息管理activity,及消息列表加载
 * 
 */
public class MessageManagementActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mTvRight = null;
	private PromptTextView mPtvGoods = null;
	private PromptTextView mPtvEvents = null;
	private ViewPagerFixed mPager = null;
	private Indicator mIndicator = null;
	private RemindPagerAdapter mAdapter = null;
	private Dialog mDialog = null;
	private List<Fragment> mFragList = null;
	/**
	 * Kept as a field because the read-state callback, setAllRead and the leaving broadcast all
	 * use this page.
	 */
	private MessageFragment mGoodsMsgFragment = null;// 商品通知界面
	/**
	 * Action of the broadcast sent on leaving while the goods page reports itself visible.
	 */
	public static final String ISREAD_ACTION = "com.brasaro.yishu.ACTION_ISREAD";
	/**
	 * Replaced in initData by the msgCount intent extra before setView reads it.
	 */
	private String mMsgCount = "-1";
	private String mUserId = "";

	@Override
	public void initview() {
		setContentView(R.layout.activity_managermanment);
		// Runs before the views are looked up because setView needs mAdapter and mMsgCount, which
		// initData prepares.
		initData();
		mDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载，请等待！！！");
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mPtvGoods = (PromptTextView) getViewById(R.id.mm_tv_goods);
		mPtvEvents = (PromptTextView) getViewById(R.id.mm_tv_events);
		mPager = (ViewPagerFixed) getViewById(R.id.mm_viewpager);
		mIndicator = (Indicator) getViewById(R.id.mm_indicator);
		mTvRight = (TextView) findViewById(R.id.tv_header_right);
		mTvRight.setText("全部已阅");
		// Listeners and initial state come after every view reference is assigned, since both
		// dereference them.
		initEvent();
		setView();
	}

	public void initData() {
		mUserId = SharedHelper.getInstance(this).getUserId();
		mMsgCount = getIntent().getStringExtra("msgCount");
		FragmentManager mFragManager = getSupportFragmentManager();
		mFragList = new ArrayList<Fragment>();
		Bundle mBundle = new Bundle();
		// The type argument tells the two pages apart. Their order in the list fixes their pager
		// positions, which tab clicks and onPageSelected use as 0 and 1.
		mBundle.putInt("type", 0);
		mGoodsMsgFragment = new MessageFragment();
		mGoodsMsgFragment.setArguments(mBundle);
		mFragList.add(mGoodsMsgFragment);
		Bundle mEventsBundle = new Bundle();
		mEventsBundle.putInt("type", 1);
		MessageFragment mEventsMsgFragment = new MessageFragment();
		mEventsMsgFragment.setArguments(mEventsBundle);
		mFragList.add(mEventsMsgFragment);
		// Only the goods page reports read state here. When it says all is read and reports itself
		// visible, the header button is disabled.
		mGoodsMsgFragment.setOnAllRead(new MessageFragment.IsAllRemindRead() {

			@Override
			public void myAllRead() {
				if (mGoodsMsgFragment.isMyVisiable()) {
					if (mGoodsMsgFragment.isMyVisiable()) {
						setIsAllRead(false);
					} else {
						setIsAllRead(true);
					}
				}
			}
		});

		mAdapter = new RemindPagerAdapter(mFragManager, mFragList);
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mPtvGoods.setOnClickListener(this);
		mPtvEvents.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);
		mTvRight.setOnClickListener(this);
	}

	/**
	 * 设置全部已阅按钮的点击是否有效,及字体颜色
	 * 
	 * @param isAllRead
	 *            true:全部已阅按钮为点击有效,false:全部已阅按钮为点击无效
	 */

	@SuppressLint("ResourceAsColor")
	public void setIsAllRead(boolean isAllRead) {
		if (isAllRead) {
			mTvRight.setEnabled(true);
			mTvRight.setTextColor(this.getResources().getColor(R.color.red));
		} else {
			mTvRight.setEnabled(false);
			mTvRight.setTextColor(this.getResources().getColor(R.color.hint));
		}
	}

	/**
	 * 设置接收的活动通知红点是否显示
	 * 
	 * @param visible
	 *            true:红点显示,false:红点隐藏
	 */
	public void setEventsVisiable(boolean visible) {
		if (visible) {
			mPtvEvents.getRedPoint().setVisibility(View.VISIBLE);
		} else {
			mPtvEvents.getRedPoint().setVisibility(View.GONE);
		}
	}

	/**
	 * 设置接收的商品通知红点是否显示
	 * 
	 * @param visible
	 *            true:红点显示,false:红点隐藏
	 */
	public void setGoodsVisiable(boolean visible) {
		if (visible) {
			mPtvGoods.getRedPoint().setVisibility(View.VISIBLE);
		} else {
			mPtvGoods.getRedPoint().setVisibility(View.GONE);
		}
	}

	@SuppressLint("ResourceAsColor")
	public void setView() {
		mPager.setAdapter(mAdapter);
		mPtvEvents.getRedPoint().setVisibility(View.GONE);
		mPtvGoods.getRedPoint().setVisibility(View.GONE);
		mIndicator.setLength(40);
		mTvTitle.setText("系统通知");
		// With no count the button stays disabled. Otherwise a parsed count above zero enables it,
		// so "3" enables the button and "0" or "-1" disables it.
		if (!StringUtil.isEmpty(mMsgCount)) {
			if (Integer.parseInt(mMsgCount) > 0) {
				setIsAllRead(true);
			} else {
				setIsAllRead(false);
			}
		} else {
			setIsAllRead(false);
		}

		((TextView) mPtvGoods.getTvContent()).setText("商品通知");
		((TextView) mPtvEvents.getTvContent()).setText("活动通知");
	}

	@Override
	public void onClick(View v) {
		// These checks are independent ifs, but each clicked view matches only one of them.
		if (v == mIvBack) {
			senMyisVisiableBroadcast();
			finish();
		}

		if (v == mPtvGoods) {
			mPager.setCurrentItem(0);
		}

		if (v == mPtvEvents) {
			mPager.setCurrentItem(1);
		}
		if (v == mTvRight) {
			setAllRead();
		}
	}

	/**
	 * 设置当前页面所有未读消息通知,设置已读
	 */
	public void setAllRead() {
		// Does nothing when not logged in, so the dialog stays hidden and the button state is
		// unchanged.
		if (DataUtil.isLogin()) {
			mDialog.show();
			ApiHelper.getInstance().removeAllRemindMsg(new HttpUtil.CallBackResultPost() {
				
				@Override
				public void jsonCallback(JSONObject json) {
					// On success the goods fragment marks its items read, the button is disabled
					// and the goods red dot is hidden. The events dot is left as it is.
					mDialog.dismiss();
					mGoodsMsgFragment.isAllRead();
					setIsAllRead(false);
					setGoodsVisiable(false);
				}

				@Override
				public void errorCallback(JSONObject json) {
					// On failure the button is re-enabled so the request can be retried, and the
					// server's error JSON is shown as a toast.
					setIsAllRead(true);
					mDialog.dismiss();
					Utility.showToastError(MessageManagementActivity.this,
							json);
				}
			}, this, true, Constants.UserToken, Constants.UserId);
		}
	}

	public void senMyisVisiableBroadcast() {
		// Sends only when the goods fragment exists and reports itself visible; otherwise nothing
		// is broadcast.
		if (mGoodsMsgFragment != null) {
			if (mGoodsMsgFragment.isMyVisiable()) {
				Intent intent = new Intent();
				intent.setAction(ISREAD_ACTION);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The broadcast goes out before the default back handling closes the activity, matching
		// the back-arrow path.
		senMyisVisiableBroadcast();
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Moves the indicator with the page position and fractional offset; for example, position
		// 0 with offset 0.5 places it halfway toward the second tab.
		mIndicator.scroll(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Colours the selected tab green and the other black. Positions other than 0 and 1 change
		// nothing.
		if (arg0 == 0) {
			((TextView) mPtvGoods.getTvContent()).setTextColor(MessageManagementActivity.this.getResources().getColor(R.color.green));
			((TextView) mPtvEvents.getTvContent()).setTextColor(MessageManagementActivity.this.getResources().getColor(R.color.black));
		} else if (arg0 == 1) {
			((TextView) mPtvEvents.getTvContent()).setTextColor(MessageManagementActivity.this.getResources().getColor(R.color.green));
			((TextView) mPtvGoods.getTvContent()).setTextColor(MessageManagementActivity.this.getResources().getColor(R.color.black));
		}
	}

}
