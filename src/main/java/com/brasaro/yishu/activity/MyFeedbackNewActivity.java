/*
 * Feedback screen with two tabs, each showing its own fragment in the feedback_content container.
 * A tab click recolors the two labels, hides the other fragment, and either adds the selected one
 * under its tag or shows the existing one. onCreate first looks the fragments up by tag, so ones
 * the fragment manager already holds are reused rather than added twice. It then simulates a click
 * on the first tab so that tab starts selected.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.fragment.FeedbackIWouldFragment;
import com.brasaro.yishu.fragment.FeedbackMineFragment;

/**我的反馈主界面**/
public class MyFeedbackNewActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageView headerBack;  // 返回键
	private TextView iwouldFeedback; // 我要反馈
	private TextView mineFeedback; // 我的反馈
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private FeedbackIWouldFragment feedbackIWouldFragment;
	private FeedbackMineFragment feedbackMineFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_new_activity);
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		iwouldFeedback = (TextView) findViewById(R.id.iwould_feedback);
		mineFeedback = (TextView) findViewById(R.id.mine_feedback);
		fragmentManager = getSupportFragmentManager();
		// Both lookups give null on a fresh start; after recreation they return the fragments the
		// manager restored.
		feedbackIWouldFragment = (FeedbackIWouldFragment) fragmentManager.findFragmentByTag("iwould");
		feedbackMineFragment = (FeedbackMineFragment) fragmentManager.findFragmentByTag("mine");
		headerBack.setOnClickListener(this);
		iwouldFeedback.setOnClickListener(this);
		mineFeedback.setOnClickListener(this);
		// Must come after the listeners are set, since performClick only runs an attached
		// listener.
		iwouldFeedback.performClick(); // 默认进来 我要反馈被选中

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left: // 点击返回键 退出界面
			finish();
			break;
		case R.id.iwould_feedback: // 我要反馈
			iwouldFeedback.setTextColor(getResources().getColor(R.color.black));
			mineFeedback.setTextColor(getResources().getColor(R.color.grey_my));
			// Each click builds and commits its own transaction; the field only holds the latest
			// one.
			transaction = fragmentManager.beginTransaction();
			if (feedbackMineFragment != null) { // 隐藏第二个fragment
				transaction.hide(feedbackMineFragment);
			}

			// The fragment is created and added once; later clicks only show it, so it stays alive
			// between tab switches.
			if (feedbackIWouldFragment == null) { // 为第一个fragment赋值
				feedbackIWouldFragment = new FeedbackIWouldFragment();
				transaction.add(R.id.feedback_content, feedbackIWouldFragment, "iwould");
			} else {
				transaction.show(feedbackIWouldFragment);
			}
			transaction.commit(); // 提交更改
			break;
		case R.id.mine_feedback: // 我的反馈
			mineFeedback.setTextColor(getResources().getColor(R.color.black));
			iwouldFeedback.setTextColor(getResources()
					.getColor(R.color.half_black));

			transaction = fragmentManager.beginTransaction();
			if (feedbackIWouldFragment != null) { // 隐藏第一个fragment
				transaction.hide(feedbackIWouldFragment);
			}
			// Same add-once rule as the first tab, under the tag "mine" that onCreate looks up.
			if (feedbackMineFragment == null) { // 为第二个fragment赋值
				feedbackMineFragment = new FeedbackMineFragment();
				transaction.add(R.id.feedback_content, feedbackMineFragment, "mine");
			} else {
				transaction.show(feedbackMineFragment);
			}
			transaction.commit(); // 提交更改
			break;

		default:
			break;
		}
	}
	
}
