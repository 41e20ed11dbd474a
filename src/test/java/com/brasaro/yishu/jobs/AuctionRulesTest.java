/*
 * Robolectric tests that drive the auction detail, seller and search screens against the Jobs
 * rule's fake server. They check what the app refuses on the device, what it sends, and what it
 * shows when the server declines. Each test queues a reply with jobs.server().answer(key, json)
 * before the tap that sends that request. It then waits with waitForRequest until the server has
 * seen the expected count, and reads the toast, the popup or the next started activity. Every test
 * starts logged out because of the @Before method, so tests that need a user call logIn or
 * Login.as first.
 */
package com.brasaro.yishu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brasaro.yishu.jobs.AuctionJobsTest.*;
import static com.brasaro.yishu.testing.Screens.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.SalerDetailActivity;
import com.brasaro.yishu.activity.SpecialSearchActivity;
import com.brasaro.yishu.activity.SpecialSearchResultActivity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules, branches and error paths of the auction jobs (AuctionJobsTest): prices, deposits, login, server errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuctionRulesTest {

	@Rule
	public final Jobs jobs = new Jobs();

	/**
	 * Runs before every test, so a test that taps a guarded button without logging in is sent to
	 * LoginActivity, as the first bid test and the reminder test expect.
	 */
	@Before
	public void loggedOut() {
		Login.logOut();
	}

	/**
	 * Passes this class's rule so the wait polls the same fake server the test queued its answers
	 * on. count is the total number of requests under key, not the new ones, which is why the bid
	 * test waits for 1, 2, 3 and then 4 across its steps.
	 */
	void waitForRequest(String key, int count) {
		AuctionJobsTest.waitForRequest(jobs, key, count);
	}

	/**
	 * Builds an envelope that succeeds at the transport level (code 200, result true) and puts the
	 * bid outcome in SetBidMod, with DispMoney 500 and IncreaseRange 100 fixed in every answer.
	 * message is spliced in unescaped, so it must hold no quote or backslash. For example,
	 * bidAnswer(false, 100, "m") yields IsSuccessful false, CheckStatus 100 and CheckMessage "m".
	 */
	static String bidAnswer(boolean ok, int status, String message) {
		return "{\"code\":200,\"result\":true,\"data\":{\"Status\":200,\"SetBidMod\":{\"IsSuccessful\":" + ok
				+ ",\"CheckStatus\":" + status + ",\"CheckMessage\":\"" + message + "\",\"DispMoney\":\"500\",\"IncreaseRange\":\"100\"}}}";
	}

	/**
	 * A server-level failure whose data string is the exact text the tests expect to see as a
	 * toast.
	 */
	static final String FAILED = "{\"code\":500,\"result\":false,\"data\":\"服务繁忙\"}";

	@Test
	public void bidRules_loginStepsPriceAndTheServersChecks() throws Exception {
		HomeAuctionDetailActivity a = lot();
		click(a, R.id.bt_homedetail_buy);
		// The buy button, tapped while logged out, opens the login screen instead of sending a
		// bid.
		assertEquals("com.brasaro.yishu.activity.LoginActivity", next(a).getComponent().getClassName());
		logIn();
		EditText price = a.findViewById(R.id.lv_cj_chujia_edit);
		// The minus step is refused with a toast and sends nothing.
		click(a, R.id.lv_cj_chujia_sub);
		assertEquals("您的出价必须大于当前最高价！", toast());
		price.setText("1250");
		// 1250 is refused on the device: the toast shows and no BID request leaves, while 1300
		// further down does go out.
		click(a, R.id.bt_homedetail_buy);
		assertEquals("请确认出价金额高于当前价格", toast());
		assertEquals(0, jobs.server().requests(BID).size());
		// the server asks for a deposit: the user agrees and the bid goes again with the deposit
		jobs.server().answer(BID, bidAnswer(false, 100, "请补缴保证金"));
		price.setText("1300");
		click(a, R.id.bt_homedetail_buy);
		waitForRequest(BID, 1);
		assertEquals("请补缴保证金", toast());
		popup().findViewById(R.id.bt_popup_auction_sure).performClick();
		waitForRequest(BID, 2);
		// The second request repeats BidPrice 1300 and adds Deposit 500, the same figure as
		// DispMoney in bidAnswer.
		JSONObject again = params(jobs.server(), BID);
		assertEquals(1300, again.getDouble("BidPrice"), 0.001);
		assertEquals(500, again.getDouble("Deposit"), 0.001);
		// not enough balance: the popup leads to recharging
		jobs.server().answer(BID, bidAnswer(false, 40, "余额不足"));
		click(a, R.id.bt_homedetail_buy);
		waitForRequest(BID, 3);
		assertEquals("余额不足", toast());
		popup().findViewById(R.id.bt_popup_auction_sure).performClick();
		assertEquals("com.brasaro.yishu.activity.RechargeActivity", next(a).getComponent().getClassName());
		// the server's error answer
		jobs.server().answer(BID, FAILED);
		click(a, R.id.bt_homedetail_buy);
		waitForRequest(BID, 4);
		assertEquals("服务繁忙", toast());
		// next already returned the RechargeActivity intent, so null here means the failed bid
		// started no screen.
		assertEquals(null, next(a));
	}

	@Test
	public void bidRules_aLotWithoutBidsStartsAtTheStartPrice() throws Exception {
		logIn();
		// With this detail answer the price field opens at 1000.0. 900 is refused without a
		// request while exactly 1000 is sent, so the start price itself is accepted.
		jobs.server().answer(DETAIL, lotJson(200, "0", "@now-3600", "@now+3600"));
		HomeAuctionDetailActivity a = lot();
		EditText price = a.findViewById(R.id.lv_cj_chujia_edit);
		assertEquals("1000.0", price.getText().toString());
		click(a, R.id.lv_cj_chujia_sub);
		assertEquals("您的出价不能低于起拍价！", toast());
		price.setText("900");
		click(a, R.id.bt_homedetail_buy);
		assertEquals("请确认出价金额不低于起拍价", toast());
		assertEquals(0, jobs.server().requests(BID).size());
		price.setText("1000");
		click(a, R.id.bt_homedetail_buy);
		waitForRequest(BID, 1);
		assertEquals(1000, params(jobs.server(), BID).getDouble("BidPrice"), 0.001);
	}

	@Test
	public void agentBidRules_ceilingStepsAndDeposit() throws Exception {
		logIn();
		HomeAuctionDetailActivity a = lot();
		click(a, R.id.bt_homedetail_daili);
		View popup = popup();
		EditText ceiling = popup.findViewById(R.id.daili_edit);
		// In the agent popup the minus step is refused and the plus step fills in 1400.00. A typed
		// 1250 is then refused on the device with no AGENT request.
		popup.findViewById(R.id.daili_sub).performClick();
		assertEquals("代理出价必须大于当前出价+加价幅度", toast());
		popup.findViewById(R.id.daili_add).performClick();
		assertEquals("1400.00", ceiling.getText().toString());
		ceiling.setText("1250");
		popup.findViewById(R.id.daili_sure).performClick();
		assertEquals("代理出价必须大于当前出价+加价幅度", toast());
		assertEquals(0, jobs.server().requests(AGENT).size());
		// The deposit reply opens a second popup, and confirming resends with the ceiling as
		// BidPrice, Bidtype 2 and FreezeDeposit 500, where the plain bid used Deposit.
		jobs.server().answer(AGENT, bidAnswer(false, 45, "请缴纳保证金"));
		ceiling.setText("1500");
		popup.findViewById(R.id.daili_sure).performClick();
		waitForRequest(AGENT, 1);
		assertEquals("请缴纳保证金", toast());
		popup().findViewById(R.id.bt_popup_auction_sure).performClick();
		waitForRequest(AGENT, 2);
		JSONObject deposit = params(jobs.server(), AGENT);
		assertEquals(1500, deposit.getDouble("BidPrice"), 0.001);
		assertEquals(2, deposit.getInt("Bidtype"));
		assertEquals(500, deposit.getDouble("FreezeDeposit"), 0.001);
		jobs.server().answer(AGENT, FAILED);
		// The first agent popup is still usable after the deposit popup, so a third request goes
		// out from it and the FAILED text is toasted.
		popup.findViewById(R.id.daili_sure).performClick();
		waitForRequest(AGENT, 3);
		assertEquals("服务繁忙", toast());
	}

	@Test
	public void lotStates_endedLotAndServerError() throws Exception {
		// Both time offsets lie before now, so the buy button shows its expired label, the price
		// slot its sold label, and the agent button opens no popup.
		jobs.server().answer(DETAIL, lotJson(300, "1800", "@now-90000", "@now-3600"));
		HomeAuctionDetailActivity a = lot();
		assertEquals("已过期", text(a, R.id.bt_homedetail_buy));
		assertEquals("已成交", text(a, R.id.lv_cur_pri_price));
		click(a, R.id.bt_homedetail_daili);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		jobs.server().answer(DETAIL, FAILED);
		// A second screen for another lot, started after the detail answer became FAILED, toasts
		// the error and never shows the lot title.
		HomeAuctionDetailActivity b = start(HomeAuctionDetailActivity.class,
				intent(HomeAuctionDetailActivity.class).putExtra("goods_id", "2001").putExtra("specialId", "301"));
		Jobs.idleUntil(() -> "服务繁忙".equals(toast()));
		assertTrue(texts(root(b), "清代青花缠枝莲纹瓶").isEmpty());
	}

	@Test
	public void remindAndFollowRules_loginAndBoundPhone() throws Exception {
		HomeAuctionDetailActivity a = lot();
		click(a, R.id.lv_tixing);
		assertEquals("com.brasaro.yishu.activity.LoginActivity", next(a).getComponent().getClassName());
		// Following a seller while logged out also leads to login.
		SalerDetailActivity saler = start(SalerDetailActivity.class, intent(SalerDetailActivity.class).putExtra("salerId", 501));
		saler.findViewById(R.id.saler_detail_care).performClick();
		assertEquals("com.brasaro.yishu.activity.LoginActivity", next(saler).getComponent().getClassName());
		Login.as(7);
		// Logged in as user 7 with Login.profile given an empty string, the reminder tap opens
		// BindCellphoneActivity and no RemindInRequest is sent.
		Login.profile("");
		HomeAuctionDetailActivity b = lot();
		click(b, R.id.lv_tixing);
		assertEquals("com.brasaro.yishu.activity.BindCellphoneActivity", next(b).getComponent().getClassName());
		assertEquals(0, jobs.server().requests("Art.Service.Customer.Dto.Api.RemindInRequest").size());
		// the server refuses the reminder
		logIn();
		jobs.server().answer("Art.Service.Customer.Dto.Api.RemindInRequest", FAILED);
		HomeAuctionDetailActivity c = lot();
		click(c, R.id.lv_tixing);
		waitForRequest("Art.Service.Customer.Dto.Api.RemindInRequest", 1);
		assertEquals("服务繁忙", toast());
		// After the refusal the reminder label keeps its unset text.
		assertEquals("结拍提醒", text(c, R.id.lv_tixing));
		// the server refuses to follow the seller
		jobs.server().answer("Art.Service.Customer.Dto.Api.CollectInRequest", FAILED);
		SalerDetailActivity d = start(SalerDetailActivity.class, intent(SalerDetailActivity.class).putExtra("salerId", 501));
		waitFor(d, "专营明清瓷器与书画");
		TextView care = d.findViewById(R.id.saler_detail_care);
		care.performClick();
		waitForRequest("Art.Service.Customer.Dto.Api.CollectInRequest", 1);
		assertEquals("服务繁忙", toast());
		// After the refused follow the button keeps its unfollowed label.
		assertEquals("关注", care.getText().toString());
	}

	@Test
	public void searchRules_emptyKeywordAndServerError() throws Exception {
		SpecialSearchActivity search = start(SpecialSearchActivity.class, intent(SpecialSearchActivity.class));
		waitFor(search, "和田玉");
		// A keyword of only spaces counts as empty: the search tap shows the toast and opens no
		// result screen.
		type(search, R.id.specialsearch_et_search, "  ");
		click(search, R.id.specialsearch_tv_back);
		assertEquals("搜索不能为空！", toast());
		assertEquals(null, next(search));
		jobs.server().answer("Art.Search.Dto.ProductSearchRequest", FAILED);
		SpecialSearchResultActivity a = start(SpecialSearchResultActivity.class,
				intent(SpecialSearchResultActivity.class).putExtra("search_key", "青花"));
		// The result screen, loaded while the search request fails, toasts the error and lists no
		// product.
		Jobs.idleUntil(() -> "服务繁忙".equals(toast()));
		assertTrue(texts(root(a), "民国青花山水盘").isEmpty());
	}
}
