/*
 * Robolectric tests drive the app's after-sale screens: shipment tracking, goods review, refund
 * requests and cancellation, return shipping, delivery addresses and coupons. Each test builds an
 * activity, idles until the fake server's data is drawn, clicks views, takes the Intent the screen
 * started and builds the next activity from it. Outcomes are checked through toasts, screen text
 * and the params of requests that the rule's server recorded. The helpers pick and drag imitate
 * finger gestures on wheel pickers, and master builds the RMA master reply that the return test
 * feeds to the detail screen.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.row;
import static com.brasaro.yishu.testing.Screens.tap;
import static com.brasaro.yishu.jobs.OrderJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AddOrEditAddressAcitivity;
import com.brasaro.yishu.activity.AddressManagmentAcitivity;
import com.brasaro.yishu.activity.AddressManagmentFromOrderAcitivity;
import com.brasaro.yishu.activity.AfterSaleServiceActivity;
import com.brasaro.yishu.activity.GoodsEvaluateActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MyCouponActivity2;
import com.brasaro.yishu.activity.MyCouponHistoryActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.RefundDetailActivity;
import com.brasaro.yishu.activity.RefundInputWuliuActivity;
import com.brasaro.yishu.activity.RefundNewActivity;
import com.brasaro.yishu.activity.SeeLogisticsActivity;
import com.brasaro.yishu.activity.UserOrderActivity;
import com.brasaro.yishu.activity.WuLiuActivity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.view.CityPicker;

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

/** The shipment, reviews, refunds and returns, addresses, coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AfterSaleJobsTest {

	/**
	 * The refund application and the return waybill submission both go out as this request type,
	 * so both are checked through it and the refusal test overrides its reply.
	 */
	static final String SAVE_RMA = "Art.Service.RMA.Dto.Request.Api.SaveRMAMasterApiRequest";
	/**
	 * The return test replaces this reply with master(...) before each detail screen is built, so
	 * the screen loads the state that step needs.
	 */
	static final String RMA_MASTER = "Art.Service.RMA.Dto.Request.Api.RMAMasterApiRequest";

	/**
	 * Each test gets its own server from this rule. answer replaces the reply for a request type,
	 * and requests lists what the app sent in order, with params as text that the asserts search
	 * with contains.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		// Every test starts as user 10086, and this runs before any activity is built.
		Login.as(10086);
	}

	@Test
	public void trackAShipment() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		// row climbs from the matched title to its list row, so the button clicked belongs to that
		// order and not to another row with the same label.
		find(row(find(waitForRows(list), "和田玉籽料把件")), "查看物流").performClick();
		Intent next = next(list);
		assertEquals(WuLiuActivity.class.getName(), next.getComponent().getClassName());
		WuLiuActivity a = Robolectric.buildActivity(WuLiuActivity.class, next).setup().visible().get();
		View screen = a.getWindow().getDecorView();
		// The trace loads asynchronously, so the test idles until the newest entry is drawn before
		// checking the older entry and the carrier line.
		Jobs.idleUntil(() -> find(screen, "北京东城区派件中") != null);
		assertNotNull(find(screen, "杭州已揽收"));
		assertNotNull(find(screen, "圆通速递:YT1234567890"));
		assertFalse(a.findViewById(R.id.failed_wuliu_tv).isShown()); // the notice belongs to an empty trace
		assertEquals("和田玉籽料把件", text(a, R.id.d_goods_name));
		// The tapped order's number must be in the logistics query, proving the trace belongs to
		// that order.
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.LogisticsInfoKuaiDi100Request").get(0).params.contains("SO20261214003"));
	}

	@Test
	public void reviewAPurchasedItem() {
		UserOrderActivity list = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		find(row(find(waitForRows(list), "手工錾刻银壶")), "待评价").performClick();
		Intent next = next(list);
		assertEquals(GoodsEvaluateActivity.class.getName(), next.getComponent().getClassName());
		GoodsEvaluateActivity a = Robolectric.buildActivity(GoodsEvaluateActivity.class, next).setup().visible().get();
		// 空评价
		a.findViewById(R.id.btn_publish).performClick();
		// The empty-content check must fire before any network call, which the empty request list
		// below confirms.
		assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CommentAddRequest").isEmpty());
		// 点已显示的第五颗星 (好评)，写评价，发表
		View stars = a.findViewById(R.id.ratingBar);
		// 95 dp converted to pixels, for example 190 px at density 2, lands on the fifth star and
		// is expected to arrive as CommentLevel 10.
		float x = 95 * stars.getResources().getDisplayMetrics().density;
		// A DOWN and an UP at the same point form one tap; y is 5 px, inside the top of the bar.
		stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
		type(a, R.id.edit_content, "包装很好，银壶精致");
		a.findViewById(R.id.btn_publish).performClick();
		toast("评论成功");
		String sent = jobs.server().requests("Art.Service.Customer.Dto.Api.CommentAddRequest").get(0).params;
		// The sent body is the assert message, so a failure prints what was actually sent.
		assertTrue(sent, sent.contains("SO20261210005") && sent.contains("\"Type\":9") && sent.contains("\"CommentLevel\":10")
				&& sent.contains("包装很好"));
		// After publishing, the screen opens the goods detail for product 2005 of the reviewed
		// order.
		Intent goods = next(a);
		assertEquals(MallGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("2005", goods.getStringExtra("ProductId"));
	}

	@Test
	public void requestARefundAndFollowIt() {
		AfterSaleServiceActivity list = Robolectric.buildActivity(AfterSaleServiceActivity.class).setup().visible().get();
		// Fragment 0 holds the orders open for after-sale, and its own view is searched rather
		// than the activity's root.
		View screen = list.getSupportFragmentManager().getFragments().get(0).getView();
		Jobs.idleUntil(() -> find(screen, "和田玉籽料把件") != null);
		// Passing ListView.class makes row stop at the list item, so the refund button is the one
		// in that item.
		find(row(find(screen, "和田玉籽料把件"), ListView.class), "申请退款").performClick();
		// The refund screen starts only after asynchronous work, so the test waits until a started
		// activity is queued before next reads it.
		Jobs.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent next = next(list);
		assertEquals(RefundNewActivity.class.getName(), next.getComponent().getClassName());
		RefundNewActivity refund = Robolectric.buildActivity(RefundNewActivity.class, next).setup().visible().get();
		// Wheel index 3 selects the damage reason, which the following assert shows in the field.
		pick(refund, R.id.tuihuoyuanyin_txt, 3);
		assertEquals("质量问题/藏品破损", text(refund, R.id.tuihuoyuanyin_txt));
		type(refund, R.id.tuihuoshuoming_txt, "瓶口有裂");
		refund.findViewById(R.id.refund_submit).performClick();
		// The detail screen opens only after the save reply, so the recorded request is read once
		// a start is queued.
		Jobs.idleUntil(() -> shadowOf(refund).peekNextStartedActivity() != null);
		String sent = jobs.server().requests(SAVE_RMA).get(0).params;
		assertTrue(sent, sent.contains("SO20261214003") && sent.contains("藏品破损") && sent.contains("瓶口有裂"));
		Intent detail = next(refund);
		// The RMA number from the save reply is passed on as mRMANumber.
		assertEquals("RMA20261217001", detail.getStringExtra("mRMANumber"));
		// 售后详情：等卖家处理，买家可取消
		RefundDetailActivity d = Robolectric.buildActivity(RefundDetailActivity.class, detail).setup().visible().get();
		TextView number = d.findViewById(R.id.refund_buyer_tv2);
		// Cancel is pressed only after the detail shows that number, so it acts on a loaded
		// record.
		Jobs.idleUntil(() -> "编号：RMA20261217001".equals(number.getText().toString()));
		d.findViewById(R.id.refund_detail_cancle).performClick();
		toast("取消成功");
		// After a successful cancel, the status line changes, and the status update carries the
		// same RMA number.
		assertEquals("买家取消了申请", text(d, R.id.refund_buyer_tv1_above));
		assertTrue(jobs.server().requests("Art.Service.RMA.Dto.UpdateRMAMasterStatusRequest").get(0).params.contains("RMA20261217001"));
	}

	@Test
	public void sendTheGoodsBackAndTrackThem() {
		AfterSaleServiceActivity list = Robolectric.buildActivity(AfterSaleServiceActivity.class).setup().visible().get();
		// Tapping the record tab shows fragment 1, which lists existing after-sale requests.
		list.findViewById(R.id.afterservice_tv_refundrecord).performClick();
		View screen = list.getSupportFragmentManager().getFragments().get(1).getView();
		Jobs.idleUntil(() -> find(screen, "手工錾刻银壶") != null);
		find(row(find(screen, "手工錾刻银壶"), ListView.class), "查看详情").performClick();
		Intent next = next(list);
		assertEquals("RMA20261212001", next.getStringExtra("mRMANumber"));
		// The empty waybill makes the detail offer the waybill-entry action rather than logistics.
		// The reply must be set before the screen is built because it loads on setup.
		jobs.server().answer(RMA_MASTER, master(""));
		RefundDetailActivity d = Robolectric.buildActivity(RefundDetailActivity.class, next).setup().visible().get();
		TextView seller = d.findViewById(R.id.refund_seller_tv);
		// The seller's return address comes from master, so its appearance marks the reply as
		// loaded.
		Jobs.idleUntil(() -> seller.getText().toString().contains("杭州市西湖区文三路1号"));
		d.findViewById(R.id.refund_detail_submit).performClick();
		Intent input = next(d);
		assertEquals(RefundInputWuliuActivity.class.getName(), input.getComponent().getClassName());
		RefundInputWuliuActivity w = Robolectric.buildActivity(RefundInputWuliuActivity.class, input).setup().visible().get();
		// The carrier list must have been requested, and a further 100 ms idle passes, before the
		// form is filled.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Basis.Dto.ShipViaRequest").isEmpty());
		Jobs.idleFor(100);
		// 物流公司无法匹配
		type(w, R.id.wuliudanhao_txt, "SF1000000001");
		w.findViewById(R.id.refund_submit).performClick();
		// A waybill with no matched carrier is refused by a toast, before any save.
		assertEquals("您没有填写物流公司或物流公司匹配不到!", ShadowToast.getTextOfLatestToast());
		// Wheel index 1 selects 顺丰速运, which is expected to be sent as ShipViaId 1.
		pick(w, R.id.wuliugongsi_arrow, 1);
		assertEquals("顺丰速运", text(w, R.id.wuliugongsi_txt));
		w.findViewById(R.id.refund_submit).performClick();
		// The input screen finishes after a successful save, so waiting on that guarantees the
		// request was recorded.
		Jobs.idleUntil(w::isFinishing);
		String sent = jobs.server().requests(SAVE_RMA).get(0).params;
		assertTrue(sent, sent.contains("RMA20261212001") && sent.contains("SF1000000001") && sent.contains("\"ShipViaId\":1"));
		// 已退货：查看退货物流
		jobs.server().answer(RMA_MASTER, master("SF1000000001"));
		RefundDetailActivity d2 = Robolectric.buildActivity(RefundDetailActivity.class, next).setup().visible().get();
		TextView button = d2.findViewById(R.id.refund_detail_submit);
		// The submit button is relabelled to view logistics once a waybill exists, and tapping it
		// opens the logistics screen.
		Jobs.idleUntil(() -> "查看物流".equals(button.getText().toString()));
		button.performClick();
		Intent see = next(d2);
		assertEquals(SeeLogisticsActivity.class.getName(), see.getComponent().getClassName());
		SeeLogisticsActivity s = Robolectric.buildActivity(SeeLogisticsActivity.class, see).setup().visible().get();
		Jobs.idleUntil(() -> find(s.getWindow().getDecorView(), "杭州已签收") != null);
		assertEquals("承运来源：顺丰速运", text(s, R.id.seelogistics_tv_source));
		// The return trace is looked up by the waybill code, not by order number.
		assertTrue(jobs.server().requests("Art.Service.Order.Dto.Request.api.LogisticsInfoByWayBillCodeRequest").get(0).params.contains("SF1000000001"));
	}

	@Test
	public void rules_reasonRequiredLongTextAndRefusal() {
		// The refund screen is built directly with the order, product and price extras, without
		// the list before it.
		RefundNewActivity refund = Robolectric.buildActivity(RefundNewActivity.class, new Intent()
				.putExtra("mSONumber", "SO20261214003").putExtra("mProdId", "2003").putExtra("mLastPrice", "2800")).setup().visible().get();
		refund.findViewById(R.id.refund_submit).performClick();
		// With no reason chosen, the reason check fires first.
		assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
		pick(refund, R.id.tuihuoyuanyin_txt, 1);
		StringBuilder longText = new StringBuilder();
		// 201 characters is one over the 200 limit that the toast below states.
		for (int i = 0; i < 201; i++) {
			longText.append('字');
		}
		type(refund, R.id.tuihuoshuoming_txt, longText);
		refund.findViewById(R.id.refund_submit).performClick();
		assertEquals("退货说明不超过200字！", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the server.
		assertTrue(jobs.server().requests(SAVE_RMA).isEmpty());
		// The transport succeeds (code 200, result true) but data.Result is false, so the screen
		// must show ResultMessage and stay put.
		jobs.server().answer(SAVE_RMA, "{\"code\":200,\"result\":true,\"data\":{\"Result\":false,\"ResultMessage\":\"该订单已申请过售后\"}}");
		type(refund, R.id.tuihuoshuoming_txt, "不想要了");
		refund.findViewById(R.id.refund_submit).performClick();
		toast("该订单已申请过售后");
		// next gives null here, meaning no activity was started after the refusal.
		assertNull(next(refund));
	}

	@Test
	public void manageDeliveryAddresses() {
		AddressManagmentAcitivity a = Robolectric.buildActivity(AddressManagmentAcitivity.class).setup().visible().get();
		ListView list = a.findViewById(R.id.lvAddress);
		// The two rows are read by position, so the wait is on both being laid out.
		Jobs.idleUntil(() -> list.getChildCount() == 2);
		assertNotNull(find(list.getChildAt(0), "张三"));
		assertNotNull(find(list.getChildAt(1), "李四"));
		// 设为默认
		list.getChildAt(1).findViewById(R.id.tvIsDefault).performClick();
		toast("设置成功");
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.AddressSetDefaultRequest").get(0).params.contains("\"AddressId\":2"));
		// 编辑
		list.getChildAt(0).findViewById(R.id.edit).performClick();
		Intent edit = next(a);
		AddOrEditAddressAcitivity e = Robolectric.buildActivity(AddOrEditAddressAcitivity.class, edit).setup().visible().get();
		assertEquals("张三", text(e, R.id.address_edit_name));
		type(e, R.id.address_edit_phone, "13800000001");
		e.findViewById(R.id.address_edit_save).performClick();
		toast("保存成功");
		String updated = jobs.server().requests("Art.Service.Customer.Dto.Api.AddressUpdateRequest").get(0).params;
		assertTrue(updated, updated.contains("\"AddressId\":1") && updated.contains("13800000001") && updated.contains("东直门大街1号"));
		// 新增：地区从城市选择器选
		a.findViewById(R.id.rlAddAddressBottom).performClick();
		AddOrEditAddressAcitivity n = Robolectric.buildActivity(AddOrEditAddressAcitivity.class, next(a)).setup().visible().get();
		type(n, R.id.address_edit_name, "王五");
		type(n, R.id.address_edit_phone, "13700000000");
		type(n, R.id.address_edit_detail, "文三路1号");
		n.findViewById(R.id.address_edit_save).performClick();
		// Name, phone and street alone are refused while no area is chosen.
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
		View area = n.findViewById(R.id.address_edit_area);
		// Only an ACTION_UP is dispatched to the area field, after which the picker is read from
		// the form.
		area.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		CityPicker picker = n.findViewById(R.id.citypicker);
		// The province wheel is the first child of the picker's second child, and a 7-row drag
		// lands on the values asserted next.
		View provinces = ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
		drag(provinces, 7);
		assertEquals("浙江 杭州", ((TextView) area).getText().toString());
		picker.getBtn().performClick();
		n.findViewById(R.id.address_edit_save).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.AddressAddRequest").isEmpty());
		String added = jobs.server().requests("Art.Service.Customer.Dto.Api.AddressAddRequest").get(0).params;
		// The expected ShippingAreaID is read from the picker itself, so the test holds no fixed
		// area id.
		assertTrue(added, added.contains("王五") && added.contains("13700000000") && added.contains("\"ShippingAreaID\":" + picker.getCityId()));
		// 删除
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		toast("删除成功");
		// The adapter count is checked, not the child count, so the result does not depend on
		// layout.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void chooseTheAddressOfAnOrder() {
		// A controller is returned instead of an activity so the test can pause and resume around
		// delivering the result.
		ActivityController<OrderCommitActivity> order = OrderJobsTest.confirmOrderScreen();
		order.get().findViewById(R.id.added_addr).performClick();
		// getNextStartedActivity takes the intent off the queue, and the same intent is later
		// passed to receiveResult as the request.
		Intent pick = shadowOf(order.get()).getNextStartedActivity();
		// The currently chosen address, id 1, is passed to the picker screen.
		assertEquals(1, pick.getIntExtra("addressId", 0));
		AddressManagmentFromOrderAcitivity a = Robolectric.buildActivity(AddressManagmentFromOrderAcitivity.class, pick).setup().visible().get();
		ListView list = a.findViewById(R.id.lvAddress);
		Jobs.idleUntil(() -> list.getChildCount() == 2);
		// Clicking row 1 must set ORDER_RESULT and finish, returning the chosen address.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(OrderCommitActivity.ORDER_RESULT, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// 回到确认订单：收货人换成所选地址
		order.pause();
		shadowOf(order.get()).receiveResult(pick, OrderCommitActivity.ORDER_RESULT, shadowOf(a).getResultIntent());
		order.resume();
		TextView person = order.get().findViewById(R.id.addr_person);
		Jobs.idleUntil(() -> "收件人：李四".equals(person.getText().toString()));
		Jobs.idleFor(1100);
		order.get().findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(OrderJobsTest.CONFIRM).isEmpty());
		// The order is confirmed with the newly chosen address id 2 under the key the request
		// uses.
		assertTrue(jobs.server().requests(OrderJobsTest.CONFIRM).get(0).params.contains("\"AddrerssId\":2"));
	}

	@Test
	public void chooseACouponForAnOrder() {
		UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().visible().get();
		find(row(find(waitForRows(orders), "紫砂石瓢壶")), "确认订单").performClick();
		OrderCommitActivity order = Robolectric.buildActivity(OrderCommitActivity.class, next(orders)).setup().visible().get();
		// The order screen shows one usable coupon before the picker is opened.
		Jobs.idleUntil(() -> "1张可用".equals(text(order, R.id.coupon_num)));
		order.findViewById(R.id.coupon_txt).performClick();
		Intent pick = next(order);
		assertTrue(pick.getBooleanExtra("isFromOrder", false));
		MyCouponActivity2 c = Robolectric.buildActivity(MyCouponActivity2.class, pick).setup().visible().get();
		View screen = c.getWindow().getDecorView();
		// Both coupons and the customer coupon-code request must be in before any row is clicked,
		// followed by a further 100 ms idle.
		Jobs.idleUntil(() -> find(screen, "新人满减券") != null && find(screen, "书画专场券") != null
				&& !jobs.server().requests("Art.Service.Promotion.Dto.SpecialCustomerCouponCodeRequest").isEmpty());
		Jobs.idleFor(100);
		// 不满足条件的券点了没反应
		row(find(screen, "书画专场券")).performClick();
		assertFalse(c.isFinishing());
		row(find(screen, "新人满减券")).performClick();
		assertTrue(c.isFinishing());
		// The chosen coupon returns COUPON_RESULT with its code CPN50A.
		assertEquals(OrderCommitActivity.COUPON_RESULT, shadowOf(c).getResultCode());
		assertEquals("CPN50A", shadowOf(c).getResultIntent().getStringExtra("CouponCode"));
		shadowOf(order).receiveResult(pick, OrderCommitActivity.COUPON_RESULT, shadowOf(c).getResultIntent());
		assertEquals("已抵扣50.0元", text(order, R.id.coupon_txt));
		// With the 50 discount applied, the total shown is ￥630.00.
		assertEquals("￥630.00", text(order, R.id.tv_price));
	}

	@Test
	public void aCouponChosenAfterTheBalanceTakesItsValueOffTheBalance() {
		OrderCommitActivity order = OrderJobsTest.confirmOrder();
		// The balance covers the whole order first, so the price drops to ￥0.00.
		order.findViewById(R.id.money_click).performClick();
		assertEquals("￥0.00", text(order, R.id.tv_price));
		order.findViewById(R.id.coupon_txt).performClick();
		Intent pick = next(order);
		MyCouponActivity2 c = Robolectric.buildActivity(MyCouponActivity2.class, pick).setup().visible().get();
		View screen = c.getWindow().getDecorView();
		Jobs.idleUntil(() -> find(screen, "新人满减券") != null);
		Jobs.idleFor(100);
		row(find(screen, "新人满减券")).performClick();
		shadowOf(order).receiveResult(pick, OrderCommitActivity.COUPON_RESULT, shadowOf(c).getResultIntent());
		// The displayed price stays at zero after the coupon, and the check below moves to the
		// amount sent.
		assertEquals("￥0.00", text(order, R.id.tv_price));
		order.findViewById(R.id.bt_homedetail_buy).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(OrderJobsTest.CONFIRM).isEmpty());
		String sent = jobs.server().requests(OrderJobsTest.CONFIRM).get(0).params;
		// 680 less the 50 coupon: the balance pays 630, not 680
		assertTrue(sent, sent.contains("\"PaymentMethodCode\":102,\"PayAmount\":630"));
	}

	@Test
	public void viewAndAddCoupons() {
		MyCouponActivity2 c = Robolectric.buildActivity(MyCouponActivity2.class).setup().visible().get();
		View screen = c.getWindow().getDecorView();
		Jobs.idleUntil(() -> find(screen, "新人满减券") != null);
		assertNotNull(find(screen, "书画专场券"));
		c.findViewById(R.id.my_coupon_code_btn).performClick();
		// An empty code is refused locally.
		assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
		type(c, R.id.my_coupon_code_et, "GIFT2026");
		c.findViewById(R.id.my_coupon_code_btn).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Promotion.Dto.BindCouponRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Promotion.Dto.BindCouponRequest").get(0).params.contains("GIFT2026"));
		// The binding result appears in a popup window, so the test waits until the latest popup
		// is showing.
		Jobs.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		View popup = popup();
		assertNotNull(find(popup, c.getString(R.string.coupon_result_sucess)));
		// The count of coupon-list loads is noted before confirming, so the fresh load that
		// confirming triggers shows up as an increase.
		int loads = jobs.server().requests("Art.Service.Promotion.Dto.SpecialCouponRequest").size();
		tap(popup, "确定");
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Promotion.Dto.SpecialCouponRequest").size() > loads);
		// 已使用 / 已失效的券
		c.findViewById(R.id.coupon_bottom).performClick();
		Intent history = next(c);
		assertEquals(MyCouponHistoryActivity.class.getName(), history.getComponent().getClassName());
		MyCouponHistoryActivity h = Robolectric.buildActivity(MyCouponHistoryActivity.class, history).setup().visible().get();
		View past = h.getWindow().getDecorView();
		Jobs.idleUntil(() -> find(past, h.getString(R.string.coupon_unvalid)) != null);
		assertNotNull(find(past, h.getString(R.string.coupon_used)));
		assertNotNull(find(past, "新人满减券"));
	}

	static String master(String wayBill) {
		// RmaStatus 10 and RMAType 1 are fixed. An empty wayBill also leaves ShipViaName empty,
		// while master("SF1000000001") names 顺丰速运 alongside that waybill.
		return "{\"code\":200,\"result\":true,\"data\":{\"RmaStatus\":10,\"RMAType\":1,\"RmaReason\":\"质量问题/藏品破损\",\"SOMemo\":\"壶盖变形\","
				+ "\"SONumber\":\"SO20261210005\",\"ShippingAddress\":\"杭州市西湖区文三路1号\",\"ShippingContactWith\":\"雅韵斋\","
				+ "\"ShippingPhone\":\"0571-00000000\",\"ShippingZip\":\"310000\",\"ShipViaKD100Id\":\"shunfeng\","
				+ "\"ShipViaName\":\"" + (wayBill.isEmpty() ? "" : "顺丰速运") + "\",\"WayBillCode\":\"" + wayBill + "\"}}";
	}

	/** Opens the picker popup by its field, turns its wheel to index and confirms. */
	static void pick(android.app.Activity a, int field, int index) {
		// The same popup layout serves the reason picker and the carrier picker, so both use the
		// reason_picker wheel and the done button.
		a.findViewById(field).performClick();
		View popup = popup();
		drag(popup.findViewById(R.id.reason_picker), index);
		popup.findViewById(R.id.done).performClick();
	}

	/** Drags a wheel up by the given number of rows, as a finger does. */
	static void drag(View wheel, int rows) {
		// A row defaults to 40 dp before layout; once laid out it is a fifth of the wheel's
		// height, so 200 px gives 40 px rows.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		if (wheel.getHeight() > 0) {
			row = wheel.getHeight() / 5f;
		}
		// The drag starts near the bottom edge. For example, height 200 gives y 199, and 3 rows
		// end at 79.
		float y = wheel.getHeight() > 0 ? wheel.getHeight() - 1 : row * 5;
		// One timestamp serves as the down time and event time of all three events.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The MOVE and the UP end at the same point, so the wheel turns by the full distance with
		// no fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
	}
}
