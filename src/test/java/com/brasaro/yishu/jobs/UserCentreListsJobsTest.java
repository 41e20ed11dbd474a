/*
 * Robolectric job tests for the user-centre list screens. Each test starts an activity and waits
 * with Jobs.idleUntil until the server's answer appears in the shown text. It then clicks rows,
 * tabs or buttons and checks the intents the screen started and the requests jobs.server()
 * recorded. Tests that need a failure register the error answer before starting the screen,
 * because the screens request data as soon as they start. The address-book tests first register
 * Contacts as the provider for ContactsContract.AUTHORITY, so the friend screen can read phone
 * numbers from it.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.ListView;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import android.provider.ContactsContract;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.MineCareActivity;
import com.brasaro.yishu.activity.MineLikeActivity;
import com.brasaro.yishu.activity.MyCollectsActivity;
import com.brasaro.yishu.activity.MyPaiGoodsActicity;
import com.brasaro.yishu.activity.MyParticipatePaiGoodsActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.RecentlyViewedActivity;
import com.brasaro.yishu.activity.UserDiscoveryFriendActivity;
import com.brasaro.yishu.testing.Jobs;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My fans and follows, likes and recently viewed, collections, auctions I take part in, friends. */
public class UserCentreListsJobsTest extends UserCentreJobs {

	@Test
	public void viewMyFansAndFollows() {
		// The type extra picks the list: with 1 the screen must show the fans heading asserted
		// below, and with 2, started at the end of this test, the follows list.
		Activity fans = start(MineCareActivity.class, new Intent().putExtra("type", 1));
		Jobs.idleUntil(() -> shown(fans).contains("王五"));
		assertTrue(shown(fans).contains("粉丝"));
		// The row is kept in a local so the lambda below can watch its cancel button and the row
		// itself can be clicked afterwards.
		View row = row(find(fans, "李四"));
		row.findViewById(R.id.tvCareShop).performClick();
		// The cancel button becoming visible is the sign that the follow request got its answer
		// and the row switched state; asserting at once would race the request.
		Jobs.idleUntil(() -> row.findViewById(R.id.tvCancelCareShop).getVisibility() == View.VISIBLE);
		// The followed id 10003 is the same value the row click later passes as customerId, so
		// both actions act on the same customer.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").get(0).params.contains("\"ObjId\":\"10003\""));
		row.performClick();
		// getNextStartedActivity removes the intent from the queue, so it is read once and kept in
		// page.
		Intent page = shadowOf(fans).getNextStartedActivity();
		assertEquals(BrowseTheUserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("10003", page.getStringExtra("customerId"));
		Activity follows = start(MineCareActivity.class, new Intent().putExtra("type", 2));
		Jobs.idleUntil(() -> shown(follows).contains("赵六"));
	}

	@Test
	public void viewMyLikesAndRecentlyViewedGoods() {
		Activity likes = start(MineLikeActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(likes).contains("紫砂壶"));
		// Clicking an auction entry opens the auction detail with ProductId, while the mall entry
		// below only has its goodsId extra checked.
		row(find(likes, "松鹤图")).performClick();
		Intent auction = shadowOf(likes).getNextStartedActivity();
		assertEquals(MicroAuctionDetailActivity.class.getName(), auction.getComponent().getClassName());
		assertEquals("5001", auction.getStringExtra("ProductId"));
		row(find(likes, "紫砂壶")).performClick();
		assertEquals("5003", shadowOf(likes).getNextStartedActivity().getStringExtra("goodsId"));
		Activity recent = start(RecentlyViewedActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(recent).contains("青花小罐"));
		// The newline in the expected text requires the price to follow the name directly, which
		// ties each price to its item.
		assertTrue(shown(recent).contains("松鹤图\n¥800"));
	}

	@Test
	public void recentlyViewedDaysAreLabelledTodayAndYesterday() {
		// Start of the current day at UTC+8 in epoch seconds: whole UTC days are kept, then 8
		// hours are taken off. For example, at 20:00 UTC on day D this gives 16:00 UTC on D-1,
		// which is midnight of D at UTC+8.
		long today = System.currentTimeMillis() / 1000 / 86400 * 86400 - 8 * 3600;
		// In the last 8 hours of a UTC day the UTC+8 day has already moved on. In the example,
		// today+86400 is 16:00 UTC on D, which is not later than 20:00, so a day is added to reach
		// midnight of D+1 at UTC+8.
		if (today + 86400 <= System.currentTimeMillis() / 1000) today += 86400;
		// Two day groups are answered, one dated today and one exactly 86400 seconds earlier, so
		// the screen has one entry to label for each of the two days.
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.QueryCustomerVisitProductsRequest",
				"{\"code\":200,\"result\":true,\"data\":{\"DataList\":[{\"DateValue\":" + today + ",\"Visits\":[{\"ProdName\":\"松鹤图\",\"Price\":\"800\"}]},"
				+ "{\"DateValue\":" + (today - 86400) + ",\"Visits\":[{\"ProdName\":\"紫砂壶\",\"Price\":\"0\"}]}]}}");
		Activity recent = start(RecentlyViewedActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(recent).contains("紫砂壶"));
		// The whole shown text is passed as the failure message, so a wrong label shows up in the
		// test report.
		assertTrue(shown(recent), shown(recent).contains("今天\n松鹤图"));
		assertTrue(shown(recent), shown(recent).contains("昨天\n紫砂壶"));
	}

