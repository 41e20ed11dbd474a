/*
 * Robolectric tests of the fair tab, run logged out unless a test calls Login.as. They cover the
 * fair's micro-auction and goods lists, the filtering and sorting of the goods and store lists,
 * bidding on a micro-auction, buying goods, and chat with a seller. Each test drives a screen,
 * waits for text the server returns, then checks the intent started next, the toast, or the
 * parameters of the requests the rule's server recorded. Several tests count recorded requests
 * before an action and read the entry at that index, so they check exactly the request the action
 * caused. Some tests replace a server answer with answer(key, json) before triggering the request
 * that should receive it.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.findContaining;
import static com.brasaro.yishu.testing.Screens.intent;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.tap;
import static com.brasaro.yishu.testing.Screens.waitFor;
import static com.brasaro.yishu.testing.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.ChattingActivity;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;
import com.brasaro.yishu.activity.MallStoreMoreListActivity;
import com.brasaro.yishu.activity.MessageActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.fragment.MallCategoryNewUpFragment;
import com.brasaro.yishu.operate.IntentServiceInternet;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.util.Constants;

import java.nio.file.Files;
import java.nio.file.Paths;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The fair (tab 1): micro-auctions and sellers' goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FairJobsTest {

	/**
	 * Request keys used by several tests to look up recorded requests or replace their answers.
	 */
	private static final String DETAIL = "Art.Service.Product.Dto.Api.MallAuctionProductRequest";
	private static final String BID = "Art.Service.Order.Dto.Request.api.BidMallProductRequest";
	private static final String ORDER = "Art.Service.Order.Dto.Request.api.CreateOrderRequest";

	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void noSession() {
		// Every test starts without a session, so not-logged-in branches are the default; tests
		// that need a user call Login.as(10001) themselves.
		Login.logOut();
	}

	@Test
	public void browseTheFair() {
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		// Switches the home screen to the fair tab.
		main.findViewById(R.id.rl_fair).performClick();
		waitFor(main, "田黄小印");
		assertNotNull(findContaining(main, "推荐"));
		// The fair's ad request must carry AppAdType 2.
		assertTrue(jobs.server().requests("Art.Service.CMS.Dto.Request.AppAdCommonRequest").get(0).params.contains("\"AppAdType\":2"));

		tap(main, "田黄小印");
		// next(main) takes the intent the tap started.
		Intent detail = next(main);
		assertEquals(MicroAuctionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5001", detail.getStringExtra("ProductId"));
	}

	@Test
	public void aRefreshShowsMicroAuctionsAfterAnEmptyList() {
		String micro = "Art.Service.Product.Dto.Api.MicroAuctionListRequest";
		// The first micro-auction answer is an empty list.
		jobs.server().answer(micro, "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[]}}");
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		main.findViewById(R.id.rl_fair).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(micro).isEmpty());
		// Gives the empty list time to render before the answer changes.
		Jobs.idleFor(500);
		jobs.server().answer(micro, "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[{\"ProdId\":\"5001\",\"Name\":\"田黄小印\"}]}}");
		// the pull-to-refresh of the recommend tab
		main.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.mall.start").putExtra("isRefresh", true).putExtra("index", 0));
		// The broadcast refresh must request again and show the item now returned.
		waitFor(main, "田黄小印");
	}

	@Test
	public void categoryGoodsShowAfterAnEmptyFirstLoad() throws Exception {
		String newUp = "Art.Service.Product.Dto.Api.NewArrivalProductsRequest";
		// The first new-arrival answer is empty, so the category page starts with no goods.
		jobs.server().answer(newUp, "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[]}}");
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		main.findViewById(R.id.rl_fair).performClick();
		waitFor(main, "田黄小印");
		((ViewPager) main.findViewById(R.id.headline_viewpager)).setCurrentItem(1);
		// The category page's request is the one whose params contain OneCategoryId; the test
		// waits for it before looking at the page.
		Jobs.idleUntil(() -> jobs.server().requests(newUp).stream().anyMatch(r -> r.params.contains("OneCategoryId")));
		Jobs.idleFor(300);
		View page = fragment(main.getSupportFragmentManager(), MallCategoryNewUpFragment.class).getView();
		// Restores the normal answer, read from the JSON file named after the request key, before
		// the refresh asks again.
		jobs.server().answer(newUp, new String(Files.readAllBytes(Paths.get("stubs/standin-data/" + newUp + ".json")), "UTF-8"));
		int sent = jobs.server().requests(newUp).size();
		// the pull's own handler: ptr's scroller does not settle on Robolectric's paused clock
		PtrFrameLayout pull = page.findViewById(R.id.rotate_header_web_view_frame);
		ReflectionHelpers.<PtrHandler>getField(pull, "mPtrHandler").onRefreshBegin(pull);
		Jobs.idleUntil(() -> jobs.server().requests(newUp).size() > sent);
		Jobs.idleFor(300);
		// After the refill, the list must be visible again, not left hidden from the empty load.
		assertEquals(View.VISIBLE, page.findViewById(R.id.recyclerview).getVisibility());
		assertNotNull(findContaining(page, "寿山石印章"));
	}

	/** The first fragment of this class, looked for in the pages' own managers too. */
	private static Fragment fragment(FragmentManager fm, Class<? extends Fragment> cls) {
		// Depth-first: each fragment is checked, then its child manager, before the next sibling.
		// The result is null when no fragment matches.
		for (Fragment f : fm.getFragments()) {
			Fragment found = cls.isInstance(f) ? f : fragment(f.getChildFragmentManager(), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void browseAndFilterAllFairGoods() {
		MallGoodsMoreListActivity list = start(MallGoodsMoreListActivity.class, intent(MallGoodsMoreListActivity.class).putExtra("catId", 10));
		waitFor(list, "手绘团扇");
		tap(list, "筛选");
		RecyclerView areas = list.findViewById(R.id.drawer_address);
		// The area list fills asynchronously; the test waits for its 3 items and picks position 1.
		Jobs.idleUntil(() -> areas.getAdapter().getItemCount() == 3);
		areas.findViewHolderForAdapterPosition(1).itemView.performClick();
		// The minimum, 500, is typed above the maximum, 100, on purpose.
		type(list, R.id.drawer_price1, "500");
		type(list, R.id.drawer_price2, "100");
		int sent = jobs.server().requests("Art.Service.Product.Dto.Api.ChoicenessProductsRequest").size();
		list.findViewById(R.id.drawer_ok).performClick();
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Product.Dto.Api.ChoicenessProductsRequest").size() > sent);
		String filter = jobs.server().requests("Art.Service.Product.Dto.Api.ChoicenessProductsRequest").get(sent).params;
		// The params are the failure message. The request must hold 36 and both prices quoted as
		// strings.
		assertTrue(filter, filter.contains("36") && filter.contains("\"100\"") && filter.contains("\"500\""));
		// After OK, the first price field shows the smaller value, 100.
		assertEquals("100", ((EditText) list.findViewById(R.id.drawer_price1)).getText().toString());

		tap(list, "手绘团扇");
		Intent detail = next(list);
		assertEquals(MallGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4002", detail.getStringExtra("ProductId"));
	}

	@Test
	public void priceSortKeepsThePriceRange() {
		String products = "Art.Service.Product.Dto.Api.ChoicenessProductsRequest";
		MallGoodsMoreListActivity list = start(MallGoodsMoreListActivity.class, intent(MallGoodsMoreListActivity.class).putExtra("catId", 10));
		waitFor(list, "手绘团扇");
		tap(list, "筛选");
		type(list, R.id.drawer_price1, "100");
		type(list, R.id.drawer_price2, "500");
		list.findViewById(R.id.drawer_ok).performClick();
		// Lets the filter request finish before the sort tap, so the count taken next starts after
		// it.
		Jobs.idleFor(500);
		int sent = jobs.server().requests(products).size();
		list.findViewById(R.id.ssresult_tv_second).performClick();
		Jobs.idleUntil(() -> jobs.server().requests(products).size() > sent);
		String sort = jobs.server().requests(products).get(sent).params;
		// The sort request must still carry both price bounds.
		assertTrue(sort, sort.contains("\"100\"") && sort.contains("\"500\""));
	}

	@Test
	public void browseAndFilterFairStores() {
		MallStoreMoreListActivity list = start(MallStoreMoreListActivity.class, intent(MallStoreMoreListActivity.class).putExtra("catId", 10));
		waitFor(list, "听松阁");

		tap(list, "听松阁");
		Intent store = next(list);
		assertEquals(BrowseTheUserActivity.class.getName(), store.getComponent().getClassName());
	}

	@Test
	public void viewMicroAuctionSetReminderAndBid() {
		Login.as(10001);
		MicroAuctionDetailActivity detail = start(MicroAuctionDetailActivity.class, intent(MicroAuctionDetailActivity.class).putExtra("ProductId", "5001"));
		waitFor(detail, "田黄冻石小印一方");
		RecyclerView others = detail.findViewById(R.id.detail_recyclerview);
		// Waits until the list of other items holds 4 entries.
		Jobs.idleUntil(() -> others.getAdapter().getItemCount() == 4);

		tap(detail, "结拍提醒");
		waitFor(detail, "已开启提醒");
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.MallRemindInRequest").get(0).params.contains("\"ProdId\":\"5001\""));

		EditText price = detail.findViewById(R.id.lv_cj_chujia_edit);
		assertEquals("320.0", price.getText().toString());
		detail.findViewById(R.id.detail_purchase).performClick();
		toast("出价成功");
		String bid = jobs.server().requests(BID).get(0).params;
		assertTrue(bid, bid.contains("\"ProdId\":\"5001\"") && bid.contains("\"BidPrice\":320"));
	}

	@Test
	public void aMicroAuctionsPageViewIsCountedOverHttps() {
		jobs.overHttpsOnly();
		waitFor(start(MicroAuctionDetailActivity.class, intent(MicroAuctionDetailActivity.class).putExtra("ProductId", "5001")), "田黄冻石小印一方");
		jobs.waitForBeacon();
	}

	@Test
	public void bidWithAnEmptyPriceIsRefused() {
		Login.as(10001);
		MicroAuctionDetailActivity detail = start(MicroAuctionDetailActivity.class, intent(MicroAuctionDetailActivity.class).putExtra("ProductId", "5001"));
		waitFor(detail, "田黄冻石小印一方");
		// An empty price gets the same toast as a price that is too low, and no bid request is
		// sent.
		type(detail, R.id.lv_cj_chujia_edit, "");
		detail.findViewById(R.id.detail_purchase).performClick();
		assertEquals("请确认出价金额高于当前价格", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(BID).isEmpty());
	}

	@Test
	public void bidRules() {
		// not logged in: the login screen
		MicroAuctionDetailActivity detail = start(MicroAuctionDetailActivity.class, intent(MicroAuctionDetailActivity.class).putExtra("ProductId", "5001"));
		waitFor(detail, "田黄冻石小印一方");
		detail.findViewById(R.id.detail_purchase).performClick();
		// Without a session, bidding opens the login screen.
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

		Login.as(10001);
		EditText price = detail.findViewById(R.id.lv_cj_chujia_edit);
		price.setText("310");
		detail.findViewById(R.id.detail_purchase).performClick();
		// 310 is refused locally, because it is not above the current price.
		assertEquals("请确认出价金额高于当前价格", ShadowToast.getTextOfLatestToast());

		// The server refuses 320; the Message in the error data becomes the toast.
		jobs.server().answer(BID, "{\"code\":500,\"result\":false,\"data\":{\"Message\":\"保证金不足\"}}");
		price.setText("320");
		detail.findViewById(R.id.detail_purchase).performClick();
		toast("保证金不足");

		// the seller's own item: logged in as its seller
		Constants.UserId = 20001;
		detail.findViewById(R.id.detail_purchase).performClick();
		assertEquals("不能出价自己的商品！", ShadowToast.getTextOfLatestToast());
		// Exactly one bid request was recorded, the refused 320; the refusals at 310 and for the
		// seller's own item sent nothing.
		assertEquals(1, jobs.server().requests(BID).size());
	}

	@Test
	public void viewFairGoodsAndBuy() {
		Login.as(10001);
		MallGoodsDetailActivity detail = start(MallGoodsDetailActivity.class, intent(MallGoodsDetailActivity.class).putExtra("ProductId", "4001"));
		waitFor(detail, "¥ 260");
		assertNotNull(findContaining(detail, "寿山石印章"));

		tap(detail, "结缘");
		// The order is created by a server call, so the test idles until the next screen has
		// started.
		Jobs.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = next(detail);
		assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
		// The order screen gets the order id and price from the order response.
		assertEquals("SO20261217001", order.getStringExtra("orderId"));
		assertEquals("260", order.getStringExtra("goodsPrice"));
		assertTrue(jobs.server().requests(ORDER).get(0).params.contains("4001"));
	}

	@Test
	public void soldOutAndNotLoggedIn() {
		MallGoodsDetailActivity detail = start(MallGoodsDetailActivity.class, intent(MallGoodsDetailActivity.class).putExtra("ProductId", "4001"));
		waitFor(detail, "¥ 260");
		tap(detail, "结缘");
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

		Login.as(10001);
		jobs.server().answer(ORDER, "{\"code\":400,\"result\":false,\"data\":{\"StatusCode\":-10}}");
		tap(detail, "结缘");
		toast("抢光啦 ");
		assertEquals(null, next(detail));
	}

	@Test
	public void goodsWithOneMeasure() throws Exception {
		String seeded = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"stubs/standin-data/Art.Service.Product.Dto.Request.GoodsDetailRequest.json")), "UTF-8");
		// replace() does nothing silently if the file lacks the exact "600,800" text, and then
		// this case wouldn't be exercised.
		jobs.server().answer("Art.Service.Product.Dto.Request.GoodsDetailRequest", seeded.replace("\"Measure\":\"600,800\"", "\"Measure\":\"30\""));
		MallGoodsDetailActivity detail = start(MallGoodsDetailActivity.class, intent(MallGoodsDetailActivity.class).putExtra("ProductId", "4001"));
		waitFor(detail, "¥ 260");
		assertNotNull(findContaining(detail, "寿山石印章"));
	}

	@Test
	public void chatWithSellerAndReadConversations() {
		Login.as(10001);
		// what LoginActivity starts after a login: the profile, then the IM login
		Intent afterLogin = new Intent("com.brasaro.yishu.intentservice").putExtra("param", "after_login");
		// Runs the after-login handler synchronously; the test then idles until the IM login flag
		// is set.
		Robolectric.buildIntentService(IntentServiceInternet.class, afterLogin).create().handleIntent();
		Jobs.idleUntil(() -> Constants.isBaichuanLogined);

		MallGoodsDetailActivity detail = start(MallGoodsDetailActivity.class, intent(MallGoodsDetailActivity.class).putExtra("ProductId", "4001"));
		waitFor(detail, "¥ 260");
		detail.findViewById(R.id.detail_sixin).performClick();
		Intent chat = next(detail);
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		Activity chatting = start(ChattingActivity.class, chat);
		// The chat and, later, the conversation list both show the seller's IM id.
		assertNotNull(findContaining(chatting, "yishu20001"));

		MessageActivity messages = start(MessageActivity.class, intent(MessageActivity.class));
		Jobs.idleFor(100);
		assertNotNull(findContaining(messages, "yishu20001"));
	}

	@Test
	public void leaveTheHomeScreenWhileTheImLogsIn() {
		Login.as(10001);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
		// the message button logs in to the IM first; its answer comes after the screen is gone
		screen.get().findViewById(R.id.home_message).performClick();
		screen.pause().stop().destroy();
		Jobs.idleUntil(() -> Constants.isBaichuanLogined);
	}

	@Test
	public void chatWithoutImLogin() {
		Login.as(10001);
		MallGoodsDetailActivity detail = start(MallGoodsDetailActivity.class, intent(MallGoodsDetailActivity.class).putExtra("ProductId", "4001"));
		waitFor(detail, "¥ 260");
		detail.findViewById(R.id.detail_sixin).performClick();
		// Without the after-login step the IM is not set up, so chat and messages only show
		// toasts.
		assertEquals("未初始化", ShadowToast.getTextOfLatestToast());

		start(MessageActivity.class, intent(MessageActivity.class));
		assertEquals("未初始化成功，请重新登录后再试", ShadowToast.getTextOfLatestToast());
	}
}
