package com.brasaro.yishu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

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

/** J30–J34: confirm an order, pay it, the order list, the order detail, the shipment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderJobsTest {

	static final String CONFIRM = "Art.Service.Order.Dto.Request.api.OrderConfirmRequest";
	static final String DETAIL = "Art.Service.Order.Dto.Request.api.POrderInfoRequest";
	static final String PAYMENT = "Art.WebSite.Payment.Dto.Request.PaymentApiRequest";

	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		logInAs(RuntimeEnvironment.getApplication(), "10086", "tok-10086");
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
		// the loading dialogs are held in static fields: none stays for the next test
		Utility.dismissSmallProgressDialog();
		Utility.dismissProgressDialog();
	}

	/** What LoginActivity.saveUInfoAfterLogin leaves behind. */
	static void logInAs(android.content.Context c, String userId, String token) {
		Constants.UserId = Integer.parseInt(userId);
		Constants.UserToken = token;
		SharedHelper.getInstance(c).setUserId(userId);
		SharedHelper.getInstance(c).setUserToken(token);
	}

	@Test
	public void j32_viewMyOrdersAndActOnThem() {
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		View page = waitForRows(a);
		assertEquals("我的订单", ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString());
		assertNotNull(withText(page, "清代青花缠枝莲纹瓶"));
		assertNotNull(withText(rowOf(page, "和田玉籽料把件"), "已发货"));
		assertNotNull(withText(rowOf(page, "齐白石款虾趣图"), "立即付款"));
		assertNotNull(withText(page, "订单已取消"));
		// 已发货的订单：确认收货
		View row = rowOf(page, "和田玉籽料把件");
		withText(row, "确认收货").performClick();
		Jobs.idleUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.ReceivedRequest").get(0).params.contains("SO20261214003"));
		// 待付款的订单：取消，选第一个理由
		withText(rowOf(page, "紫砂石瓢壶"), "取消订单").performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.done).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").get(0).params.contains("SO20261217004"));
		Jobs.idleUntil(() -> withText(rowOf(page, "紫砂石瓢壶"), "订单已取消") != null);
		// 待付款的订单：付款 -> 确认订单
		withText(rowOf(page, "清代青花缠枝莲纹瓶"), "确认订单").performClick();
		assertEquals(OrderCommitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j32_confirmReceiptRefused() {
		jobs.server().answer("Art.Service.Order.Dto.Request.api.ReceivedRequest",
				"{\"code\":500,\"result\":false,\"data\":{\"ResponseMessage\":\"订单状态已变更\"}}");
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		View row = rowOf(waitForRows(a), "和田玉籽料把件");
		withText(row, "确认收货").performClick();
		Jobs.idleUntil(() -> "订单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(withText(row, "已发货"));
	}

	@Test
	public void j30_confirmAndSubmitAnOrder() {
		OrderCommitActivity a = confirmOrder();
		((TextView) a.findViewById(R.id.edit_content)).setText("请包装好");
		a.findViewById(R.id.tv_zhifu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.peisong_right).performClick();
		assertEquals("微信支付", ((TextView) a.findViewById(R.id.tv_zhifu)).getText().toString());
		jobs.server().answer(CONFIRM, "{\"code\":200,\"result\":true,\"data\":{\"Status\":200,\"Message\":\"订单提交成功\",\"PaymentMethodCode\":8}}");
		a.findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		String sent = jobs.server().requests(CONFIRM).get(0).params;
		assertTrue(sent, sent.contains("SO20261217004") && sent.contains("请包装好 配送方式：工作日、双休日都可送货") && sent.contains("\"AddrerssId\":1")
				&& sent.contains("\"PaymentMethodCode\":8,\"PayAmount\":680"));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("SO20261217004", detail.getStringExtra("order_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void j30_payAllWithTheBalance() {
		OrderCommitActivity a = confirmOrder();
		assertEquals("当前用户余额 ￥1500.0", ((TextView) a.findViewById(R.id.money_txt)).getText().toString());
		a.findViewById(R.id.money_click).performClick();
		assertEquals("￥0.00", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
		a.findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交并支付成功", ShadowToast.getTextOfLatestToast());
		String sent = jobs.server().requests(CONFIRM).get(0).params;
		assertTrue(sent, sent.contains("\"PaymentMethodCode\":102,\"PayAmount\":680"));
	}

	/** From 我的订单, 确认订单 on the unpaid order, until the address, coins, coupons and balance are in. */
	static OrderCommitActivity confirmOrder() {
		return confirmOrderScreen().get();
	}

	static ActivityController<OrderCommitActivity> confirmOrderScreen() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		withText(rowOf(waitForRows(list), "紫砂石瓢壶"), "确认订单").performClick();
		ActivityController<OrderCommitActivity> c = Robolectric.buildActivity(OrderCommitActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible();
		OrderCommitActivity a = c.get();
		Jobs.idleUntil(() -> ((TextView) a.findViewById(R.id.addr_person)).getText().toString().contains("张三")
				&& ((TextView) a.findViewById(R.id.money_txt)).getText().length() > 0);
		assertEquals("确认订单", ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals("紫砂石瓢壶", ((TextView) a.findViewById(R.id.d_goods_name)).getText().toString());
		assertEquals("￥680", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("1张可用", ((TextView) a.findViewById(R.id.coupon_num)).getText().toString());
		// 倒计时每秒一跳，跳过一次后才可提交
		Jobs.idleFor(1100);
		return c;
	}

	@Test
	public void j30_rules_noAddressExpiredOrderAndCoinsWithCoupon() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		withText(rowOf(waitForRows(list), "清代青花缠枝莲纹瓶"), "确认订单").performClick();
		OrderCommitActivity a = Robolectric.buildActivity(OrderCommitActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
		TextView buy = a.findViewById(R.id.bt_homedetail_buy);
		// 付款期限已过
		Jobs.idleUntil(() -> "订单已过期".equals(buy.getText().toString()));
		buy.performClick();
		Jobs.idleFor(200);
		assertTrue(jobs.server().requests(CONFIRM).isEmpty());
		// 金币与优惠券不能同时使用
		Jobs.idleUntil(() -> a.findViewById(R.id.jifen_click).getVisibility() == View.VISIBLE
				&& ((TextView) a.findViewById(R.id.jifen_txt)).getText().toString().startsWith("可用1500金币"));
		a.findViewById(R.id.jifen_click).performClick();
		a.findViewById(R.id.coupon_txt).performClick();
		assertEquals("优惠券和金币不能同时使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j31_payForAnOrder() {
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible();
		OrderDetailActivity a = c.get();
		TextView method = a.findViewById(R.id.odetail_zhifu_txt);
		Jobs.idleUntil(() -> "余额支付".equals(method.getText().toString()));
		// 改为支付宝
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.peisong_both).performClick();
		Jobs.idleUntil(() -> "支付宝".equals(method.getText().toString()));
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.OrderAddressRequest").get(0).params.contains("\"PaymentMethodCode\":1"));
		// 支付宝 stand-in 答未付款 (6001)：不提示，订单仍待付款
		ShadowToast.reset();
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(PAYMENT).isEmpty());
		assertTrue(jobs.server().requests(PAYMENT).get(0).params.contains("alipayApp"));
		Jobs.idleFor(500);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("待付款 ", ((TextView) a.findViewById(R.id.odetail_paixia)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.pay_layout).getVisibility());
		// 回到订单时重新读取
		int loads = jobs.server().requests(DETAIL).size();
		c.pause().resume();
		Jobs.idleUntil(() -> jobs.server().requests(DETAIL).size() > loads);
		// 网银在线：打开支付页
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.peisong_left).performClick();
		Jobs.idleUntil(() -> "网银在线".equals(method.getText().toString()));
		a.findViewById(R.id.pay_topay).performClick();
		assertEquals(PayWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 微信：预支付后调起微信 (stand-in 不付款)
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.peisong_right).performClick();
		Jobs.idleUntil(() -> "微信支付".equals(method.getText().toString()));
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> jobs.server().requests(PAYMENT).size() == 2);
		assertTrue(jobs.server().requests(PAYMENT).get(1).params.contains("\"wechat\""));
	}

	@Test
	public void j31_alipayAnswers_failedAndPaid() {
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible().get();
		TextView method = a.findViewById(R.id.odetail_zhifu_txt);
		Jobs.idleUntil(() -> "余额支付".equals(method.getText().toString()));
		a.findViewById(R.id.odetail_zhifu_recollect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.peisong_both).performClick();
		Jobs.idleUntil(() -> "支付宝".equals(method.getText().toString()));
		PayTask.resultStatus = "4000";
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> "请确认是否成功安装支付宝客户端".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.resultStatus = "8000";
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
		// 9000 已付款：不提示
		PayTask.resultStatus = "9000";
		ShadowToast.reset();
		a.findViewById(R.id.pay_topay).performClick();
		Jobs.idleUntil(() -> jobs.server().requests(PAYMENT).size() == 3);
		Jobs.idleFor(500);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j33_viewAnOrdersDetail() {
		jobs.server().answer(DETAIL, shipped());
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		rowOf(waitForRows(list), "和田玉籽料把件").performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("SO20261214003", next.getStringExtra("order_id"));
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().visible().get();
		TextView status = a.findViewById(R.id.odetail_order_status);
		Jobs.idleUntil(() -> "已发货".equals(status.getText().toString()));
		assertEquals("和田玉籽料把件", ((TextView) a.findViewById(R.id.odetail_name)).getText().toString());
		assertEquals("SO20261214003", ((TextView) a.findViewById(R.id.dingdan_bianhao_txt)).getText().toString());
		assertEquals("收货人：张三", ((TextView) a.findViewById(R.id.addr_person)).getText().toString());
		a.findViewById(R.id.ordertail_bottom_delay_receive).performClick();
		Jobs.idleUntil(() -> "设置延迟收货成功".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.ordertail_bottom_wuliu).performClick();
		assertEquals(WuLiuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ordertail_bottom_receive).performClick();
		Jobs.idleUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收货", status.getText().toString());
	}

	@Test
	public void j33_cancelAnUnpaidOrder_andServerRefusals() {
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", "SO20261216001").putExtra("type", 0)).setup().visible().get();
		Jobs.idleUntil(() -> "余额支付".equals(((TextView) a.findViewById(R.id.odetail_zhifu_txt)).getText().toString()));
		jobs.server().answer("Art.Service.Order.Dto.Request.api.CancelOrderRequest",
				"{\"code\":500,\"result\":false,\"data\":{\"CancelOrderResult\":{\"Message\":\"订单已付款，不能取消\"}}}");
		a.findViewById(R.id.pay_topay1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.done).performClick();
		Jobs.idleUntil(() -> "订单已付款，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		jobs.server().answer("Art.Service.Order.Dto.Request.api.CancelOrderRequest", "{\"code\":200,\"result\":true,\"data\":{}}");
		a.findViewById(R.id.pay_topay1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.done).performClick();
		Jobs.idleUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.CancelOrderRequest").get(1).params.contains("再考虑下"));
	}

	static String shipped() {
		return "{\"code\":200,\"result\":true,\"data\":{\"OrderInfo\":{\"SONumber\":\"SO20261214003\",\"Status\":100,\"StatusName\":\"待收货\","
				+ "\"ChannelId\":73,\"SOAmount\":0,\"ProductAmount\":2800,\"ShippingFee\":0,\"DiscountAmount\":0,\"PaidAmount\":2800,"
				+ "\"PaymentMethodCode\":1,\"PaymentMethodName\":\"支付宝\",\"ShippingContactWith\":\"张三\",\"ShippingPhone\":\"13800000000\","
				+ "\"ShippingAddress\":\"北京市东城区东直门大街1号\",\"ShippingAreaID\":110101,\"UserMemo\":\"\",\"WayBillCode\":\"YT1234567890\","
				+ "\"UnixSODate\":\"@now-259200\",\"UnixPayTradDate\":\"@now-240000\",\"DetailCollection\":[{\"ProdId\":\"2003\","
				+ "\"ProductName\":\"和田玉籽料把件\",\"ImageName\":\"/img/lot3.jpg\",\"MarketPrice\":\"5000\",\"ProductType\":1,"
				+ "\"PromotionId\":\"301\",\"Quantity\":1}]}}}";
	}

	/** The list page of the first tab (全部) once its rows are bound. */
	static View waitForRows(UserOrderActivity a) {
		View[] page = new View[1];
		Jobs.idleUntil(() -> {
			android.support.v4.app.Fragment f = a.getSupportFragmentManager().getFragments().get(0);
			page[0] = f.getView();
			return page[0] != null && withText(page[0], "清代青花缠枝莲纹瓶") != null;
		});
		return page[0];
	}

	/** The row (child of the list) that shows the given goods name. */
	static View rowOf(View page, String goods) {
		return rowOf(page, goods, android.support.v7.widget.RecyclerView.class);
	}

	static View rowOf(View page, String goods, Class<? extends ViewGroup> list) {
		View v = withText(page, goods);
		while (!list.isInstance(v.getParent())) {
			v = (View) v.getParent();
		}
		return v;
	}

	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
