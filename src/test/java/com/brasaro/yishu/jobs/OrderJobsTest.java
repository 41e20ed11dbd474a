/*
 * Drives the order screens: the order list and its row actions, order confirmation and submission,
 * the order detail with payment and cancellation, and the shipment link. Every test logs in as
 * 10086 first. After each test, PayTask.resultStatus is set back to 6001, which the tests treat as
 * an unpaid payment answer, so a status set in one test does not carry into the next. The shared
 * helpers waitForRows and confirmOrderScreen wait for asynchronous loads to be bound before the
 * test reads or clicks anything. A test opens the next screen from the intent that was just
 * started.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.activity.PayWebViewActivity;
import com.brasaro.yishu.activity.UserOrderActivity;
import com.brasaro.yishu.activity.WuLiuActivity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Confirm an order, pay it, the order list, the order detail, the shipment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderJobsTest {

	/**
	 * Keys of the confirm, detail and payment requests, used to read the server's records and to
	 * override its answers.
	 */
	static final String CONFIRM = "Art.Service.Order.Dto.Request.api.OrderConfirmRequest";
	static final String DETAIL = "Art.Service.Order.Dto.Request.api.POrderInfoRequest";
	static final String PAYMENT = "Art.WebSite.Payment.Dto.Request.PaymentApiRequest";

	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		Login.as(10086);
	}

	@After
	public void unpaid() {
		// PayTask.resultStatus is static, so it would stay set across tests if it were not reset
		// here; 6001 is the answer that leads to no toast and leaves the order unpaid.
		PayTask.resultStatus = "6001";
	}

	@Test
	public void viewMyOrdersAndActOnThem() {
		// visible() attaches the screen to a window so that the list lays out and binds its rows,
		// which waitForRows then looks for.
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		View page = waitForRows(a);
		assertEquals("我的订单", text(a, R.id.tv_header_title));
		assertNotNull(find(page, "清代青花缠枝莲纹瓶"));
		// row() climbs from a found text to its enclosing row, so the status check applies to that
		// order only and not to any row on the page.
		assertNotNull(find(row(find(page, "和田玉籽料把件")), "已发货"));
		assertNotNull(find(row(find(page, "齐白石款虾趣图")), "立即付款"));
		assertNotNull(find(page, "订单已取消"));
		// 已发货的订单：确认收货
		View row = row(find(page, "和田玉籽料把件"));
		// Confirming receipt on the shipped row must send a ReceivedRequest with that row's order
		// number, SO20261214003.
		find(row, "确认收货").performClick();
		toast("确认收货成功");
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.ReceivedRequest").get(0).params.contains("SO20261214003"));
		// 待付款的订单：取消，选第一个理由
		find(row(find(page, "紫砂石瓢壶")), "取消订单").performClick();
		// The cancel button opens a PopupWindow of reasons, and done submits with the reason
		// already chosen, the first one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.done).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").get(0).params.contains("SO20261217004"));
		// The row is updated in place to cancelled once the cancel reply arrives, with no reload
		// of the list.
		Jobs.idleUntil(() -> find(row(find(page, "紫砂石瓢壶")), "订单已取消") != null);
		// 待付款的订单：付款 -> 确认订单
		find(row(find(page, "清代青花缠枝莲纹瓶")), "确认订单").performClick();
		assertEquals(OrderCommitActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void confirmReceiptRefused() {
		// With this refusal, the reply's ResponseMessage is shown as a toast and the row keeps its
		// shipped status.
		jobs.server().answer("Art.Service.Order.Dto.Request.api.ReceivedRequest",
				"{\"code\":500,\"result\":false,\"data\":{\"ResponseMessage\":\"订单状态已变更\"}}");
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		View row = row(find(waitForRows(a), "和田玉籽料把件"));
		find(row, "确认收货").performClick();
		toast("订单状态已变更");
		assertNotNull(find(row, "已发货"));
	}

	@Test
	public void loadMoreAgainAfterAFailedPage() {
		String key = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		android.support.v7.widget.RecyclerView list = waitForRows(a).findViewById(R.id.recycler_view);
		// Counting the requests already made lets the indexes below point at just the two
		// load-more requests, whatever the first load sent.
		int sent = jobs.server().requests(key).size();
		jobs.server().answer(key, "{\"code\":500,\"result\":false,\"data\":\"网络错误\"}");
		// On the 4000dp screen the whole list is visible, so reporting an idle scroll state is
		// enough to ask for the next page.
		list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
		Jobs.idleUntil(() -> jobs.server().requests(key).size() == sent + 1);
		Jobs.idleFor(300);
		list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
		Jobs.idleUntil(() -> jobs.server().requests(key).size() == sent + 2);
		// Both the failed request and the retry ask for page 2, so a failed page leaves the page
		// counter where it was.
		assertTrue(jobs.server().requests(key).get(sent).params.contains("\"CurrentPage\":2"));
		assertTrue(jobs.server().requests(key).get(sent + 1).params.contains("\"CurrentPage\":2"));
	}

	@Test
	public void confirmAndSubmitAnOrder() {
		OrderCommitActivity a = confirmOrder();
		// The typed note is sent joined with the chosen delivery text, as the contains check below
		// expects.
		type(a, R.id.edit_content, "请包装好");
		a.findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		String sent = jobs.server().requests(CONFIRM).get(0).params;
		// Expects the order number, the note joined with the delivery text, address id 1, and
		// PaymentMethodCode 1 followed at once by PayAmount 680, in that key order.
		assertTrue(sent, sent.contains("SO20261217004") && sent.contains("请包装好 配送方式：工作日、双休日都可送货") && sent.contains("\"AddrerssId\":1")
				&& sent.contains("\"PaymentMethodCode\":1,\"PayAmount\":680"));
		Intent detail = next(a);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("SO20261217004", detail.getStringExtra("order_id"));
		// After it opens the order detail, the confirm screen finishes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void payAllWithTheBalance() {
		OrderCommitActivity a = confirmOrder();
		// The balance of 1500.0 covers the price of 680, so choosing the balance brings the amount
		// shown down to ￥0.00.
		assertEquals("当前用户余额 ￥1500.0", text(a, R.id.money_txt));
		a.findViewById(R.id.money_click).performClick();
		assertEquals("￥0.00", text(a, R.id.tv_price));
		// the server's answer when the balance pays it all
		jobs.server().answer(CONFIRM, "{\"code\":200,\"result\":true,\"data\":{\"Status\":200,\"PaymentMethodCode\":102}}");
		a.findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交并支付成功", ShadowToast.getTextOfLatestToast());
		String sent = jobs.server().requests(CONFIRM).get(0).params;
		// PayAmount is still 680 while the amount shown is 0; only the method code changes, to
		// 102.
		assertTrue(sent, sent.contains("\"PaymentMethodCode\":102,\"PayAmount\":680"));
	}

	/** From 我的订单, 确认订单 on the unpaid order, until the address, coins, coupons and balance are in. */
	static OrderCommitActivity confirmOrder() {
		// Returns the activity alone; the controller is dropped when the caller has no need to
		// drive its lifecycle.
		return confirmOrderScreen().get();
	}

	/**
	 * Opens the list, taps confirm on the unpaid order, and builds the confirm screen from the
	 * intent that tap started. It returns the controller so that a caller can pause or resume the
	 * screen.
	 */
	static ActivityController<OrderCommitActivity> confirmOrderScreen() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		find(row(find(waitForRows(list), "紫砂石瓢壶")), "确认订单").performClick();
		ActivityController<OrderCommitActivity> c = Robolectric.buildActivity(OrderCommitActivity.class, next(list)).setup().visible();
		OrderCommitActivity a = c.get();
		// The address and the balance arrive in separate replies, so the test waits for both the
		// name and a non-empty balance text.
		Jobs.idleUntil(() -> text(a, R.id.addr_person).contains("张三")
				&& ((TextView) a.findViewById(R.id.money_txt)).getText().length() > 0);
		assertEquals("确认订单", text(a, R.id.tv_header_title));
		assertEquals("紫砂石瓢壶", text(a, R.id.d_goods_name));
		assertEquals("￥680", text(a, R.id.tv_price));
		assertEquals("1张可用", text(a, R.id.coupon_num));
		// 倒计时每秒一跳，跳过一次后才可提交
		Jobs.idleFor(1100);
		return c;
	}

	@Test
	public void rules_noAddressExpiredOrderAndCoinsWithCoupon() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		// This row's order has a deadline that has already passed, so its confirm screen shows
		// 订单已过期 on the buy button.
		find(row(find(waitForRows(list), "清代青花缠枝莲纹瓶")), "确认订单").performClick();
		OrderCommitActivity a = Robolectric.buildActivity(OrderCommitActivity.class, next(list)).setup().visible().get();
		TextView buy = a.findViewById(R.id.bt_homedetail_buy);
		// 付款期限已过
		Jobs.idleUntil(() -> "订单已过期".equals(buy.getText().toString()));
		buy.performClick();
		// The 200 ms idle gives any confirm request time to be sent, so the empty check that
		// follows means none was sent.
		Jobs.idleFor(200);
		assertTrue(jobs.server().requests(CONFIRM).isEmpty());
		// 金币与优惠券不能同时使用
		Jobs.idleUntil(() -> a.findViewById(R.id.jifen_click).getVisibility() == View.VISIBLE
				&& text(a, R.id.jifen_txt).startsWith("可用1500金币"));
		// With the coins taken, a tap on the coupon must be refused with the toast.
		a.findViewById(R.id.jifen_click).performClick();
		a.findViewById(R.id.coupon_txt).performClick();
		assertEquals("优惠券和金币不能同时使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payForAnOrder() {
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible();
		OrderDetailActivity a = c.get();
		TextView method = a.findViewById(R.id.odetail_zhifu_txt);
		Jobs.idleUntil(() -> "余额支付".equals(method.getText().toString()));
		// 改为支付宝
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		// In this popup, peisong_both picks 支付宝, peisong_left picks 网银在线 and peisong_right picks
		// 微信支付, as the text checks after each click show.
		popup().findViewById(R.id.peisong_both).performClick();
		Jobs.idleUntil(() -> "支付宝".equals(method.getText().toString()));
		// Changing the method is saved at once with OrderAddressRequest, which carries
		// PaymentMethodCode 1 for 支付宝.
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.OrderAddressRequest").get(0).params.contains("\"PaymentMethodCode\":1"));
		// 支付宝 stand-in 答未付款 (6001)：不提示，订单仍待付款
		ShadowToast.reset();
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(PAYMENT).isEmpty());
		assertTrue(jobs.server().requests(PAYMENT).get(0).params.contains("alipayApp"));
		// The 500 ms idle lets the payment answer be handled, so the null toast means no toast was
		// shown, not that the handling had not run yet.
		Jobs.idleFor(500);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The expected status text ends with a space.
		assertEquals("待付款 ", text(a, R.id.odetail_paixia));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pay_layout).getVisibility());
		// 回到订单时重新读取
		int loads = jobs.server().requests(DETAIL).size();
		// Pausing and then resuming must send a further detail request, so returning to the screen
		// reloads the order.
		c.pause().resume();
		Jobs.idleUntil(() -> jobs.server().requests(DETAIL).size() > loads);
		// 网银在线：打开支付页
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		popup().findViewById(R.id.peisong_left).performClick();
		Jobs.idleUntil(() -> "网银在线".equals(method.getText().toString()));
		a.findViewById(R.id.pay_topay).performClick();
		// The online-bank method opens the payment web page as an activity and does not itself
		// bring the payment count to 2 below.
		assertEquals(PayWebViewActivity.class.getName(), next(a).getComponent().getClassName());
		// 微信：预支付后调起微信 (stand-in 不付款)
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		popup().findViewById(R.id.peisong_right).performClick();
		Jobs.idleUntil(() -> "微信支付".equals(method.getText().toString()));
		a.findViewById(R.id.pay_topay).performClick();
		// Only the 支付宝 and 微信支付 clicks add payment requests, so the second one, at index 1, is the
		// one for 微信支付.
		Jobs.idleUntil(() -> jobs.server().requests(PAYMENT).size() == 2);
		assertTrue(jobs.server().requests(PAYMENT).get(1).params.contains("\"wechat\""));
	}

	@Test
	public void alipayAnswers_failedAndPaid() {
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible().get();
		TextView method = a.findViewById(R.id.odetail_zhifu_txt);
		Jobs.idleUntil(() -> "余额支付".equals(method.getText().toString()));
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		popup().findViewById(R.id.peisong_both).performClick();
		Jobs.idleUntil(() -> "支付宝".equals(method.getText().toString()));
		// Each status is set before its click: 4000 must toast about installing the client, 8000
		// must say the result is being confirmed, and 9000 must show no toast.
		PayTask.resultStatus = "4000";
		a.findViewById(R.id.pay_topay).performClick();
		toast("请确认是否成功安装支付宝客户端");
		PayTask.resultStatus = "8000";
		a.findViewById(R.id.pay_topay).performClick();
		toast("支付结果确认中");
		// 9000 已付款：不提示
		PayTask.resultStatus = "9000";
		ShadowToast.reset();
		a.findViewById(R.id.pay_topay).performClick();
		// Three clicks give three payment requests; the 500 ms idle then lets the 9000 answer be
		// handled before the null check.
		Jobs.idleUntil(() -> jobs.server().requests(PAYMENT).size() == 3);
		Jobs.idleFor(500);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewAnOrdersDetail() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		// A click on the whole row opens the detail with that order's number as order_id.
		row(find(waitForRows(list), "和田玉籽料把件")).performClick();
		Intent next = next(list);
		assertEquals("SO20261214003", next.getStringExtra("order_id"));
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().visible().get();
		TextView status = a.findViewById(R.id.odetail_order_status);
		Jobs.idleUntil(() -> "已发货".equals(status.getText().toString()));
		assertEquals("和田玉籽料把件", text(a, R.id.odetail_name));
		assertEquals("SO20261214003", text(a, R.id.dingdan_bianhao_txt));
		assertEquals("收货人：张三", text(a, R.id.addr_person));
		a.findViewById(R.id.ordertail_bottom_delay_receive).performClick();
		toast("设置延迟收货成功");
		a.findViewById(R.id.ordertail_bottom_wuliu).performClick();
		assertEquals(WuLiuActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.ordertail_bottom_receive).performClick();
		toast("确认收货成功");
		// After confirming receipt, the status text changes on the screen the test already holds.
		assertEquals("已收货", status.getText().toString());
	}

	@Test
	public void cancelAnUnpaidOrder_andServerRefusals() {
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible().get();
		Jobs.idleUntil(() -> "余额支付".equals(text(a, R.id.odetail_zhifu_txt)));
		// The refusal's message sits in data.CancelOrderResult.Message, and that is the toast
		// expected.
		jobs.server().answer("Art.Service.Order.Dto.Request.api.CancelOrderRequest",
				"{\"code\":500,\"result\":false,\"data\":{\"CancelOrderResult\":{\"Message\":\"订单已付款，不能取消\"}}}");
		a.findViewById(R.id.pay_topay1).performClick();
		popup().findViewById(R.id.done).performClick();
		toast("订单已付款，不能取消");
		jobs.server().answer("Art.Service.Order.Dto.Request.api.CancelOrderRequest", "{\"code\":200,\"result\":true,\"data\":{}}");
		a.findViewById(R.id.pay_topay1).performClick();
		popup().findViewById(R.id.done).performClick();
		toast("订单已取消");
		// The second cancel request, at index 1, carries the reason 再考虑下, the one chosen when done
		// is clicked without picking.
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").get(1).params.contains("再考虑下"));
	}

	/** The list page of the first tab (全部) once its rows are bound. */
	static View waitForRows(UserOrderActivity a) {
		// A one-element array, because the lambda cannot assign a local variable but can fill a
		// slot.
		View[] page = new View[1];
		Jobs.idleUntil(() -> {
			// Fragment 0 is the first tab, whose view may still be null while the screen starts;
			// the loop polls until the view exists and holds a known order.
			android.support.v4.app.Fragment f = a.getSupportFragmentManager().getFragments().get(0);
			page[0] = f.getView();
			return page[0] != null && find(page[0], "清代青花缠枝莲纹瓶") != null;
		});
		return page[0];
	}
}
