/*
 * Robolectric tests that drive the message centre, the notice list, the settings screen, the
 * feedback form, the share sheet and the rule and agreement pages through their UI on a 360x640dp
 * xhdpi screen. Every test except the last logs in through StoreJobsTest.logIn, starts a screen
 * with the Screens helpers, taps views, and then checks toasts, the next started intents and the
 * requests recorded by the stub server behind the jobs rule. Server answers arrive asynchronously,
 * so each check on a request or on loaded text comes after a Jobs.idleUntil wait. Some tests set
 * or read static state such as YiShuApp.mApkInfo and Constants.UserToken directly.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.assertNext;
import static com.brasaro.yishu.testing.Screens.intent;
import static com.brasaro.yishu.testing.Screens.tap;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.jobs.StoreJobsTest.logIn;
import static com.brasaro.yishu.jobs.StoreJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AgreeMentDetailActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.RegisterActivity;
import com.brasaro.yishu.activity.MessageActivity;
import com.brasaro.yishu.activity.MessageGoodActivity;
import com.brasaro.yishu.activity.MessageManagementActivity;
import com.brasaro.yishu.activity.MyFeedbackNewActivity;
import com.brasaro.yishu.activity.RuleActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.activity.UserCommentActivity;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.view.SlideSwitch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Messages, settings, sharing, help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

	/**
	 * JUnit builds one test instance per test, so each test gets a new Jobs. Its server() records
	 * requests by request type name, and answer(...) sets the reply for a type.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Test
	public void readNoticesAndReminders() {
		logIn();
		// The IM kit is initialised for this account before MessageActivity starts.
		LoginSampleHelper.getInstance().initIMKit("yishu10086", null);
		Activity messages = start(MessageActivity.class, intent(MessageActivity.class));
		// Each tab tap starts a screen, and assertNext checks the class of the next started
		// intent.
		tap(messages, "评论");
		assertNext(messages, UserCommentActivity.class);
		tap(messages, "赞");
		assertNext(messages, MessageGoodActivity.class);
		tap(messages, "系统通知");
		// The intent returned by assertNext is reused to start the notice screen, so the screen
		// gets the same extras the messages screen sent.
		Activity a = start(MessageManagementActivity.class, assertNext(messages, MessageManagementActivity.class));
		// Waiting for one notice means the list has loaded, so the second notice is checked
		// without a wait.
		Jobs.idleUntil(() -> shows(a, "您提醒的商品【明代青花瓷瓶即将开拍】您关注的拍品即将开拍"));
		assertTrue(shows(a, "您提醒的商品【齐白石虾图已落槌】拍品已结束"));
		assertTrue(a.findViewById(R.id.tv_header_right).isEnabled());
		ListView list = (ListView) a.findViewById(R.id.fragment_message_listview);
		// Clicking row 0 opens the auction detail for goods 9001 and also sends a read request for
		// notice 501. Both ids come from the stub server's answers.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = next(a);
		assertEquals(HomeAuctionDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9001", next.getStringExtra("goods_id"));
		// The read request goes out asynchronously after the click, so the test waits for it
		// before reading its params.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.NoticeReadRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.NoticeReadRequest").get(0).params.contains("501"));
		a.findViewById(R.id.tv_header_right).performClick();
		// The header's right button sends a second read request (index 1) that marks every notice
		// read through the IsAll field.
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Customer.Dto.Api.NoticeReadRequest").size() == 2);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.NoticeReadRequest").get(1).params.contains("IsAll"));
	}

	@Test
	public void theEventsTabShowsEventNotices() {
		logIn();
		Activity a = start(MessageManagementActivity.class, new Intent());
		// Clicking the events label moves the pager to page 1, and that page's list then loads the
		// event notices.
		a.findViewById(R.id.mm_tv_events).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.mm_viewpager)).getCurrentItem());
		Jobs.idleUntil(() -> shows(a, "一元秒拍开场"));
	}

	@Test
	public void changeSettingsAndLogOut() {
		logIn();
		Activity a = start(SettingListActivity.class, new Intent());
		// The screen first loads the switch state with SwitchRequest; the toggle below is only
		// tested after that load.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.SwitchRequest").isEmpty());
		// The phone number is the one Login.profile set in logIn.
		assertTrue(shows(a, "13800138000"));
		SlideSwitch sw = (SlideSwitch) a.findViewById(R.id.slideSwitch);
		// The touch goes down at x=40 and comes up at x=0, a leftward drag that turns the switch
		// off. The toast and the "2" in SwitchSetRequest confirm the off state.
		sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 5, 0));
		sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
		toast("消息通知已关闭");
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.SwitchSetRequest").get(0).params.contains("2"));
		// This view logs the user out. The screen finishes with result code 3 and forFragmentIndex
		// 0, DataUtil reports no login, and the token is emptied.
		a.findViewById(R.id.tvColseAccount).performClick();
		assertTrue(a.isFinishing());
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("forFragmentIndex", -1));
		assertFalse(DataUtil.isLogin());
		assertEquals("", Constants.UserToken);
	}

	@Test
	public void updateCheckCacheAndSwitchError() {
		logIn();
		// Clearing the cached APK info makes the first update tap fetch version data from the
		// server.
		YiShuApp.mApkInfo = null;
		// SwitchSetRequest now fails with code 500, and the screen shows the answer's data text as
		// its toast.
		jobs.server().answer("Art.Service.Customer.Dto.Api.SwitchSetRequest", "{\"code\":500,\"result\":false,\"data\":\"设置失败\"}");
		Activity a = start(SettingListActivity.class, new Intent());
		// Cache cleaning answers at once with a toast, with no wait needed.
		a.findViewById(R.id.rlClean).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rlUpdate).performClick();
		// The first update tap fetches version info, and the wait ends when it has been stored on
		// YiShuApp.
		Jobs.idleUntil(() -> YiShuApp.mApkInfo != null);
		// The second tap uses the stored info. Only one VersionRequest is sent, and the screen
		// reports that the app is up to date.
		a.findViewById(R.id.rlUpdate).performClick();
		assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, jobs.server().requests("Art.Service.Customer.Dto.Api.VersionRequest").size());
		SlideSwitch sw = (SlideSwitch) a.findViewById(R.id.slideSwitch);
		sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 5, 0));
		sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
		toast("设置失败");
		// A failed switch change leaves the login untouched, unlike the log-out in
		// changeSettingsAndLogOut.
		assertTrue(DataUtil.isLogin());
	}

	@Test
	public void sendFeedbackAndReadMyFeedback() {
		logIn();
		Activity a = start(MyFeedbackNewActivity.class, new Intent());
		// Choosing a category adds its label to the request, so the params hold both the typed
		// text and the category name.
		a.findViewById(R.id.iwould_feedback_balance_issues).performClick();
		type(a, R.id.iwould_feedback_edittext, "余额支付后没有到账");
		a.findViewById(R.id.iwould_feedback_submit).performClick();
		toast("反馈成功啦，可在《我的反馈》里面查看");
		String sent = jobs.server().requests("Art.Service.Customer.Dto.Api.CommentAddRequest").get(0).params;
		assertTrue(sent, sent.contains("余额支付后没有到账") && sent.contains("结算问题"));
		// The my-feedback view lists past entries. One entry has a reply and one shows the
		// no-reply placeholder.
		a.findViewById(R.id.mine_feedback).performClick();
		Jobs.idleUntil(() -> shows(a, "付款后订单状态没有更新"));
		assertTrue(shows(a, "已为您处理，请刷新订单"));
		assertTrue(shows(a, "暂无回复~"));
	}

	@Test
	public void feedbackChecksCategoryAndLength() {
		logIn();
		Activity a = start(MyFeedbackNewActivity.class, new Intent());
		EditText text = (EditText) a.findViewById(R.id.iwould_feedback_edittext);
		// Text with no category is refused first, so the category check runs before the content
		// checks.
		text.setText("有问题");
		a.findViewById(R.id.iwould_feedback_submit).performClick();
		assertEquals("请选择反馈的问题类型！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.iwould_feedback_other_issues).performClick();
		// A 101-character string: new char[101] holds '\0' characters, and replace turns each into
		// one visible character. The counter shows 1 over, that is 101 minus the 100 limit.
		text.setText(new String(new char[101]).replace('\0', '字'));
		assertEquals("已超过1字", text(a, R.id.iwould_feedback_fontnum));
		a.findViewById(R.id.iwould_feedback_submit).performClick();
		assertEquals("不能超过100字！", ShadowToast.getTextOfLatestToast());
		// Empty text gets its own toast after the category has been chosen.
		text.setText("");
		a.findViewById(R.id.iwould_feedback_submit).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		// After a 100ms idle, none of the three refused submits has reached the server.
		Jobs.idleFor(100);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CommentAddRequest").isEmpty());
	}

	@Test
	public void shareContentToSocialPlatforms() throws Exception {
		logIn();
		// The seeded GoodsDetail answer is read from the stub data directory. Every Measure value
		// is rewritten to "30,60" by regex, and the result is installed as the reply.
		String seeded = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"stubs/standin-data/Art.Service.Product.Dto.Request.GoodsDetailRequest.json")), "UTF-8");
		jobs.server().answer("Art.Service.Product.Dto.Request.GoodsDetailRequest", seeded.replaceAll("\"Measure\":\"[^\"]*\"", "\"Measure\":\"30,60\""));
		Activity a = start(MallGoodsDetailActivity.class, new Intent().putExtra("ProductId", "4001"));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Product.Dto.Request.GoodsDetailRequest").isEmpty());
		// The request has been sent; the extra 300ms lets its answer fill the detail screen before
		// the share tap.
		Jobs.idleFor(300);
		a.findViewById(R.id.detail_share_layout).performClick();
		// popup() returns the content of the last popup shown, here the share sheet.
		View sheet = popup();
		sheet.findViewById(R.id.share_copy).performClick();
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		// The WeChat share reports platform 41 along with product 4001 and user 10086 from logIn.
		sheet.findViewById(R.id.share_weixin).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerShareRequest").isEmpty());
		String sent = jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerShareRequest").get(0).params;
		assertTrue(sent, sent.contains("\"SharePlateform\":41") && sent.contains("4001") && sent.contains("10086"));
	}

	@Test
	public void readRulesAgreementsAndHelpPages() {
		// This test does not log in. The rule screen takes its title from the name extra and loads
		// the url extra into its WebView.
		Intent bidRule = new Intent().putExtra("type", 2).putExtra("name", "保证金须知")
				.putExtra("url", "file:///android_asset/bid_rule.html");
		Activity rule = start(RuleActivity.class, bidRule);
		assertEquals("保证金须知", text(rule, R.id.tvTitle));
		assertEquals("file:///android_asset/bid_rule.html",
				shadowOf((WebView) rule.findViewById(R.id.wvGoldRule)).getLastLoadedUrl());

		Activity register = start(RegisterActivity.class, new Intent());
		register.findViewById(R.id.register_tvdetail).performClick();
		// The agreement link on the register screen starts AgreeMentDetailActivity, and that
		// intent is then used to start the screen itself.
		Intent next = next(register);
		assertEquals(AgreeMentDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity agreement = start(AgreeMentDetailActivity.class, next);
		assertTrue(shows(agreement, "用户协议"));
		assertEquals("http://m.pre.artmall.example/malls/shopruletradingbuyer",
				shadowOf((WebView) agreement.findViewById(R.id.argeement_tv_detail)).getLastLoadedUrl());
	}
}
