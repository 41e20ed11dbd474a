/*
 * Drives the auction screens under Robolectric: the home tabs, category and special lists, the lot
 * page with bids, agent bids and reminders, search, seller pages and presell categories. Each test
 * starts logged out, logs in itself when it needs a session, starts an activity and waits for
 * seeded text to appear. It then acts by clicks, taps or synthetic drag gestures and checks the
 * JSON the app sent, read per request name from jobs.server(), and the intents it started. Timing
 * rests on idling alone: idleFor for fixed spans and idleUntil for a condition, with
 * waitForRequest joining the two.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AuctionListActivity;
import com.brasaro.yishu.activity.BidRecordActivity;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.HomeCategoryChildShowActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.SalerDetailActivity;
import com.brasaro.yishu.activity.SingleGoodsBeatActivity;
import com.brasaro.yishu.activity.SpecialSearchActivity;
import com.brasaro.yishu.activity.SpecialSearchResultActivity;
import com.brasaro.yishu.fragment.PresellFragment;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.testing.Screens;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The auctions tab, from the home lists to bids, reminders, search and sellers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuctionJobsTest {

	/**
	 * Request name of the lot page's product fetch; lotJson also reads the seeded answer file
	 * named after it.
	 */
	static final String DETAIL = "Art.Service.Product.Dto.Api.ProductInfoRequest";
	/**
	 * BID and AGENT are the request names for a plain bid and an agent bid;
	 * bidRecordsRefuseAnEmptyAmount checks that neither was sent.
	 */
	static final String BID = "Art.Service.Order.Dto.Request.SetBidRequest";
	static final String AGENT = "Art.Service.Order.Dto.Request.AgentBidRequest";

	/**
	 * JUnit builds a new instance of this class for each test, so each test gets its own rule;
	 * through it tests read recorded requests, replace answers, switch to HTTPS-only and wait for
	 * the page-view beacon.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void loggedOut() {
		// Runs before every test, so a test that needs a session must call logIn itself.
		Login.logOut();
	}

	/** What a login and its customer-detail fetch leave behind. */
	static void logIn() {
		// Customer id 7 is what the reminder test later expects as CustomerId in its request.
		Login.as(7);
		// This phone is the one the bid, agent-bid and reminder-cancel tests expect in their
		// requests.
		Login.profile("13800001234");
	}

	// ---- helpers

	/** The shown TextViews whose text holds this text. */
	static List<TextView> texts(View root, String text) {
		// Collects matches in depth-first pre-order, parents before children.
		List<TextView> found = new ArrayList<>();
		collect(root, text, found);
		return found;
	}

	private static void collect(View v, String text, List<TextView> found) {
		// Checks only this view's own flag, yet a hidden parent returns before its children are
		// visited, so no view under a GONE or INVISIBLE ancestor inside the searched root is ever
		// found.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Matches by substring and includes TextView subclasses such as EditText and Button, so "¥
		// 2000" would also match "¥ 20000".
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			found.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	static View root(Activity a) {
		// The decor view covers the activity's own window only; popups and dialogs live in other
		// windows, which is why tests reach them through popup() instead.
		return a.getWindow().getDecorView();
	}

	static void click(Activity a, int id) {
		// findViewById yields null for an id missing from the layout, and the call then fails with
		// a NullPointerException.
		a.findViewById(id).performClick();
		// The 50 ms idle lets work the click posted to the looper run before the caller asserts.
		Jobs.idleFor(50);
	}

	void waitForRequest(String key, int count) {
		// Uses this test's rule; the static overload serves callers that hold a Jobs of their own.
		waitForRequest(jobs, key, count);
	}

	static void waitForRequest(Jobs jobs, String key, int count) {
		// Counts every request under the key since the test began, so callers pass running totals
		// such as sent + 1, not a count of new requests.
		Jobs.idleUntil(() -> jobs.server().requests(key).size() >= count);
		// The extra 100 ms lets the app handle the answer before the caller checks the screen.
		Jobs.idleFor(100);
	}

	static String toast() {
		// This is the latest toast shown, which may come from an earlier step if the expected
		// toast never appeared.
		return ShadowToast.getTextOfLatestToast();
	}

	static HomeAuctionDetailActivity lot() {
		// Opens lot 2001 in special 301, the seeded lot that the bid, agent and reminder tests act
		// on.
		HomeAuctionDetailActivity a = start(HomeAuctionDetailActivity.class,
				intent(HomeAuctionDetailActivity.class).putExtra("goods_id", "2001").putExtra("specialId", "301"));
		waitFor(a, "清代青花缠枝莲纹瓶");
		// After the title shows, the rest of the page gets 200 ms to settle, so the price, bid
		// field and buttons are filled before callers assert.
		Jobs.idleFor(200);
		return a;
	}

	// ---- the jobs

	@Test
	public void browseTheAuctionHome() {
		// A session is needed here because the sign-in state icon is checked below.
		logIn();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		waitFor(main, "齐白石款虾趣图");
		assertTrue(!texts(root(main), "¥ 2000").isEmpty());
		// The icon's visibility is set from the sign-detail answer, so checking it before that
		// request is recorded would race.
		waitForRequest("Art.Service.Customer.Dto.Api.SignDetailRequest", 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.icon_signed).getVisibility());
		// the other tabs: artists' specials, antiques, previews, past auctions
		android.support.v4.view.ViewPager tabs = main.findViewById(R.id.home_viewpager);
		String specials = "Art.Service.Promotion.Dto.SpecialInfoRequest";
		tabs.setCurrentItem(1);
		waitFor(main, "王石谷作品专场");
		tabs.setCurrentItem(2);
		// Tabs 2 to 4 share one request name, so each is told apart by substrings of its raw JSON
		// parameters; the matches depend on that exact serialization.
		Jobs.idleUntil(() -> jobs.server().requests(specials).stream().anyMatch(r -> r.params.contains("GUDONGZHENWAN")));
		tabs.setCurrentItem(3);
		// Previews send IntegralDate without IsHistory; the past tab below sends "IsHistory":true,
		// so the second check cannot be satisfied by the past tab's request.
		Jobs.idleUntil(() -> jobs.server().requests(specials).stream().anyMatch(r -> r.params.contains("IntegralDate") && !r.params.contains("IsHistory")));
		tabs.setCurrentItem(4);
		Jobs.idleUntil(() -> jobs.server().requests(specials).stream().anyMatch(r -> r.params.contains("\"IsHistory\":true")));
		Jobs.idleFor(200);
		// At least three rows with this special title are expected once the tabs have loaded.
		assertTrue(texts(root(main), "明清瓷器精品").size() >= 3);
		tabs.setCurrentItem(0);
		Jobs.idleFor(100);
		tap(root(main), "齐白石款虾趣图");
		// The tap on the hot tab's title should open the lot page with that lot's goods and
		// special ids.
		Intent lot = next(main);
		assertEquals(HomeAuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("2002", lot.getStringExtra("goods_id"));
		assertEquals("302", lot.getStringExtra("specialId"));
		// Starting the captured intent and finding the title shows its extras are enough for the
		// lot page to load.
		waitFor(start(HomeAuctionDetailActivity.class, lot), "齐白石款虾趣图");
	}

	@Test
	public void hotLotCellShowsItsTitleAndBidCount() {
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		waitFor(main, "唐卡绿度母");
		// The matched title's parent is taken as the cell, so both fields are read from the same
		// cell.
		View cell = (View) texts(root(main), "唐卡绿度母").get(0).getParent();
		assertEquals("唐卡绿度母", text(cell, R.id.agb_auction_goods_item_title));
		assertEquals("10次出价", text(cell, R.id.agb_auction_goods_item_chujia));
	}

	@Test
	public void refreshAnsweredAfterLeavingTheHome() {
		// Built through a controller so the test can later pause, stop and destroy the activity.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
		MainActivity main = screen.get();
		waitFor(main, "齐白石款虾趣图");
		android.support.v4.view.ViewPager tabs = main.findViewById(R.id.home_viewpager);
		tabs.setCurrentItem(1);
		waitFor(main, "王石谷作品专场");
		tabs.setCurrentItem(3);
		Jobs.idleFor(500);
		// Baseline for the request count, taken after the three tabs have loaded.
		int sent = jobs.server().requests().size();
		// pull to refresh on the hot, artists' and preview tabs, then leave before the answers
		for (int index : new int[] {0, 1, 3}) {
			// Each broadcast asks the home to refresh the tab at that pager index.
			main.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.start").putExtra("index", index));
		}
		// Idling the main looper delivers the broadcasts, so the requests go out before the
		// activity is torn down.
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		// Three refreshes are expected to yield at least four new requests, whose answers then
		// arrive after destroy.
		Jobs.idleUntil(() -> jobs.server().requests().size() >= sent + 4);
		// No assertion follows; the test passes if handling the late answers throws nothing.
		Jobs.idleFor(500);
	}

	@Test
	public void browseAuctionSpecialsByCategory() throws Exception {
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		tap(root(main), "玉石珠宝");
		Intent category = next(main);
		assertEquals(HomeCategoryChildShowActivity.class.getName(), category.getComponent().getClassName());
		// The category's intent must carry catId 10, which each later category request repeats.
		assertEquals(10, category.getIntExtra("catId", 0));
		HomeCategoryChildShowActivity a = start(HomeCategoryChildShowActivity.class, category);
		waitFor(a, "明清瓷器精品");
		assertEquals("玉石珠宝", text(a, R.id.tv_header_title));
		assertEquals("预展中", text(a, R.id.neworder_tv_pendingpayment));
		click(a, R.id.neworder_tv_pendingpayment);
		// The first load sent one request, so the tab click makes the running total 2, and the
		// next tab click makes it 3.
		waitForRequest("Art.Service.Promotion.Dto.TopCategorySpecialInfoRequest", 2);
		click(a, R.id.neworder_tv_tobeshipped);
		waitForRequest("Art.Service.Promotion.Dto.TopCategorySpecialInfoRequest", 3);
		// A TreeSet drops duplicates and sorts, so the check below holds whatever order the
		// requests went out in.
		java.util.Set<String> sent = new java.util.TreeSet<>();
		for (com.brasaro.yishu.standin.StandInServer.Request r : jobs.server().requests("Art.Service.Promotion.Dto.TopCategorySpecialInfoRequest")) {
			JSONObject p = new JSONObject(r.params);
			sent.add(p.getInt("CategoryId") + "/" + p.getInt("Status"));
		}
		// Each entry is CategoryId/Status; string order puts 10/100 before 10/200 before 10/300,
		// one per status tab.
		assertEquals("[10/100, 10/200, 10/300]", sent.toString());
		tap(root(a), "明清瓷器精品");
		Intent special = next(a);
		assertEquals(HomeAuctionCommonListActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("302", special.getStringExtra("specialId"));
	}

	@Test
	public void openAnAuctionSpecialAndBrowseItsLots() throws Exception {
		HomeAuctionCommonListActivity a = start(HomeAuctionCommonListActivity.class, intent(HomeAuctionCommonListActivity.class)
				.putExtra("specialId", "301").putExtra("specialName", "金秋书画专场").putExtra("specialImage", "/img/special1.jpg"));
		waitFor(a, "齐白石款虾趣图");
		// The special list's lot request must carry the special id the intent gave.
		assertEquals("301", params(jobs.server(), "Art.Service.Promotion.Dto.SpecialProductRequest").getString("SpecialId"));
		tap(root(a), "齐白石款虾趣图");
		Intent lot = next(a);
		assertEquals(HomeAuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("2002", lot.getStringExtra("goods_id"));
		// sort by number of bids
		click(a, R.id.ssresult_tv_second);
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Promotion.Dto.SpecialProductRequest").stream()
				.anyMatch(r -> r.params.contains("\"SorOrder\":\"BidCount\"")));
	}

	@Test
	public void aSpecialsPageViewIsCountedOverHttps() throws Exception {
		// HTTPS-only mode is switched on before the page starts, so the page view and its counting
		// call happen under it.
		jobs.overHttpsOnly();
		waitFor(start(HomeAuctionCommonListActivity.class, intent(HomeAuctionCommonListActivity.class)
				.putExtra("specialId", "301").putExtra("specialName", "金秋书画专场")), "齐白石款虾趣图");
		jobs.waitForBeacon();
	}

	@Test
	public void pullDownThatFindsNoLotsEmptiesTheList() throws Exception {
		HomeAuctionCommonListActivity a = start(HomeAuctionCommonListActivity.class, intent(HomeAuctionCommonListActivity.class)
				.putExtra("specialId", "301").putExtra("specialName", "金秋书画专场").putExtra("specialImage", "/img/special1.jpg"));
		waitFor(a, "齐白石款虾趣图");
		View page = null;
		// Picks the pager fragment whose "type" argument is 0; page stays null if none matches,
		// and the lookup below then fails.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("type") == 0) {
				page = f.getView();
			}
		}
		String lots = "Art.Service.Promotion.Dto.SpecialProductRequest";
		// From now on the lot request answers with an empty DataList.
		jobs.server().answer(lots, "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[]}}");
		int sent = jobs.server().requests(lots).size();
		View list = page.findViewById(R.id.recycler_view);
		// A press at y 5 dragged to y 2000 and released is a long pull down, which should fire a
		// new lot request.
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 5, 2000, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 2000, 0));
		waitForRequest(lots, sent + 1);
		// After the empty answer, neither the old lot nor the refreshing label may remain on
		// screen.
		assertTrue(texts(page, "齐白石款虾趣图").isEmpty());
		assertTrue(texts(page, "正在刷新").isEmpty());
	}

	@Test
	public void lotWhoseRebateDropsBelowOneLosesTheEarnButtonOnRefresh() {
		String lots = "Art.Service.Promotion.Dto.SpecialProductRequest";
		// Answer template for one lot with rebate status on; %d takes the rebate amount, 5 for the
		// first load and 0 for the refresh.
		String page = "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[{\"ProdId\":\"2001\",\"ProdName\":\"清代青花缠枝莲纹瓶\","
				+ "\"CurrentPrice\":\"1200\",\"StartPrice\":\"1000\",\"RebateStatus\":1,\"Rebate\":%d,"
				+ "\"UnixStartTime\":\"@now-7200\",\"UnixAuctionEndDate\":\"@now+7200\"}]}}";
		jobs.server().answer(lots, String.format(page, 5));
		AuctionListActivity a = start(AuctionListActivity.class, intent(AuctionListActivity.class)
				.putExtra("type", 1).putExtra("special_id", "301"));
		// With Rebate 5 the row shows its earn amount, so waiting for that text confirms the
		// button was drawn.
		waitFor(a, "赚¥5");
		jobs.server().answer(lots, String.format(page, 0));
		int sent = jobs.server().requests(lots).size();
		// The row's ListView sits two levels below the pull-to-refresh view that receives the
		// gesture.
		View pull = (View) row(findContaining(a, "清代青花缠枝莲纹瓶"), android.widget.ListView.class).getParent().getParent();
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 5, 2000, 0));
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 2000, 0));
		waitForRequest(lots, sent + 1);
		// After the refresh with Rebate 0, no shown earn button may be left in the window.
		assertTrue(find(root(a), v -> v.getId() == R.id.speshw_detlist_item_earnmoney && v.isShown()) == null);
	}

	@Test
	public void viewAnAuctionLot() throws Exception {
		HomeAuctionDetailActivity a = lot();
		// The product fetch must name lot 2001, the goods_id given by lot().
		assertEquals("2001", params(jobs.server(), DETAIL).getString("ProdId"));
		assertEquals("¥ 1200", text(a, R.id.lv_cur_pri_price));
		assertEquals("我要出价", text(a, R.id.bt_homedetail_buy));
		// The bid field opens one step above the current price: 1200 + 100 = 1300, and the add
		// button below takes it to 1400.
		assertEquals("1300.0", ((EditText) a.findViewById(R.id.lv_cj_chujia_edit)).getText().toString());
		assertTrue(text(a, R.id.listheader_time).startsWith("热拍中"));
		assertEquals("雅韵斋", text(a, R.id.textview_username));
		// The seller's contact appears masked.
		assertTrue(!texts(root(a), "138****1234").isEmpty());
		// collect the lot
		logIn();
		click(a, R.id.ll_homedetail_collect);
		waitForRequest("Art.Service.Customer.Dto.Api.CollectInRequest", 1);
		JSONObject collect = params(jobs.server(), "Art.Service.Customer.Dto.Api.CollectInRequest");
		assertEquals("2001", collect.getString("ObjId"));
		// CollectType 1 marks a lot; following a seller later sends 4.
		assertEquals(1, collect.getInt("CollectType"));
		Screens.toast("收藏成功");
		// The top bar opens the seller's page with seller id 501.
		click(a, R.id.top_bar);
		Intent seller = next(a);
		assertEquals(SalerDetailActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals(501, seller.getIntExtra("salerId", 0));
	}

	@Test
	public void aLotsPageViewIsCountedOverHttps() throws Exception {
		logIn();
		jobs.overHttpsOnly();
		lot();
		jobs.waitForBeacon();
	}

	@Test
	public void bidOnAnAuctionLot() throws Exception {
		logIn();
		HomeAuctionDetailActivity a = lot();
		click(a, R.id.lv_cj_chujia_add);
		// One step up from the 1300.0 prefill: 1300 + 100 = 1400, shown with two decimals.
		assertEquals("1400.00", ((EditText) a.findViewById(R.id.lv_cj_chujia_edit)).getText().toString());
		click(a, R.id.bt_homedetail_buy);
		waitForRequest(BID, 1);
		JSONObject bid = params(jobs.server(), BID);
		// BidPrice is compared as a double with a 0.001 tolerance.
		assertEquals(1400, bid.getDouble("BidPrice"), 0.001);
		assertEquals("2001", bid.getString("Prodid"));
		assertEquals("token7", bid.getString("Token"));
		assertEquals("13800001234", bid.getString("Phone"));
		Screens.toast("出价成功");
		// After a successful bid the lot page opens the bid records with type 0.
		Intent record = next(a);
		assertEquals(BidRecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(0, record.getIntExtra("type", -1));
		BidRecordActivity bids = start(BidRecordActivity.class, record);
		waitFor(bids, "出价记录（共3条）");
		assertEquals("2001", params(jobs.server(), "Art.Service.Order.Dto.Request.CustomerBidRequest").getString("ProdId"));
		assertTrue(!texts(root(bids), "138****1234").isEmpty());
	}

	@Test
	public void setAnAgentBid() throws Exception {
		// 已登录时重启: 会话和资料只在存储里
		logIn();
		// The profile is written to storage under "login_user_info" and the in-memory token and
		// profile are cleared, so the Token and Phone checks below pass only if the lot page
		// restores them from storage.
		CommonUtils.saveUserInfoEntity(Constants.userInfoEntity, RuntimeEnvironment.getApplication(), "login_user_info");
		Constants.UserToken = "";
		Constants.userInfoEntity = null;
		HomeAuctionDetailActivity a = lot();
		click(a, R.id.bt_homedetail_daili);
		// The agent-bid dialog is read through popup(), being outside the activity's window.
		View popup = popup();
		EditText ceiling = popup.findViewById(R.id.daili_edit);
		// The ceiling starts at the same 1300.0 as the bid field.
		assertEquals("1300.0", ceiling.getText().toString());
		ceiling.setText("2000");
		popup.findViewById(R.id.daili_sure).performClick();
		waitForRequest(AGENT, 1);
		JSONObject agent = params(jobs.server(), AGENT);
		assertEquals(2000, agent.getDouble("BidPrice"), 0.001);
		// Bidtype 2 is what an agent bid sends.
		assertEquals(2, agent.getInt("Bidtype"));
		assertEquals("token7", agent.getString("Token"));
		assertEquals("13800001234", agent.getString("Phone"));
		Screens.toast("代理出价设置成功");
		Intent record = next(a);
		assertEquals(BidRecordActivity.class.getName(), record.getComponent().getClassName());
		// The agent price is passed on as the double's text form, "2000.0".
		assertEquals("2000.0", record.getStringExtra("daili_price"));
		// With an agent price already set, a second tap only shows a toast naming that price.
		click(a, R.id.bt_homedetail_daili);
		Screens.toast("您已经设置的代理价为2000.0");
	}

	/** The bid records as the lot page opens them after a bid, with the agent price it holds. */
	static BidRecordActivity bidRecords(String agentPrice) {
		// isDaili is true just when agentPrice is non-empty; both price extras carry the same
		// value.
		BidRecordActivity bids = start(BidRecordActivity.class, intent(BidRecordActivity.class)
				.putExtra("goods_id", "2001").putExtra("every_price", "100").putExtra("type", 0).putExtra("specialId", "301")
				.putExtra("daili_price", agentPrice).putExtra("dailied_price", agentPrice).putExtra("isDaili", !agentPrice.isEmpty()));
		waitFor(bids, "出价记录（共3条）");
		return bids;
	}

	@Test
	public void bidRecordsRefuseAnEmptyAmount() {
		logIn();
		BidRecordActivity bids = bidRecords("");
		((EditText) bids.findViewById(R.id.again_lv_cj_chujia_edit)).setText("");
		click(bids, R.id.tv_bidhistory_again);
		assertEquals("请确认出价金额高于变动加价幅度", toast());
		click(bids, R.id.tv_setdaili_again);
		View popup = popup();
		((EditText) popup.findViewById(R.id.daili_edit)).setText("");
		popup.findViewById(R.id.daili_sure).performClick();
		Jobs.idleFor(200);
		// After 200 ms neither a bid nor an agent-bid request may have been recorded.
		assertTrue(jobs.server().requests(BID).isEmpty() && jobs.server().requests(AGENT).isEmpty());
	}

	@Test
	public void agentPriceBelowTheNextBidIsOfferedAtTheNextBid() throws Exception {
		logIn();
		BidRecordActivity bids = bidRecords("1000.0");
		click(bids, R.id.tv_setdaili_again);
		View popup = popup();
		// The existing agent price of 1000.0 is below the next bid, so the ceiling opens at
		// 1300.0, not 1000.0.
		assertEquals("1300.0", ((EditText) popup.findViewById(R.id.daili_edit)).getText().toString());
		// One add step takes it to 1400, the amount the request must carry.
		popup.findViewById(R.id.daili_add).performClick();
		popup.findViewById(R.id.daili_sure).performClick();
		waitForRequest(AGENT, 1);
		assertEquals(1400, params(jobs.server(), AGENT).getDouble("BidPrice"), 0.001);
	}

	@Test
	public void setOrCancelAReminderForALot() throws Exception {
		logIn();
		// This answer says no reminder is set yet, so the label starts in its unset state.
		jobs.server().answer("Art.Service.Customer.Dto.Api.ProdRemindInfoRequest", "{\"code\":200,\"result\":true,\"data\":{\"ProdStatus\":100,\"SetRemindType\":0}}");
		// The lot starts in the future here, the case in which a start reminder is offered.
		jobs.server().answer(DETAIL, lotJson(100, "0", "@now+3600", "@now+90000"));
		HomeAuctionDetailActivity a = lot();
		TextView remind = a.findViewById(R.id.lv_tixing);
		assertEquals("开拍提醒", remind.getText().toString());
		click(a, R.id.lv_tixing);
		waitForRequest("Art.Service.Customer.Dto.Api.RemindInRequest", 1);
		JSONObject in = params(jobs.server(), "Art.Service.Customer.Dto.Api.RemindInRequest");
		// Type 1 is expected both when setting and cancelling the reminder.
		assertEquals(1, in.getInt("Type"));
		assertEquals("2001", in.getString("ProdId"));
		assertEquals(7, in.getInt("CustomerId"));
		Screens.toast("您设置了提醒");
		assertEquals("已开启提醒", remind.getText().toString());
		// A second tap on the same label cancels the reminder and restores the label.
		click(a, R.id.lv_tixing);
		waitForRequest("Art.Service.Customer.Dto.Api.RemindCancelRequest", 1);
		JSONObject cancel = params(jobs.server(), "Art.Service.Customer.Dto.Api.RemindCancelRequest");
		assertEquals("13800001234", cancel.getString("Phone"));
		assertEquals(1, cancel.getInt("Type"));
		Screens.toast("您取消了提醒");
		assertEquals("开拍提醒", remind.getText().toString());
	}

	@Test
	public void searchAuctions() throws Exception {
		SpecialSearchActivity search = start(SpecialSearchActivity.class, intent(SpecialSearchActivity.class));
		// The search screen has loaded once the seeded word shows.
		waitFor(search, "和田玉");
		EditText key = search.findViewById(R.id.specialsearch_et_search);
		key.setText("青花");
		// This id is the search action, not a way back.
		click(search, R.id.specialsearch_tv_back);
		Intent result = next(search);
		ViewGroup history = search.findViewById(R.id.specialsearch_listview);
		// The searched word is expected to appear in the history list as well as in the started
		// intent.
		Jobs.idleUntil(() -> !texts(history, "青花").isEmpty());
		assertEquals(SpecialSearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("青花", result.getStringExtra("search_key"));
		SpecialSearchResultActivity a = start(SpecialSearchResultActivity.class, result);
		waitFor(a, "民国青花山水盘");
		// The result page must send the search key unchanged.
		JSONObject sent = params(jobs.server(), "Art.Search.Dto.ProductSearchRequest");
		assertEquals("青花", sent.getString("Key"));
		tap(root(a), "民国青花山水盘");
		Intent lot = next(a);
		assertEquals(HomeAuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("2006", lot.getStringExtra("goods_id"));
		assertEquals("302", lot.getStringExtra("specialId"));
	}

	@Test
	public void searchTwiceThenTapTheHistoryFooter() throws Exception {
		SpecialSearchActivity search = start(SpecialSearchActivity.class, intent(SpecialSearchActivity.class));
		waitFor(search, "和田玉");
		android.widget.ListView history = search.findViewById(R.id.specialsearch_listview);
		// The lambda can capture word because each loop pass gets its own effectively final
		// variable.
		for (String word : new String[] {"青花", "粉彩"}) {
			((EditText) search.findViewById(R.id.specialsearch_et_search)).setText(word);
			click(search, R.id.specialsearch_tv_back);
			assertEquals(word, next(search).getStringExtra("search_key"));
			Jobs.idleUntil(() -> !texts(history, word).isEmpty());
		}
		// one footer under the history; a tap on its row beside the delete text opens nothing
		assertEquals(1, history.getFooterViewsCount());
		// The footer is the adapter's last position.
		int footer = history.getCount() - 1;
		// Treats that position as a child index, which holds only while the list's first visible
		// row is position 0.
		history.performItemClick(history.getChildAt(footer), footer, history.getItemIdAtPosition(footer));
		// next returns null here, so the footer tap started no activity.
		assertEquals(null, next(search));
	}

	@Test
	public void viewASellersPageAndFollowTheSeller() throws Exception {
		logIn();
		SalerDetailActivity a = start(SalerDetailActivity.class, intent(SalerDetailActivity.class)
				.putExtra("salerId", 501).putExtra("salerName", "雅韵斋"));
		waitFor(a, "专营明清瓷器与书画");
		// The stats request must name seller 501.
		assertEquals(501, params(jobs.server(), "Art.Service.Order.Dto.Request.api.ProviderStatRequest").getInt("ProviderId"));
		// The count and its label are a single text split by a newline.
		assertTrue(!texts(root(a), "42\n商品").isEmpty());
		click(a, R.id.saler_detail_special_cur);
		waitForRequest("Art.Service.Promotion.Dto.SpecialInfoRequest", 1);
		((android.widget.ListView) a.findViewById(R.id.saler_detail_lv)).setSelection(1);
		waitFor(a, "明清瓷器精品");
		assertEquals(501, params(jobs.server(), "Art.Service.Promotion.Dto.SpecialInfoRequest").getInt("ProviderId"));
		TextView care = a.findViewById(R.id.saler_detail_care);
		care.performClick();
		waitForRequest("Art.Service.Customer.Dto.Api.CollectInRequest", 1);
		JSONObject follow = params(jobs.server(), "Art.Service.Customer.Dto.Api.CollectInRequest");
		assertEquals("501", follow.getString("ObjId"));
		// CollectType 4 marks a seller, against 1 for a lot.
		assertEquals(4, follow.getInt("CollectType"));
		Screens.toast("关注成功");
		assertEquals("已关注", care.getText().toString());
		// The follow button toggles: a second click cancels and restores its label.
		care.performClick();
		waitForRequest("Art.Service.Customer.Dto.Api.CollectCancelRequest", 1);
		assertEquals("501", params(jobs.server(), "Art.Service.Customer.Dto.Api.CollectCancelRequest").getString("ObjId"));
		Screens.toast("已取消关注");
		assertEquals("关注", care.getText().toString());
	}

	@Test
	public void aSellersPageViewIsCountedOverHttps() throws Exception {
		// As with the special page, HTTPS-only mode is set before the seller page starts.
		jobs.overHttpsOnly();
		waitFor(start(SalerDetailActivity.class, intent(SalerDetailActivity.class)
				.putExtra("salerId", 501).putExtra("salerName", "雅韵斋")), "专营明清瓷器与书画");
		jobs.waitForBeacon();
	}

	@Test
	public void pullDownRefreshesTheSellersNews() throws Exception {
		SalerDetailActivity a = start(SalerDetailActivity.class, intent(SalerDetailActivity.class)
				.putExtra("salerId", 501).putExtra("salerName", "雅韵斋"));
		waitFor(a, "专营明清瓷器与书画");
		// The news tab must have loaded once before the pull, so the pull makes the count 2.
		click(a, R.id.saler_detail_news_cur);
		waitForRequest("Art.Service.Info.Dto.Request.NewsPagerRequest", 1);
		View pull = a.findViewById(R.id.saler_detail_pulltorefresh);
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 5, 2000, 0));
		pull.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 2000, 0));
		// the news tab reloads its news, not the specials tab that was never opened
		waitForRequest("Art.Service.Info.Dto.Request.NewsPagerRequest", 2);
		assertEquals(0, jobs.server().requests("Art.Service.Promotion.Dto.SpecialInfoRequest").size());
	}

	@Test
	public void browseSingleLotHotAuctions() throws Exception {
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		waitFor(main, "唐卡绿度母");
		ArrayList<View> cells = new ArrayList<>();
		// findViewsWithText matches the title case-insensitively by substring.
		root(main).findViewsWithText(cells, "唐卡绿度母", View.FIND_VIEWS_WITH_TEXT);
		// The title's grandparent is the grid that holds the cells.
		ViewGroup grid = (ViewGroup) cells.get(0).getParent().getParent();
		// The more link is looked up in the cell after the matched one.
		View more = grid.getChildAt(grid.indexOfChild((View) cells.get(0).getParent()) + 1).findViewById(R.id.agb_auction_goods_item_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The click listener may sit on an ancestor, so the walk climbs until one has it; it fails
		// if no ancestor does.
		while (!more.hasOnClickListeners()) {
			more = (View) more.getParent();
		}
		more.performClick();
		Intent beat = next(main);
		assertEquals(SingleGoodsBeatActivity.class.getName(), beat.getComponent().getClassName());
		SingleGoodsBeatActivity a = start(SingleGoodsBeatActivity.class, beat);
		waitFor(a, "齐白石款虾趣图");
		// Collects the AuctionStatus of every hot-auction request; the screen must have asked for
		// all three statuses.
		java.util.Set<Integer> statuses = new java.util.TreeSet<>();
		for (com.brasaro.yishu.standin.StandInServer.Request r : jobs.server().requests("Art.Service.Product.Dto.Api.HotAuctionListRequest")) {
			statuses.add(new JSONObject(r.params).getInt("AuctionStatus"));
		}
		assertEquals("[100, 200, 300]", statuses.toString());
		View row = (View) texts(root(a), "齐白石款虾趣图").get(0).getParent();
		// The row's countdown must start with this fixed prefix.
		assertTrue(text(row, R.id.time).startsWith("距结束 | 0天02时"));
		tap(root(a), "齐白石款虾趣图");
		Intent lot = next(a);
		assertEquals(HomeAuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("2002", lot.getStringExtra("goods_id"));
	}

	/** The presell sessions on a screen of their own, with the category popup opened. */
	private PresellFragment presellWithCategories() {
		// One top category (Id 1) with two children, Ids 11 and 12; the test picks the second by
		// its name.
		jobs.server().answer("Art.Service.Product.Dto.Request.AuctionCateRequest", "{\"code\":200,\"result\":true,\"data\":{\"TreeList\":"
				+ "[{\"Id\":1,\"Name\":\"书画\",\"Children\":[{\"Id\":11,\"Name\":\"国画\",\"PId\":1},{\"Id\":12,\"Name\":\"油画\",\"PId\":1}]}]}}");
		// A bare FragmentActivity hosts the fragment, so the presell screen runs apart from the
		// home pager.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PresellFragment presell = new PresellFragment();
		// commitNow attaches the fragment and builds its view before the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, presell).commitNow();
		// the first sessions are in before the popup opens, as their arrival closes it
		Jobs.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Asks for the categories through the host; the popup opens when they arrive.
		presell.getAuctionCate(host);
		Jobs.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return presell;
	}

	@Test
	public void aPresellCategoryAsksForItsOwnSessions() throws Exception {
		presellWithCategories();
		tap(popup(), "油画");
		waitForRequest("Art.Service.Promotion.Dto.SpecialPreInfoRequest", 2);
		// Choosing the second child must ask again for sessions with its id, 12.
		assertEquals(12, params(jobs.server(), "Art.Service.Promotion.Dto.SpecialPreInfoRequest").getInt("CategoryId"));
	}

	@Test
	public void thePresellCategoryArrowTurnsWhenThePopupOpens() {
		PresellFragment presell = presellWithCategories();
		// 700 ms lets the rotation run to its end.
		Jobs.idleFor(700);
		// The arrow is the first child of the title layout and ends turned 180 degrees about X.
		View arrow = ((ViewGroup) presell.getView().findViewById(R.id.presell_rl_title)).getChildAt(0);
		assertEquals(180f, arrow.getRotationX(), 0.01f);
	}

	/** The seeded lot with another status, current price and times. */
	static String lotJson(int status, String current, String start, String end) throws Exception {
		// Reads the seeded answer file named after DETAIL, relative to the working directory; a
		// missing file throws.
		JSONObject o = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"stubs/standin-data/" + DETAIL + ".json")), "UTF-8"));
		// Only these four fields of data.Entity change; getJSONObject throws if either level is
		// absent.
		o.getJSONObject("data").getJSONObject("Entity").put("Status", status).put("CurrentPrice", current)
				.put("UnixStartTime", start).put("UnixEndTime", end);
		return o.toString();
	}
}
