/*
 * Drives the mall screens under Robolectric against the server held by the jobs rule, which
 * records each request under its key and can be told to answer a key with a given body. Each test
 * starts logged out, then either opens the main screen's mall tab through mallTab or builds one
 * mall screen directly. It then clicks views and checks both what is shown and the params of the
 * requests recorded. A hop between screens takes the intent the current screen just started (next)
 * and builds the target from it with start, which first checks that the intent names the expected
 * class. Tests that change an answer do so before they build or click whatever sends that request.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.findContaining;
import static com.brasaro.yishu.testing.Screens.intent;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.tap;
import static com.brasaro.yishu.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.ProprietaryEventActivity;
import com.brasaro.yishu.activity.ProprietaryEveryDaySpecialActivity;
import com.brasaro.yishu.activity.ProprietaryFragmentActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallIndexActivity;
import com.brasaro.yishu.activity.ProprietaryMasterSpecialActivity;
import com.brasaro.yishu.activity.YBuySearchActivity;
import com.brasaro.yishu.activity.YSearchListActivity;
import com.brasaro.yishu.fragment.HomeMallFragment;
import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The mall (tab 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallJobsTest {

	/**
	 * Request keys that several tests look up through sent; each must match exactly the key the
	 * server stores that request under.
	 */
	private static final String PRODUCTS = "Art.Service.Product.Dto.Api.DealersAllProductRequest";
	private static final String ORDER = "Art.Service.Order.Dto.Request.api.CreateOrderRequest";

	/**
	 * Supplies the server for every test; jobs.server() gives both the recorded requests and the
	 * answer overrides.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void noSession() {
		// Every test begins with no user, so a test that buys must call Login.as itself; buyRules
		// relies on this to see the login screen on its first click.
		Login.logOut();
	}

	/**
	 * Fails at the wrong hop rather than later: the intent must name the expected screen's class
	 * before that screen is built and set up. The intent must carry an explicit component for this
	 * check to work.
	 */
	private static <T extends Activity> T start(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Returns the requests recorded under key in the order they were sent, so get(0) is the first
	 * one and size() counts how many have gone out.
	 */
	private List<StandInServer.Request> sent(String key) {
		return jobs.server().requests(key);
	}

	/**
	 * Clicks the mall tab and then idles until one product title is on screen and at least one
	 * guess-you-like request has been recorded. Callers can then read the home's first requests by
	 * index without waiting themselves.
	 */
	private MainActivity mallTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_mall).performClick();
		Jobs.idleUntil(() -> findContaining(main, "黄铜镇纸") != null && sent("Art.Service.Product.Dto.Api.GuessUserLikeProductsRequest").size() > 0);
		return main;
	}

	@Test
	public void browseTheMallHome() {
		MainActivity main = mallTab();
		// The mall home must ask for its ads with AppAdType 4 in its first ad request.
		assertTrue(sent("Art.Service.CMS.Dto.Request.AppAdCommonRequest").get(0).params.contains("\"AppAdType\":4"));
		// The two products requests are told apart by their flags: the first carries IsOnlyNew and
		// the second IsOnlyHot, so this also fixes the order in which the home sends them.
		assertTrue(sent(PRODUCTS).get(0).params.contains("IsOnlyNew"));
		assertTrue(sent(PRODUCTS).get(1).params.contains("IsOnlyHot"));
		assertNotNull(findContaining(main, "竹雕笔筒"));

		// Tapping a product title starts the detail screen, and that screen receives the product's
		// id as the string extra goodsId.
		tap(main, "黄铜镇纸");
		assertEquals("3003", start(next(main), ProprietaryMallDetailActivity.class).getIntent().getStringExtra("goodsId"));
	}

	/**
	 * The 4000dp-tall screen is used here, as in the paging test, so that the whole home list fits
	 * on screen.
	 */
	@Test
	@Config(qualifiers = "h4000dp")
	public void theMallHomeOpensWhenTheProductsReplyHasNoData() {
		// Set before mallTab builds the screen: the products request succeeds but has no data
		// field, and the test passes only if the home still shows that title.
		jobs.server().answer(PRODUCTS, "{\"code\":200,\"result\":true}");
		assertNotNull(findContaining(mallTab(), "竹雕笔筒"));
	}

	@Test
	@Config(qualifiers = "h4000dp")
	public void afterTheLastPageARefreshPagesOnAgain() {
		// The count of these requests traces the paging: 1 after mallTab, 2 after the first scroll
		// (page 2, the last), 3 after the refresh, and 4 after the next scroll.
		String like = "Art.Service.Product.Dto.Api.GuessUserLikeProductsRequest";
		// Picks the HomeMallFragment from the main screen's fragments; get() throws if none is
		// attached, and the view it holds is where the list and the pull frame live.
		View page = mallTab().getSupportFragmentManager().getFragments().stream()
				.filter(HomeMallFragment.class::isInstance).findFirst().get().getView();
		RecyclerView list = page.findViewById(R.id.recycler_view);
		// the whole list is on screen: a scroll down asks for page 2, which is the last
		scrollDown(list);
		Jobs.idleUntil(() -> sent(like).size() == 2);
		// The 300 ms idle lets the reply to page 2 be bound before the refresh starts, so the
		// refresh does not overlap a load that is still running.
		Jobs.idleFor(300);
		PtrFrameLayout pull = page.findViewById(R.id.rotate_header_web_view_frame);
		// Reads the frame's mPtrHandler field by reflection and calls onRefreshBegin on it, which
		// starts a refresh without simulating a drag.
		ReflectionHelpers.<PtrHandler>getField(pull, "mPtrHandler").onRefreshBegin(pull);
		Jobs.idleUntil(() -> sent(like).size() == 3);
		Jobs.idleFor(300);
		scrollDown(list);
		Jobs.idleUntil(() -> sent(like).size() == 4);
		// Because the refresh reset paging, the scroll after the last page asks again for page 2.
		assertTrue(sent(like).get(3).params.contains("\"CurrentPage\":2"));
	}

	/**
	 * Calls RecyclerView's dispatchOnScrolled by reflection with dx 0 and dy 10, so scroll
	 * listeners see a downward move while the layout itself does not move.
	 */
	private static void scrollDown(RecyclerView list) {
		ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled",
				ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 10));
	}

	@Test
	public void browseMallCategoryAndChannel() {
		MainActivity main = mallTab();
		// The painting category opens the category screen, whose products request must be the most
		// recent one and must carry CategoryId 2.
		main.findViewById(R.id.proprietary_mall_painting).performClick();
		ProprietaryMallIndexActivity category = start(next(main), ProprietaryMallIndexActivity.class);
		waitFor(category, "景德镇手绘茶杯");
		assertTrue(sent(PRODUCTS).get(sent(PRODUCTS).size() - 1).params.contains("\"CategoryId\":2"));

		// This click and the 更多 tap below are made on the main screen that is still open, not on
		// the screens that were started from it.
		main.findViewById(R.id.proprietary_mall_hot_goods).performClick();
		ProprietaryEventActivity hot = start(next(main), ProprietaryEventActivity.class);
		waitFor(hot, "竹雕笔筒");
		assertTrue(sent("Art.Service.Product.Dto.Api.DealersHotAreaProductsRequest").size() > 0);

		tap(main, "更多");
		ProprietaryFragmentActivity more = start(next(main), ProprietaryFragmentActivity.class);
		waitFor(more, "宋锦手工笔记本");
		// Taken after the list loads, so index before is the first products request caused by the
		// price header click, and it must ask for PriceAsc. The params are passed as the failure
		// message.
		int before = sent(PRODUCTS).size();
		more.findViewById(R.id.proprietary_list_tv_price).performClick();
		Jobs.idleUntil(() -> sent(PRODUCTS).size() > before);
		assertTrue(sent(PRODUCTS).get(before).params, sent(PRODUCTS).get(before).params.contains("PriceAsc"));
	}

	@Test
	public void dailySpecialsAndMasterSpecials() {
		// Buying from the daily specials needs a user; the reply to the order request supplies the
		// orderId extra that is checked below.
		Login.as(10001);
		ProprietaryEveryDaySpecialActivity daily = Robolectric.buildActivity(ProprietaryEveryDaySpecialActivity.class, intent(ProprietaryEveryDaySpecialActivity.class)).setup().get();
		waitFor(daily, "宋锦手工笔记本");
		((ListView) daily.findViewById(R.id.lvList)).getChildAt(0).findViewById(R.id.tv_buy).performClick();
		// The order screen is started only after the order request is answered, so the test waits
		// for a started activity before calling next.
		Jobs.idleUntil(() -> shadowOf(daily).peekNextStartedActivity() != null);
		Intent order = next(daily);
		assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("SO20261217001", order.getStringExtra("orderId"));
		// The order request names the product of the first row, 3001.
		assertTrue(sent(ORDER).get(0).params.contains("3001"));

		ProprietaryMasterSpecialActivity master = Robolectric.buildActivity(ProprietaryMasterSpecialActivity.class,
				intent(ProprietaryMasterSpecialActivity.class).putExtra("specialId", 1)).setup().get();
		waitFor(master, "大师紫砂壶");
		TextView praise = master.findViewById(R.id.praise);
		// The praise count moves from 12 to 13 on the click itself, before the praise request is
		// seen. The request follows asynchronously and must name 3101.
		assertEquals("12", praise.getText().toString());
		praise.performClick();
		assertEquals("13", praise.getText().toString());
		Jobs.idleUntil(() -> sent("Art.Service.Promotion.Dto.SpecialPraseRequest").size() > 0);
		assertTrue(sent("Art.Service.Promotion.Dto.SpecialPraseRequest").get(0).params.contains("3101"));
	}

	@Test
	public void masterSpecialAtNoPriceLeavesNoLoadingDialog() throws Exception {
		Login.as(10001);
		// Reads the seeded reply from a path that is relative to the process working directory.
		String seeded = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"stubs/standin-data/Art.Service.Promotion.Dto.WorthBuyingMasterProductRequest.json")), "UTF-8");
		// A textual replace: if the seeded file spells the price differently, nothing is replaced
		// and the reply keeps its seeded price.
		jobs.server().answer("Art.Service.Promotion.Dto.WorthBuyingMasterProductRequest", seeded.replace("\"Price\":\"1880\"", "\"Price\":\"0\""));
		ProprietaryMasterSpecialActivity master = Robolectric.buildActivity(ProprietaryMasterSpecialActivity.class,
				intent(ProprietaryMasterSpecialActivity.class).putExtra("specialId", 1)).setup().get();
		waitFor(master, "大师紫砂壶");
		// Paying a product priced 0 must show the busy toast, and the most recent dialog, taken to
		// be the loading one, must be closed.
		master.findViewById(R.id.master_ad_btn_pay).performClick();
		toast("系统繁忙暂时无法下单");
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void viewMallProductAndBuy() {
		Login.as(10001);
		ProprietaryMallDetailActivity detail = Robolectric.buildActivity(ProprietaryMallDetailActivity.class,
				intent(ProprietaryMallDetailActivity.class).putExtra("goodsId", "3001")).setup().get();
		waitFor(detail, "苏州宋锦封面");
		detail.findViewById(R.id.worth_to_buy_detail_buy).performClick();
		Jobs.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = next(detail);
		assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("SO20261217001", order.getStringExtra("orderId"));
		// The goodsPrice extra is passed to the order screen as the string "88".
		assertEquals("88", order.getStringExtra("goodsPrice"));
	}

	@Test
	public void aProductsPageViewIsCountedOverHttps() {
		// With the rule switched to HTTPS only, just opening the detail page has to produce the
		// beacon that waitForBeacon waits for.
		jobs.overHttpsOnly();
		waitFor(Robolectric.buildActivity(ProprietaryMallDetailActivity.class,
				intent(ProprietaryMallDetailActivity.class).putExtra("goodsId", "3001")).setup().get(), "苏州宋锦封面");
		jobs.waitForBeacon();
	}

	@Test
	public void buyAnItemWithoutPrice() {
		Login.as(10001);
		// A detail reply with a name and stock of 1 but no price: buying must show the busy toast
		// and send no order request at all.
		jobs.server().answer("Art.Service.Product.Dto.Request.WorthGoodsDetailRequest",
				"{\"code\":200,\"result\":true,\"data\":{\"Entity\":{\"Name\":\"黄铜镇纸\",\"InventoryCount\":1}}}");
		ProprietaryMallDetailActivity detail = Robolectric.buildActivity(ProprietaryMallDetailActivity.class,
				intent(ProprietaryMallDetailActivity.class).putExtra("goodsId", "3001")).setup().get();
		waitFor(detail, "黄铜镇纸");
		detail.findViewById(R.id.worth_to_buy_detail_buy).performClick();
		toast("系统繁忙暂时无法下单");
		assertTrue(sent(ORDER).isEmpty());
	}

	@Test
	public void buyRules() {
		ProprietaryMallDetailActivity detail = Robolectric.buildActivity(ProprietaryMallDetailActivity.class,
				intent(ProprietaryMallDetailActivity.class).putExtra("goodsId", "3001")).setup().get();
		waitFor(detail, "苏州宋锦封面");
		// Logged out, the buy button starts the login screen instead of sending an order.
		detail.findViewById(R.id.worth_to_buy_detail_buy).performClick();
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

		Login.as(10001);
		// Each answer is set before its click. StatusCode -10 must give the toast with its
		// trailing space, and the reply with code 500 and StatusCode -1 must give 下单失败.
		jobs.server().answer(ORDER, "{\"code\":400,\"result\":false,\"data\":{\"StatusCode\":-10}}");
		detail.findViewById(R.id.worth_to_buy_detail_buy).performClick();
		toast("抢光啦 ");
		jobs.server().answer(ORDER, "{\"code\":500,\"result\":false,\"data\":{\"StatusCode\":-1}}");
		detail.findViewById(R.id.worth_to_buy_detail_buy).performClick();
		toast("下单失败");
	}

	@Test
	public void searchMallGoods() {
		MainActivity main = mallTab();
		// The header's right icon opens the goods search screen, which must show 青花瓷 once its load
		// is done.
		main.findViewById(R.id.iv_header_right).performClick();
		YBuySearchActivity search = start(next(main), YBuySearchActivity.class);
		waitFor(search, "青花瓷");

		type(search, R.id.buysearch_et_search, "紫砂壶");
		search.findViewById(R.id.buysearch_tv_sousuo).performClick();
		// The search button starts the results screen at once, carrying the typed keyword as
		// keyname.
		Intent results = next(search);
		assertEquals(YSearchListActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("紫砂壶", results.getStringExtra("keyname"));

		YSearchListActivity list = start(results, YSearchListActivity.class);
		waitFor(list, "紫砂石瓢壶");
		// The results screen sends the keyword on to the product search request.
		assertTrue(sent("Art.Search.Dto.ProductSearchRequest").get(0).params.contains("紫砂壶"));
		tap(list, "紫砂石瓢壶");
		// Tapping a result starts a screen with that result's goodsId, 3005.
		assertEquals("3005", next(list).getStringExtra("goodsId"));
	}

	@Test
	public void tapTheHistoryFooterBesideItsLabel() {
		YBuySearchActivity search = Robolectric.buildActivity(YBuySearchActivity.class, intent(YBuySearchActivity.class)).setup().get();
		// Typing one character fills the history list, and the last position there holds a footer;
		// a click on it must start no screen.
		type(search, R.id.buysearch_et_search, "紫");
		ListView history = search.findViewById(R.id.buysearch_listview);
		shadowOf(history).performItemClick(history.getCount() - 1);
		assertEquals(null, next(search));
	}

	@Test
	public void emptyKeyword() {
		YBuySearchActivity search = Robolectric.buildActivity(YBuySearchActivity.class, intent(YBuySearchActivity.class)).setup().get();
		// A search with an empty keyword shows the toast and starts nothing.
		search.findViewById(R.id.buysearch_tv_sousuo).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(search));
	}
}
