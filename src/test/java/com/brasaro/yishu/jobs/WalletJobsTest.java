/*
 * Robolectric job tests for the wallet screens: finances, recharge, withdrawal with bank cards,
 * coins and the daily sign-in. Each test runs logged in as customer 1001 and uses the Jobs rule's
 * server, whose answers can be replaced before a screen starts and whose recorded requests the
 * tests inspect. Flows that span several screens are replayed step by step. The intent a screen
 * started is taken with next() or getNextStartedActivityForResult and passed to start(), and any
 * result goes back through receiveResult. PayTask.resultStatus is static, shared by all tests, so
 * the test that changes it restores it in a finally block.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.clickRow;
import static com.brasaro.yishu.testing.Screens.assertNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.FinanceManageActivity;
import com.brasaro.yishu.activity.FinanciaDetailsActivity;
import com.brasaro.yishu.activity.FinancialDetailsListActivity;
import com.brasaro.yishu.activity.GoldAndScoreActivity;
import com.brasaro.yishu.activity.PayWayActivity;
import com.brasaro.yishu.activity.RechargeActivity;
import com.brasaro.yishu.activity.SignActivity;
import com.brasaro.yishu.activity.WithdrawAddCardActivity;
import com.brasaro.yishu.activity.WithdrawApplySucceedActivity;
import com.brasaro.yishu.activity.WithdrawBankListActivity;
import com.brasaro.yishu.activity.WithdrawCardListActivity;
import com.brasaro.yishu.activity.WithdrawIndexActivity;
import com.brasaro.yishu.activity.WithdrawRecordListActivity;
import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finances, recharge, withdrawal, coins and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/**
	 * As a JUnit rule the field is created again for each test, so answers and recorded requests
	 * do not carry over from one test to the next.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		// Runs before every test; the token the requests then carry is checked as token1001 in the
		// first test.
		Login.as(1001);
	}

	@Test
	public void viewMyFinancesAndTheStatement() {
		FinanceManageActivity finance = start(FinanceManageActivity.class);
		TextView balance = finance.findViewById(R.id.caiwu_yue);
		// Balance and coin count arrive separately, so each one gets its own wait before it is
		// checked.
		Jobs.idleUntil(() -> balance.getText().toString().contains("1500.0"));
		assertTrue(text(finance, R.id.caiwu_baozhengjin).contains("200.0"));
		Jobs.idleUntil(() -> text(finance, R.id.caiwu_jinbi).equals("1500枚"));
		clickRow(finance.findViewById(R.id.caiwu_jinbi)); // the coin figure lies in the coin row
		assertNext(finance, GoldAndScoreActivity.class);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.AccountSingleRequest").get(0).params.contains("\"Token\":\"token1001\""));

		// The header's right button opens the statement list; its intent is kept because the list
		// screen is started from it.
		finance.findViewById(R.id.tv_header_right).performClick();
		Intent next = next(finance);
		FinancialDetailsListActivity list = start(FinancialDetailsListActivity.class, next);
		ListView rows = list.findViewById(R.id.lvFinancialDet);
		// The adapter is filled only after the statement request is answered, so the test waits
		// for all three rows.
		Jobs.idleUntil(() -> rows.getAdapter().getCount() == 3);
		// Clicking the first row starts the detail screen, whose extras must carry the amount and
		// order number checked below.
		shadowOf(rows).performItemClick(0);
		FinanciaDetailsActivity detail = start(FinanciaDetailsActivity.class, next(list));
		assertEquals("200.0", text(detail, R.id.tvMoney));
		assertEquals("CZ20261201001", text(detail, R.id.tvOrderNo));
	}

	@Test
	public void failedBalanceRequestsCloseTheLoadingDialog() {
		// A failing balance request must still show its error and close the loading dialog opened
		// for it.
		jobs.server().answer("Art.Service.Customer.Dto.Api.AccountSingleRequest", "{\"code\":500,\"result\":false,\"data\":\"系统繁忙\"}");
		start(FinanceManageActivity.class);
		toast("系统繁忙");
		// The short idle lets the dismissal posted after the toast run before the dialog is
		// checked.
		Jobs.idleFor(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rechargeTheBalance() {
		FinanceManageActivity finance = start(FinanceManageActivity.class);
		finance.findViewById(R.id.caiwu_chongzhi).performClick();
		RechargeActivity recharge = start(RechargeActivity.class, next(finance));
		type(recharge, R.id.etMoney, "50");
		recharge.findViewById(R.id.tvNext).performClick();
		PayWayActivity payWay = start(PayWayActivity.class, next(recharge));
		assertEquals(View.VISIBLE, payWay.findViewById(R.id.llRechargeExplain).getVisibility());
		// With 9000 the pay call reports success; the finally block puts back 6001 even if the
		// click throws, so later tests keep the unpaid result.
		PayTask.resultStatus = "9000";
		try {
			payWay.findViewById(R.id.rlAliPay).performClick();
			// Paying ends with the pay screen finishing, and waiting for that also lets the
			// payment request be recorded.
			Jobs.idleUntil(payWay::isFinishing);
		} finally {
			PayTask.resultStatus = "6001";
		}
		StandInServer.Request pay = jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").get(0);
		assertTrue(pay.params.contains("\"Type\":\"recharge\""));
		// the Data the pay screen sealed, as the stand-in reads it with the DES key: token|amount|ip
		assertEquals("token1001|50.00|" + Constants.IP, pay.plain);
		// A paid recharge closes the amount screen as well, not only the pay screen.
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void rechargeRules() {
		RechargeActivity recharge = start(RechargeActivity.class);
		EditText money = recharge.findViewById(R.id.etMoney);
		// Three bad inputs are tried in turn: empty, below 1 and not a number, each with its own
		// toast.
		recharge.findViewById(R.id.tvNext).performClick();
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
		money.setText("0");
		recharge.findViewById(R.id.tvNext).performClick();
		assertEquals("充值金额不能小于1元！", ShadowToast.getTextOfLatestToast());
		money.setText("abc");
		recharge.findViewById(R.id.tvNext).performClick();
		assertEquals("您输入的金额不对！", ShadowToast.getTextOfLatestToast());

		// the billing stand-in answers unpaid: the pay screen stays
		money.setText("50");
		recharge.findViewById(R.id.tvNext).performClick();
		PayWayActivity payWay = start(PayWayActivity.class, next(recharge));
		payWay.findViewById(R.id.rlAliPay).performClick();
		// Here PayTask keeps its unpaid result; the wait covers the request and the idle gives the
		// screen time to react before it is checked to stay open.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").isEmpty());
		Jobs.idleFor(300);
		assertFalse(payWay.isFinishing());
	}

	@Test
	public void withdrawToABankCard() {
		FinanceManageActivity finance = start(FinanceManageActivity.class);
		// The balance must be loaded before the withdraw button is clicked, since the withdraw
		// screen shows the value it is handed.
		Jobs.idleUntil(() -> text(finance, R.id.caiwu_yue).contains("1500.0"));
		finance.findViewById(R.id.caiwu_tixian).performClick();
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, next(finance));
		assertTrue(text(withdraw, R.id.tv_available).contains("1500.0元"));
		// The masked number and bank name come from the default card, which is loaded after the
		// screen starts.
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).equals("6222********1234"));
		assertEquals("中国工商银行", text(withdraw, R.id.tv_bank_name));
		type(withdraw, R.id.et_money, "100");
		withdraw.findViewById(R.id.tv_submit).performClick();
		// Submitting waits for the deposit request's answer before the success screen starts, so
		// the test polls for the started intent.
		Jobs.idleUntil(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
		assertEquals(WithdrawApplySucceedActivity.class.getName(), next(withdraw).getComponent().getClassName());
		String sent = jobs.server().requests("Art.Service.Customer.Dto.Api.DespositsRequest").get(0).params;
		// BankId 31 is the default card shown above, and the amount goes out as the typed string
		// 100.
		assertTrue(sent, sent.contains("\"BankId\":\"31\"") && sent.contains("\"Money\":\"100\""));

		withdraw.findViewById(R.id.tv_header_right).performClick();
		WithdrawRecordListActivity records = start(WithdrawRecordListActivity.class, next(withdraw));
		ListView rows = records.findViewById(R.id.lv_withdraw_record);
		Jobs.idleUntil(() -> rows.getAdapter().getCount() == 2);
	}

	@Test
	public void addSetDefaultAndDeleteCards() {
		// The balance is passed directly in the extra, skipping the finance screen.
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, new Intent().putExtra("availableBalance", 1500.0));
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).length() > 0);
		withdraw.findViewById(R.id.rl_used_card).performClick();
		WithdrawCardListActivity cards = start(WithdrawCardListActivity.class, next(withdraw));
		ListView list = cards.findViewById(R.id.lv_cards);
		assertEquals(2, list.getAdapter().getCount());

		// add a card: pick the bank, fill the form
		cards.findViewById(R.id.iv_header_right).performClick();
		// The request intent is kept so the add screen's result can be handed back to the card
		// list with receiveResult.
		Intent toAdd = shadowOf(cards).getNextStartedActivityForResult().intent;
		WithdrawAddCardActivity add = start(WithdrawAddCardActivity.class, toAdd);
		add.findViewById(R.id.tvBank).performClick();
		WithdrawBankListActivity banks = start(WithdrawBankListActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
		shadowOf((ListView) banks.findViewById(R.id.lv_bank)).performItemClick(0);
		// The bank screen's result intent, set by the item click, is delivered to the add screen
		// as the picked bank.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		type(add, R.id.etName, "张三");
		type(add, R.id.etCardNum, "6217000000005678");
		type(add, R.id.etProvince, "浙江");
		type(add, R.id.etCounty, "杭州");
		type(add, R.id.etOpenBankName, "西湖支行");
		add.findViewById(R.id.tvSure).performClick();
		Jobs.idleUntil(add::isFinishing);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CardAddRequest").get(0).params.contains("\"BankPersonName\":\"张三\""));
		// The card list only grows after the add screen's result is delivered to it, taking the
		// count from 2 to 3.
		shadowOf(cards).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals(3, list.getAdapter().getCount());

		// long press the second card: set it as default, then delete it
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		popup().findViewById(R.id.tvItem1).performClick();
		toast("设置成功");
		// Id 32 belongs to the second card, the one long-pressed.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CardSetDefaultRequest").get(0).params.contains("\"Id\":\"32\""));
		// A second long-press on the same position opens the popup again, and its second item
		// deletes the card.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		popup().findViewById(R.id.tvItem2).performClick();
		toast("删除成功");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void withdrawRules() {
		// Every input below fails locally except the last one, which reaches the server and is
		// refused.
		jobs.server().answer("Art.Service.Customer.Dto.Api.DespositsRequest", "{\"code\":400,\"result\":false,\"data\":\"今日提现次数已用完\"}");
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, new Intent().putExtra("availableBalance", 150.0));
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).length() > 0);
		EditText money = withdraw.findViewById(R.id.et_money);
		View submit = withdraw.findViewById(R.id.tv_submit);
		submit.performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// 0.5 is under the 1 yuan minimum, and 200 is over the 150 available, so both are stopped
		// before any request is sent.
		money.setText("0.5");
		submit.performClick();
		assertEquals("提现金额不能低于1元", ShadowToast.getTextOfLatestToast());
		money.setText("200");
		submit.performClick();
		assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
		money.setText("100");
		submit.performClick();
		toast("今日提现次数已用完");
		// A refused withdrawal must not start any screen.
		assertNull(next(withdraw));
	}

	@Test
	public void aRefusalWithCode200IsShownToo() {
		// The answer has code 200 but result false; the screen must treat it as a refusal and show
		// its data.
		jobs.server().answer("Art.Service.Customer.Dto.Api.DespositsRequest", "{\"code\":200,\"result\":false,\"data\":\"今日提现次数已用完\"}");
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, new Intent().putExtra("availableBalance", 150.0));
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).length() > 0);
		type(withdraw, R.id.et_money, "100");
		withdraw.findViewById(R.id.tv_submit).performClick();
		toast("今日提现次数已用完");
		assertNull(next(withdraw));
	}

	@Test
	public void deleteEveryCardThenGoBack() {
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, new Intent().putExtra("availableBalance", 1500.0));
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).length() > 0);
		withdraw.findViewById(R.id.rl_used_card).performClick();
		Intent toCards = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		WithdrawCardListActivity cards = start(WithdrawCardListActivity.class, toCards);
		ListView list = cards.findViewById(R.id.lv_cards);
		// The loop deletes the card at position 0 twice, waiting for the count to drop to 1 and
		// then to 0.
		for (int left = 1; left >= 0; left--) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			popup().findViewById(R.id.tvItem2).performClick();
			// The copy gives the lambda an effectively final value, which the changing loop
			// counter is not.
			final int count = left;
			Jobs.idleUntil(() -> list.getAdapter().getCount() == count);
		}
		// Leaving through the back button must finish the card list, and its result then reaches
		// the withdraw screen.
		cards.findViewById(R.id.iv_header_left).performClick();
		assertTrue(cards.isFinishing());
		shadowOf(withdraw).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		// With no cards left the withdraw screen shows its add-card row, and submitting asks for a
		// card.
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rl_add_card).getVisibility());
		withdraw.findViewById(R.id.tv_submit).performClick();
		assertEquals("请添加银行卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amountThatIsNoNumber() {
		WithdrawIndexActivity withdraw = start(WithdrawIndexActivity.class, new Intent().putExtra("availableBalance", 150.0));
		Jobs.idleUntil(() -> text(withdraw, R.id.tv_bank_num).length() > 0);
		// A lone point is not a number; it gives the same toast as an empty field, and no deposit
		// request is sent.
		type(withdraw, R.id.et_money, ".");
		withdraw.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.DespositsRequest").isEmpty());
	}

	@Test
	public void viewCoinsAndEarnCoinsBySharing() {
		FinanceManageActivity finance = start(FinanceManageActivity.class);
		finance.findViewById(R.id.jinbi_layout).performClick();
		GoldAndScoreActivity gold = start(GoldAndScoreActivity.class, next(finance));
		Jobs.idleUntil(() -> text(gold, R.id.tvGoldNumber).equals("268枚"));

		gold.findViewById(R.id.rlShare).performClick();
		// The share dialog opens after an answer from the server, so the test waits for it to
		// become the latest dialog.
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsShareGiftDialog);
		SecondBeatsShareGiftDialog gift = (SecondBeatsShareGiftDialog) ShadowDialog.getLatestDialog();
		assertEquals("金币+10", ((TextView) gift.getShareTwoGold()).getText().toString());
		gift.getShareButton().performClick();
		// Choosing a share target in the popup sends ShareSuccessRequest, and the coin dialog
		// appears once that request is answered.
		popup().findViewById(R.id.share_weixin).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsGetGoldDialog);
		assertEquals("恭喜你获得5金币", ((SecondBeatsGetGoldDialog) ShadowDialog.getLatestDialog()).getTvGold().getText().toString());
		// The customer id goes out as the number 1001 rather than as a string.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.ShareSuccessRequest").get(0).params.contains("\"CustomerId\":1001"));
	}

	@Test
	public void signInDailyForCoins() {
		SignActivity sign = start(SignActivity.class, new Intent().putExtra("userId", "1001"));
		GridView calendar = sign.findViewById(R.id.gv_calendar_layout);
		// The calendar adapter is set only after the sign data is answered, so the cells are read
		// after the wait.
		Jobs.idleUntil(() -> calendar.getAdapter() != null);
		assertEquals("120", text(sign, R.id.gold_all));
		assertEquals("我要签到", text(sign, R.id.sign_button));
		assertEquals(7, calendar.getNumColumns()); // a week a row
		// December 2026 starts on a Tuesday: the 14th is cell 15, signed with one coin
		View day14 = calendar.getAdapter().getView(15, null, calendar);
		assertEquals("14", text(day14, R.id.tv_calendar_item));
		assertEquals(R.drawable.icon_signed_gold, shadowOf(((ImageView) day14.findViewById(R.id.iv_calendar_item)).getDrawable()).getCreatedFromResId());

		sign.findViewById(R.id.sign_button).performClick();
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SecondBeatsGetGoldDialog);
		assertEquals("恭喜你获得1金币", ((SecondBeatsGetGoldDialog) ShadowDialog.getLatestDialog()).getTvGold().getText().toString());
		// Three seconds of main-looper time are run so delayed updates from the sign answer, such
		// as the button text and total, take effect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("今日已签", text(sign, R.id.sign_button));
		assertEquals("121", text(sign, R.id.gold_all));
		// Exactly one sign-in request must have been sent.
		assertEquals(1, jobs.server().requests("Art.Service.Customer.Dto.Api.SignInRequest").size());
	}

	@Test
	public void signInOnlyTodayAndOncePerDay() {
		SignActivity sign = start(SignActivity.class, new Intent().putExtra("userId", "1001"));
		GridView calendar = sign.findViewById(R.id.gv_calendar_layout);
		Jobs.idleUntil(() -> calendar.getAdapter() != null);
		// Tapping the icon of a day other than today only shows a toast.
		calendar.getAdapter().getView(15, null, calendar).findViewById(R.id.iv_calendar_item).performClick();
		assertEquals("您只能签到今日！", ShadowToast.getTextOfLatestToast());

		// A refused sign-in leaves the button ready to sign.
		jobs.server().answer("Art.Service.Customer.Dto.Api.SignInRequest", "{\"code\":400,\"result\":false,\"data\":\"今天已经签过到了\"}");
		sign.findViewById(R.id.sign_button).performClick();
		toast("今天已经签过到了");
		assertEquals("我要签到", text(sign, R.id.sign_button));
	}

	@Test
	public void aMonthWithoutSignEntriesShowsItsCalendar() {
		// An empty DataList must still produce the month's grid, with the same day at cell 15.
		jobs.server().answer("Art.Service.Customer.Dto.Api.SignShowRequest", "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[]}}");
		SignActivity sign = start(SignActivity.class, new Intent().putExtra("userId", "1001"));
		GridView calendar = sign.findViewById(R.id.gv_calendar_layout);
		Jobs.idleUntil(() -> calendar.getAdapter() != null);
		assertEquals("14", text(calendar.getAdapter().getView(15, null, calendar), R.id.tv_calendar_item));
	}
}