	@Test
	public void viewMyCollections() {
		Activity collects = start(MyCollectsActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(collects).contains("松鹤图"));
		// Switching tabs makes the screen send a second CollectListRequest; the wait counts
		// requests because the tab's rows may match the first list's.
		collects.findViewById(R.id.tvZhidemai).performClick();
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Customer.Dto.Api.CollectListRequest").size() == 2);
		// Only the second request, from the switched tab, must ask for mall items.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectListRequest").get(1).params.contains("\"IsMalls\":true"));
	}

	@Test
	public void viewTheAuctionsITakePartIn() {
		Activity parts = start(MyParticipatePaiGoodsActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(parts).contains("竹石图"));
		assertEquals("进行中", text(parts, R.id.tvDoing));
		assertTrue(shown(parts).contains("竹石图\n￥1100"));
		// The done tab loads a different list, and the wait for one of its titles confirms that
		// the reload happened.
		parts.findViewById(R.id.tvDone).performClick();
		Jobs.idleUntil(() -> shown(parts).contains("兰亭摹本"));
	}

	@Test
	public void myLotsKeepTheirRowsWhenTheReloadOnReturnFails() {
		String key = "Art.Service.Order.Dto.Request.api.PDetaiAPIRequest";
		// The screen is built through a controller rather than start() so the test can later drive
		// pause and resume on it.
		ActivityController<MyPaiGoodsActicity> screen = Robolectric.buildActivity(MyPaiGoodsActicity.class, new Intent()).setup();
		Activity lots = screen.get();
		Jobs.idleUntil(() -> shown(lots).contains("清代青花缠枝莲纹瓶"));
		// The error answer is registered only after the first load has shown its rows, so only the
		// reload on return fails.
		jobs.server().answer(key, "{\"code\":500,\"result\":false,\"data\":\"服务繁忙\"}");
		// Pause then resume simulates coming back to the screen, which makes it send the detail
		// request again.
		screen.pause().resume();
		// Two recorded requests mean the reload has gone out; the idle that follows gives its
		// failure time to be handled before the rows are checked.
		Jobs.idleUntil(() -> jobs.server().requests(key).size() == 2);
		Jobs.idleFor(300);
		// The click goes through ListView.performItemClick with the row's real position, because
		// the screen reacts to list item clicks rather than to clicks on the row view.
		View row = row(find(lots, "清代青花缠枝莲纹瓶"), ListView.class);
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals(OrderCommitActivity.class.getName(), shadowOf(lots).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lists_showTheServerError_andTheAddressBookStillOffersInvites() {
		// Only the fans-count request fails; the toast must carry the error text from the answer's
		// data field.
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.CustomerFansCountRequest", "{\"code\":500,\"result\":false,\"data\":\"服务繁忙\"}");
		start(MineCareActivity.class, new Intent().putExtra("type", 1));
		toast("服务繁忙");

		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		// The import of contacts fails, yet the screen must still list the address-book names and
		// leave out the summary line for friends already in the app.
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest", "{\"code\":500,\"result\":false,\"data\":\"导入失败\"}");
		Activity find = start(UserDiscoveryFriendActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(find).contains("小王"));
		assertEquals("导入失败", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(find).contains("老李"));
		assertFalse(shown(find).contains("在掌拍"));
	}

	@Test
	public void findAndInviteFriends() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		Activity find = start(UserDiscoveryFriendActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(find).contains("小王"));
		// The phone numbers are sent in one request in the order shown, which is the order the
		// provider returns them.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest").get(0)
				.params.contains("\"Phones\":[\"13900000003\",\"13900000002\",\"13900000009\"]"));
		String list = shown(find);
		// Contacts who already have an account carry the address-book prefix and come before the
		// contacts who only get an invitation.
		assertTrue(list, list.indexOf("手机联系人:老李\n李四") < list.indexOf("小王"));
		assertTrue(list.contains("手机联系人:墨香斋老板\n墨香斋"));
		assertTrue(list.contains("已有2个好友在掌拍"));
		// A matched contact appears only with its prefix, never again as a bare name line.
		assertFalse(list.contains("\n老李\n"));

		// Follow-all sends one CollectInAllRequest listing the ids of both matched contacts.
		find.findViewById(R.id.zp_care_all).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInAllRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInAllRequest").get(0)
				.params.contains("\"ObjIds\":[\"10002\",\"10003\"]"));
		// For a contact without an account, the same button opens an SMS to that number, with a
		// body ending in an invite path.
		row(find(find, "小王")).findViewById(R.id.tvCareShop).performClick();
		Intent sms = shadowOf(find).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto://13900000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("/invite/10001"));
	}
}
