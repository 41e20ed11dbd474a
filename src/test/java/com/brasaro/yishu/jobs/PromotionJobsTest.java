/*
 * Drives the promotion screens: the flash sale with its sign-up, grab and winners, and the slot
 * machine with its draws, prizes and sharing. It also covers campaign pages opened through
 * CommonUtils.intentParse from a banner map, the promotion hall with its share reports and paging,
 * the rebates, and the per-second refresh of a running flash-sale list. Every test logs in as 1001
 * first, and the logged-out campaign test logs out itself. Screens are reached through
 * Screens.start and next. Dialogs are read with ShadowDialog.getLatestDialog and popups with
 * popup(), so each check expects its dialog or popup to be the latest one shown.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CMSActivityNew;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MyExtensionActivity;
import com.brasaro.yishu.activity.MyPrizeList;
import com.brasaro.yishu.activity.MyPrizeSubmitActivity;
import com.brasaro.yishu.activity.MyPromotionHallActivity;
import com.brasaro.yishu.activity.MyPromotionHistoryActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.PrizeDetailsActivity;
import com.brasaro.yishu.activity.QuickBuyDetailActivity;
import com.brasaro.yishu.activity.QuickBuyList;
import com.brasaro.yishu.activity.QuickBuyListActivity;
import com.brasaro.yishu.activity.SlotMaChineActivity;
import com.brasaro.yishu.activity.SlotMachineLdListActivity;
import com.brasaro.yishu.fragment.QBListFragment;
import com.brasaro.yishu.fragment.QuickBuyListFragment;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsGrabDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.SlotMachineGrabDialog;
import com.brasaro.yishu.view.SlotMachineNoglodDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Flash sale, slot machine, campaign pages and promotion for commission. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	/**
	 * Holds the server whose recorded requests the tests read and whose answers they override.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		Login.as(1001);
	}

	@Test
	public void flashSale() {
		QuickBuyListActivity sale = start(QuickBuyListActivity.class);
		RadioGroup sessions = sale.findViewById(R.id.qiang_top);
		// The sessions arrive in a later reply as two radio buttons: index 0 is the coming session
		// and index 1 the running one.
		Jobs.idleUntil(() -> sessions.getChildCount() == 2);
		assertTrue(((TextView) sessions.getChildAt(0)).getText().toString().endsWith("预告"));
		assertTrue(((TextView) sessions.getChildAt(1)).getText().toString().endsWith("正在进行"));

		// sign up for the coming session
		assertEquals("我要\n报名", text(sale, R.id.qb_bottom_baoming));
		sale.findViewById(R.id.qb_bottom_baoming).performClick();
		// After the sign-up reply, the button shows the joined count, 13.
		Jobs.idleUntil(() -> text(sale, R.id.qb_bottom_baoming).equals("已参与\n13"));
		// The sign-up names session 901 as a quoted string. The running session below is 900.
		assertTrue(jobs.server().requests("Art.Service.Promotion.Dto.SeckillSpecialSingUpRequest").get(0).params.contains("\"SpecialId\":\"901\""));

		// grab an item of the running session: the grab dialog leads to the order
		((RadioButton) sessions.getChildAt(1)).setChecked(true);
		// Checking the running tab must load that session's products, which shows up as a request
		// containing "900".
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Promotion.Dto.SeckillSpecialProductRequest").stream().anyMatch(r -> r.params.contains("\"900\"")));
		ViewPager pages = sale.findViewById(R.id.ql_list_viewpager);
		// Reaches the running tab's grid through the pager adapter's item at index 1.
		GridView goods = ((QBListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1)).getView().findViewById(R.id.ql_gridview);
		Jobs.idleUntil(() -> goods.getAdapter().getCount() == 3);
		// getView with no old view builds a fresh row from the adapter, and its click listeners
		// are bound there, so clicks on it behave like clicks on a shown row.
		View first = goods.getAdapter().getView(0, null, goods);
		first.findViewById(R.id.gv_img).performClick();
		QuickBuyDetailActivity detail = start(QuickBuyDetailActivity.class, next(sale));
		Jobs.idleUntil(() -> text(detail, R.id.q_listheader_tilte).equals("青瓷小盏"));
		// The buy button of that same built row opens the grab dialog; its pay button then starts
		// the order screen with orderId SO20261217001 and goodsId 7001.
		first.findViewById(R.id.gv_buy).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsGrabDialog);
		SecondBeatsGrabDialog grab = (SecondBeatsGrabDialog) ShadowDialog.getLatestDialog();
		assertEquals("青瓷小盏", ((TextView) grab.getTvGoodsName()).getText().toString());
		grab.getBtnPay().performClick();
		Intent order = next(sale);
		assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("SO20261217001", order.getStringExtra("orderId"));
		assertEquals("7001", order.getStringExtra("goodsId"));

		// the winners
		sale.findViewById(R.id.tvQuickBuyList).performClick();
		QuickBuyList winners = start(QuickBuyList.class, next(sale));
		ListView rows = winners.findViewById(R.id.lvBuyList);
		// The winners list is complete once it shows both rows of the reply.
		Jobs.idleUntil(() -> rows.getAdapter().getCount() == 2);
	}

	@Test
	public void aRefusedItemDetailClosesItsLoadingDialog() {
		// A success envelope carrying Status 404 inside, which the detail screen must treat as a
		// refusal.
		jobs.server().answer("Art.Service.Promotion.Dto.SeckillSpecialProductRequest", "{\"code\":200,\"result\":true,\"data\":{\"Status\":404}}");
		start(QuickBuyDetailActivity.class, new Intent().putExtra("goods_id", "7001").putExtra("special_id", "900"));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Promotion.Dto.SeckillSpecialProductRequest").isEmpty());
		Jobs.idleFor(300);
		// The latest dialog is taken to be the loading dialog, which must be closed after the
		// refused reply.
		assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void flashSaleChecks() {
		// Set before the screen opens, so the running session's buy click receives StatusCode
		// -202.
		jobs.server().answer("Art.Service.Order.Dto.Request.api.CreateOrderRequest", "{\"code\":400,\"result\":false,\"data\":{\"StatusCode\":-202}}");
		QuickBuyListActivity sale = start(QuickBuyListActivity.class);
		ViewPager pages = sale.findViewById(R.id.ql_list_viewpager);
		Jobs.idleUntil(() -> pages.getAdapter() != null);
		// the coming session: not yet on sale
		GridView coming = ((QBListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)).getView().findViewById(R.id.ql_gridview);
		Jobs.idleUntil(() -> coming.getAdapter().getCount() == 3);
		coming.getAdapter().getView(0, null, coming).findViewById(R.id.gv_buy).performClick();
		// The coming session refuses the buy on the spot with a toast, without any reply from the
		// server.
		assertEquals("还未开抢", ShadowToast.getTextOfLatestToast());
		// the running session: the server refuses a user who has not signed up
		((RadioButton) ((RadioGroup) sale.findViewById(R.id.qiang_top)).getChildAt(1)).setChecked(true);
		GridView running = ((QBListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1)).getView().findViewById(R.id.ql_gridview);
		Jobs.idleUntil(() -> running.getAdapter().getCount() == 3);
		running.getAdapter().getView(0, null, running).findViewById(R.id.gv_buy).performClick();
		toast("您还未报过名，不能对该商品进行抢购");
		// After the refusal, no order screen is started.
		assertNull(next(sale));
	}

	@Test
	public void playTheSlotMachineAndClaimAPrize() {
		SlotMaChineActivity slot = start(SlotMaChineActivity.class);
		ListView prizes = slot.findViewById(R.id.slotmachine_listview);
		// Waits both for the free-draw count of 3 and for the four list rows; row 0 is a header
		// that holds the start button.
		Jobs.idleUntil(() -> text(slot, R.id.slotmachine_iv_count).equals("免费抽奖：还剩3次") && prizes.getAdapter().getCount() == 4);
		ViewGroup head = (ViewGroup) prizes.getAdapter().getView(0, null, prizes);
		// The start button is the header's third child, so this depends on the header layout
		// keeping that child order.
		TextView start = (TextView) head.getChildAt(2);
		assertEquals("开始抽奖", start.getText().toString());

		// spin: the draw wins a prize (type 0), claimed after sharing it
		start.performClick();
		// A draw is done when its request is recorded and the free-draw count has gone from 3 to
		// 2.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Promotion.Dto.TigerDrawRequest").isEmpty() && text(slot, R.id.slotmachine_iv_count).equals("免费抽奖：还剩2次"));
		// Idles the main looper for two seconds so that the win dialog, posted later, is showing
		// before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SlotMachineGrabDialog won = (SlotMachineGrabDialog) ShadowDialog.getLatestDialog();
		assertEquals("紫砂杯", ((TextView) won.getTvGoodsName()).getText().toString());
		won.getBtnPay().performClick();
		popup().findViewById(R.id.share_weixin).performClick();
		Jobs.idleUntil(() -> shadowOf(slot).peekNextStartedActivity() != null);
		Intent claim = next(slot);
		assertEquals(MyPrizeSubmitActivity.class.getName(), claim.getComponent().getClassName());
		assertEquals("5001", claim.getStringExtra("id"));
		// The share report carries DrawId 5001, the same id the claim screen receives.
		assertTrue(jobs.server().requests("Art.Service.Promotion.Dto.TigerCustomerShareRequest").get(0).params.contains("\"DrawId\":\"5001\""));
		// Builds the claim screen only to check that it sets up from that intent without throwing.
		Robolectric.buildActivity(MyPrizeSubmitActivity.class, claim).setup();

		// winners, my prizes and a prize's detail
		slot.findViewById(R.id.slotmachine_tv_prizelist).performClick();
		SlotMachineLdListActivity winners = start(SlotMachineLdListActivity.class, next(slot));
		ListView winnerRows = winners.findViewById(R.id.slotmachine_ldlist_listview);
		Jobs.idleUntil(() -> winnerRows.getAdapter().getCount() == 2);
		slot.findViewById(R.id.slotmachine_tv_myprize).performClick();
		MyPrizeList mine = start(MyPrizeList.class, next(slot));
		ListView myPrizes = mine.findViewById(R.id.lv_prize);
		Jobs.idleUntil(() -> myPrizes.getAdapter().getCount() == 3);
		assertEquals("未领取", ((TextView) myPrizes.getAdapter().getView(0, null, myPrizes).findViewById(R.id.tvState)).getText().toString());
		assertEquals("已领取", ((TextView) myPrizes.getAdapter().getView(1, null, myPrizes).findViewById(R.id.tvState)).getText().toString());
		assertEquals("已过期", ((TextView) myPrizes.getAdapter().getView(2, null, myPrizes).findViewById(R.id.tvState)).getText().toString());
		// Position 1 of the slot list is the first prize, because position 0 is the header; its
		// click opens the prize detail, which requests GiftId 61.
		shadowOf(prizes).performItemClick(1);
		PrizeDetailsActivity detail = start(PrizeDetailsActivity.class, next(slot));
		Jobs.idleUntil(() -> text(detail, R.id.prizedetails_tv_goodsname).equals("紫砂杯"));
		assertTrue(jobs.server().requests("Art.Service.Promotion.Dto.TigerGiftDetailRequest").get(0).params.contains("\"GiftId\":61"));
	}

	@Test
	public void aRefusedDrawOffersSharingForTurns() {
		jobs.server().answer("Art.Service.Promotion.Dto.TigerDrawRequest", "{\"code\":400,\"result\":false,\"data\":\"抽奖次数已用完\"}");
		SlotMaChineActivity slot = start(SlotMaChineActivity.class);
		ListView prizes = slot.findViewById(R.id.slotmachine_listview);
		Jobs.idleUntil(() -> text(slot, R.id.slotmachine_iv_count).equals("免费抽奖：还剩3次"));
		((ViewGroup) prizes.getAdapter().getView(0, null, prizes)).getChildAt(2).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SlotMachineNoglodDialog);
		// A refused draw leaves the free-draw count at 3 and offers sharing for more turns through
		// the two-button dialog.
		assertEquals("免费抽奖：还剩3次", text(slot, R.id.slotmachine_iv_count));
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_slotmachine_twobtn_btn_share).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsShareGiftDialog);
	}

	@Test
	public void openACampaignPageAndShareItForCoins() {
		// A bare Activity is enough to host the router, and next reads the screen it starts.
		Activity home = Robolectric.setupActivity(Activity.class);
		// SkipType 2, RelatedType 0 and IsNeedLogin true open the campaign page for a logged-in
		// user, with the banner's title and SkipUrl.
		CommonUtils.intentParse(home, banners("2", "0", "true"), 0);
		CMSActivityNew page = start(CMSActivityNew.class, next(home));
		assertEquals("双十二藏品节", text(page, R.id.tv_header_title));
		assertEquals("http://m.shop.example/act/1212", shadowOf((WebView) page.findViewById(R.id.newyear_webview)).getLastLoadedUrl());

		page.findViewById(R.id.tv_header_right).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsShareGiftDialog);
		((SecondBeatsShareGiftDialog) ShadowDialog.getLatestDialog()).getShareButton().performClick();
		// Sharing to the moments target reports the share, and the reply grants 5 coins in a gold
		// dialog; exactly one success request is sent.
		popup().findViewById(R.id.share_pyq).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsGetGoldDialog);
		assertEquals("恭喜你获得5金币", ((SecondBeatsGetGoldDialog) ShadowDialog.getLatestDialog()).getTvGold().getText().toString());
		assertEquals(1, jobs.server().requests("Art.Service.Customer.Dto.Api.ShareSuccessRequest").size());
	}

	@Test
	public void campaignPagesNeedingLoginAndSharingLoggedOut() {
		Login.logOut();
		Activity home = Robolectric.setupActivity(Activity.class);
		CommonUtils.intentParse(home, banners("2", "0", "true"), 0);
		// Logged out, a banner that needs login starts the login screen instead of the page.
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		// an unknown RelatedType opens the page too; logged out, a share earns no coins
		CommonUtils.intentParse(home, banners("1", "99", "false"), 0);
		CMSActivityNew page = start(CMSActivityNew.class, next(home));
		page.findViewById(R.id.tv_header_right).performClick();
		popup().findViewById(R.id.share_weixin).performClick();
		// The 300 ms idle gives any share request time to be sent, so both empty checks mean that
		// neither request was sent.
		Jobs.idleFor(300);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.ShareDetailRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.ShareSuccessRequest").isEmpty());
	}

	@Test
	@Config(qualifiers = "h1280dp")
	public void aFailedLoadMoreOfTheHallAsksForThatPageAgain() {
		String hallKey = "Art.Service.Promotion.Dto.MyHallSpecialProductRequest";
		MyPromotionHallActivity hall = Robolectric.buildActivity(MyPromotionHallActivity.class).setup().visible().get();
		View page = hall.getSupportFragmentManager().getFragments().get(0).getView();
		Jobs.idleUntil(() -> page.findViewById(R.id.mypromotionhall_ad_tv_goodsname) != null);
		XRecyclerView list = page.findViewById(R.id.mypromotionhall_fm_recyclerview);
		// Set after the first page has loaded, so only the next load-more fails, and its error
		// text is shown as a toast.
		jobs.server().answer(hallKey, "{\"code\":500,\"result\":false,\"data\":\"服务繁忙\"}");
		// the whole list is on screen: a scroll that stops asks for the next page
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		toast("服务繁忙");
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		// Three hall requests: the first page, the failed page 2 and the retried page 2. The
		// third, at index 2, still asks for page 2.
		Jobs.idleUntil(() -> jobs.server().requests(hallKey).size() == 3);
		assertTrue(jobs.server().requests(hallKey).get(2).params.contains("\"CurrentPage\":2"));
	}

	@Test
	public void promoteGoodsForCommissionAndSeeRebates() {
		MyPromotionHallActivity hall = Robolectric.buildActivity(MyPromotionHallActivity.class).setup().visible().get();
		View page = hall.getSupportFragmentManager().getFragments().get(0).getView();
		Jobs.idleUntil(() -> page.findViewById(R.id.mypromotionhall_ad_tv_goodsname) != null);
		assertEquals("清代粉彩花鸟盘", text(page, R.id.mypromotionhall_ad_tv_goodsname));
		// share the goods: the app reports the share for the commission
		page.findViewById(R.id.mypromotionhall_ad_rl_getcommssion).performClick();
		popup().findViewById(R.id.share_weixin).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerShareRequest").isEmpty());
		String report = jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerShareRequest").get(0).params;
		// The report names goods 8101, platform code 41 and the user id, 1001, as strings, except
		// for the platform code.
		assertTrue(report, report.contains("\"KeyId\":\"8101\"") && report.contains("\"SharePlateform\":41") && report.contains("\"CustomerId\":\"1001\""));
		// sort by commission
		hall.findViewById(R.id.mypromotionhall_tv_commission).performClick();
		// Sorting by commission asks for the hall products with SortOrder Rebate.
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Promotion.Dto.MyHallSpecialProductRequest").stream().anyMatch(r -> r.params.contains("\"SortOrder\":\"Rebate\"")));

		hall.findViewById(R.id.tv_header_right).performClick();
		// The header's right button opens the history, which is complete once a goods name shows
		// in its list.
		MyPromotionHistoryActivity history = Robolectric.buildActivity(MyPromotionHistoryActivity.class, next(hall)).setup().visible().get();
		Jobs.idleUntil(() -> history.findViewById(R.id.mypromotionhistory_recycler).findViewById(R.id.mypromotionhistory_ad_tv_goodsname) != null);

		MyExtensionActivity rebates = start(MyExtensionActivity.class);
		// Both totals come from one reply, so waiting for 128.00 is enough before the estimate,
		// 52.00, and the three rows are checked.
		Jobs.idleUntil(() -> text(rebates, R.id.myextension_hv_tv_allgetnum).equals("128.00"));
		assertEquals("52.00", text(rebates, R.id.myextension_hv_tv_estimategetnum));
		assertEquals(3, ((ListView) rebates.findViewById(R.id.myextendsion_listview)).getAdapter().getCount());
	}

	@Test
	public void aRunningQuickBuyListTicksEverySecond() {
		Bundle args = new Bundle();
		// acutionState 0 and specialId 900, the id of the running session in flashSale, are the
		// arguments the list reads.
		args.putInt("acutionState", 0);
		args.putInt("specialId", 900);
		QuickBuyListFragment list = new QuickBuyListFragment();
		list.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its view and request can be checked right
		// after.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Promotion.Dto.SeckillSpecialProductRequest").isEmpty());
		Jobs.idleFor(300);
		// A one-element array, because the anonymous observer cannot change a local int.
		int[] ticks = {0};
		((GridView) list.getView().findViewById(R.id.ql_gridview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				ticks[0]++;
			}
		});
		Jobs.idleFor(2500);
		// At about one change per second, a 2500 ms idle should give at least two.
		assertTrue("ticks: " + ticks[0], ticks[0] >= 2);
	}

	/** A banner as the home banners hand it to the router. */
	private static ArrayList<HashMap<String, String>> banners(String skipType, String relatedType, String needLogin) {
		// Builds one banner with the keys the router reads; SkipUrl and Title are what the opened
		// page shows. The list is a mutable ArrayList copy of a one-element list.
		HashMap<String, String> banner = new HashMap<>();
		banner.put("SkipType", skipType);
		banner.put("RelatedType", relatedType);
		banner.put("IsNeedLogin", needLogin);
		banner.put("SkipUrl", "http://m.shop.example/act/1212");
		banner.put("ImgUrl", "/img/act1212.png");
		banner.put("Title", "双十二藏品节");
		return new ArrayList<>(Collections.singletonList(banner));
	}
}
