/*
 * These tests drive the app's screens under Robolectric as the user whom the inherited @Before
 * logs in. They tap views, then check the texts shown, the activities started, the toasts raised
 * and the requests that jobs.server() recorded under each request type name. Request bodies are
 * checked as JSON text, either by substring or by regex. A test starts its screen with start(...),
 * or with an ActivityController when it must pause, stop and destroy the screen itself. The
 * "leave" tests send a refresh broadcast, destroy the page, idle, and pass only if nothing throws
 * and the refresh request went out.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.assertNext;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.popup;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.EditUserNameActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MyAccountActivity;
import com.brasaro.yishu.activity.MineCareActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.activity.UserDiscoveryFriendActivity;
import com.brasaro.yishu.activity.UserOrderActivity;
import com.brasaro.yishu.fragment.UserCenterCommunityFragment;
import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.yancy.imageselector.ImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My user centre (MainActivity tab 4), editing my profile, a user's or store's page. */
public class UserCentreJobsTest extends UserCentreJobs {

	@Test
	public void viewMyUserCentre() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rl_user_center).performClick();
		// The assertions below need the fetched counts, so the test idles until the fans field
		// begins with the expected count.
		Jobs.idleUntil(() -> text(main, R.id.agb_user_center_fans).startsWith("12"));
		// The field holds the count and its label on two lines, so the whole text is compared,
		// newline included.
		assertEquals("12\n粉丝", text(main, R.id.agb_user_center_fans));
		assertEquals("8\n关注", text(main, R.id.agb_user_center_care));
		assertTrue(text(main, R.id.agb_user_center_name).startsWith("艺友10001"));
		main.findViewById(R.id.agb_user_center_fans).performClick();
		Intent fans = shadowOf(main).getNextStartedActivity();
		assertEquals(MineCareActivity.class.getName(), fans.getComponent().getClassName());
		// getIntExtra falls back to 0, so an intent without the "type" extra fails this check
		// rather than passing silently.
		assertEquals(1, fans.getIntExtra("type", 0));
		main.findViewById(R.id.iv_header_left).performClick();
		assertEquals(UserDiscoveryFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// 买家 → 我的订单, then 卖家: each entry lies below the tabs with a size on screen.
		((View) find(main, "买家").getParent()).performClick(); // a TabView takes the tap itself
		// The order entry is looked up only after the buyer tab has been tapped, so the view found
		// is on the page that tab shows.
		View order = main.findViewById(R.id.my_order);
		// isShown only checks the view and its ancestors for visibility; getGlobalVisibleRect also
		// returns false when no part of the view lies on screen, so both are needed.
		assertTrue(order.isShown() && order.getGlobalVisibleRect(new Rect()));
		order.performClick();
		assertNext(main, UserOrderActivity.class);
		((View) find(main, "卖家").getParent()).performClick();
		View apply = main.findViewById(R.id.apply_settle);
		// The pager item is zero-based, so 1 proves the seller tab's tap switched pages before
		// apply_settle is checked.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		// A height above zero means the view was laid out, not just marked visible.
		assertTrue(apply.isShown() && apply.getHeight() > 0);
	}

	@Test
	public void editMyProfile() {
		// The page is opened with the logged-in user's own id, 10001, which is how this test
		// reaches the account screen through agb_user_infoes.
		BrowseTheUserActivity own = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10001"));
		Jobs.idleUntil(() -> shown(own).contains("艺友10001"));
		own.findViewById(R.id.agb_user_infoes).performClick();
		Activity account = next(own);
		Jobs.idleFor(100);
		// The full shown text serves as the failure message, so a failed check prints what the
		// account screen held.
		assertTrue(shown(account), shown(account).contains("艺友10001"));

		account.findViewById(R.id.rlUserNick).performClick();
		Activity name = next(account);
		type(name, R.id.etReName, "墨客");
		name.findViewById(R.id.tvSave).performClick();
		// On an error answer the name screen stays open (see the server-error test), so finishing
		// here means the save was accepted.
		Jobs.idleUntil(name::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Index 0 is the first edit request of this test; the nick travels as the JSON field
		// NickName.
		assertTrue(jobs.server().requests(EDIT).get(0).params.contains("\"NickName\":\"墨客\""));
		// The stored session under "login_user_info" must change too, not only the screen.
		assertEquals("墨客", SharedHelper.getUserinfo(account, "login_user_info").getNick());

		account.findViewById(R.id.rlUserSex).performClick();
		Activity sex = next(account);
		sex.findViewById(R.id.rlWoman).performClick();
		sex.findViewById(R.id.tvSave).performClick();
		Jobs.idleUntil(sex::isFinishing);
		// This is the second edit of the test, hence index 1; choosing rlWoman sends Gender 2.
		assertTrue(jobs.server().requests(EDIT).get(1).params.contains("\"Gender\":2"));
		assertEquals(2, Constants.userInfoEntity.getSex());
	}

	@Test
	public void changeMyAvatarThroughTheImageSelector() throws Exception {
		// A 40 by 30 PNG is written to ImageSelector/Pictures before the screen starts, so the
		// file exists when the selector builds its grid.
		File pictures = new File(Environment.getExternalStorageDirectory(), "ImageSelector/Pictures");
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
			// PNG is lossless, so the quality argument of 100 has no effect on the written file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> text(main, R.id.agb_user_center_fans).startsWith("12"));
		main.findViewById(R.id.agb_user_center_image).performClick();
		// The avatar tap shows a PopupWindow rather than starting a screen, so the latest one is
		// taken from the application's shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.modify_title).performClick();
		// Robolectric records started activities without launching them, so the test starts
		// ImageSelectorActivity itself with the intent the popup sent.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity selector = start(ImageSelectorActivity.class, open);
		// The grid is found by type, walking the selector's view tree.
		GridView grid = (GridView) find(selector.getWindow().getDecorView(), GridView.class::isInstance);
		// Position 1 is the picture written at the start of the test.
		grid.performItemClick(null, 1, 1); // 0 is the camera
		assertTrue(selector.isFinishing());
		// The selector's result code and data are delivered to main against the original request
		// intent, as Android does when the selector returns.
		shadowOf(main).receiveResult(open, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		Jobs.idleUntil(() -> !jobs.server().requests(EDIT).isEmpty());
		toast("修改成功");
		// In Java source the class [A-Za-z0-9+/=\\\\n] becomes the regex class [A-Za-z0-9+/=\\n],
		// which also admits backslash and n. Base64 text with escaped line breaks therefore
		// matches, as long as it is at least 40 characters long.
		assertTrue(jobs.server().requests(EDIT).get(0).params.matches(".*\"ImageData\":\"[A-Za-z0-9+/=\\\\n]{40,}\".*"));
	}

	@Test
	public void changeMyAvatarFromTheGalleryWithASquareCrop() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity account = start(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.rlUserPic).performClick();
		View pop = popup();
		pop.findViewById(R.id.tvSelectPic).performClick();
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		// Choosing a picture from the gallery must send ACTION_PICK for a result.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a content Uri from the pick makes the account screen start a crop next.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is asked for 300 pixels wide, and the test answers with a 300 by 300 bitmap in
		// the "data" extra.
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		toast("修改成功");
		assertTrue(jobs.server().requests(EDIT).get(0).params.matches(".*\"ImageData\":\"[A-Za-z0-9+/=\\\\n]{40,}\".*"));
	}

	@Test
	public void viewAUsersHomePage() {
		// Customer 10002 is another user, so this is someone else's page rather than the logged-in
		// user's own.
		BrowseTheUserActivity page = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002"));
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		// shown() ends each text with a newline, so "墨香斋\n" matches a text that ends with that
		// name.
		assertTrue(shown(page).contains("墨香斋\n"));
		// This matches a label view directly followed by a count view holding 3.
		assertTrue(shown(page).contains("粉丝\n3\n"));
		page.findViewById(R.id.agb_user_center_user_buys).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").isEmpty());
		// The request must name the page's customer, 10002, as ObjId.
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").get(0).params.contains("\"ObjId\":\"10002\""));
	}

	@Test
	public void leaveAUsersPageWhileItsLikesRefresh() {
		String likes = "Art.Service.Customer.Dto.Api.UserLikesRequest";
		ActivityController<BrowseTheUserActivity> screen = Robolectric.buildActivity(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002")).setup();
		BrowseTheUserActivity page = screen.get();
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		// The count is taken after the first load, so only requests sent by the refresh can raise
		// it.
		int sent = jobs.server().requests(likes).size();
		// the pull-to-refresh of the likes tab, then the user goes back before the answer arrives
		page.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.look.start").putExtra("isRefresh", true).putExtra("fragmentTag", "喜欢"));
		// Idling the main looper delivers the broadcast before the screen is torn down.
		shadowOf(Looper.getMainLooper()).idle();
		// The lifecycle steps run in Android's order when a screen closes: pause, then stop, then
		// destroy.
		screen.pause().stop().destroy();
		// The idle lets the refresh answer arrive at a destroyed screen; the test fails if
		// handling it throws.
		Jobs.idleFor(1000);
		// A rise in the count shows the refresh really went out before the screen closed.
		assertTrue(jobs.server().requests(likes).size() > sent);
	}

	@Test
	public void leaveAUsersPageWhileItsFollowsRefresh() {
		String follows = "Art.Service.Customer.Dto.Request.Api.CustomerFollowCountRequest";
		ActivityController<BrowseTheUserActivity> screen = Robolectric.buildActivity(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002")).setup();
		BrowseTheUserActivity page = screen.get();
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		((ViewPager) page.findViewById(R.id.agb_user_center_viewpager)).setCurrentItem(2);
		Jobs.idleUntil(() -> !jobs.server().requests(follows).isEmpty());
		// The extra idle lets the tab's first load settle, so the count below includes all of its
		// first requests.
		Jobs.idleFor(500);
		int sent = jobs.server().requests(follows).size();
		// the pull-to-refresh of the follows tab, then the user goes back before the answer arrives
		page.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.look.start").putExtra("isRefresh", true).putExtra("fragmentTag", "关注"));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		Jobs.idleFor(1000);
		assertTrue(jobs.server().requests(follows).size() > sent);
	}

	@Test
	public void leaveAUsersPageWhileItsCommunityRefreshes() {
		String topics = "Art.Service.Info.Dto.Request.Api.MyTopicListRequest";
		ActivityController<BrowseTheUserActivity> screen = Robolectric.buildActivity(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002")).setup();
		BrowseTheUserActivity page = screen.get();
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		int sent = jobs.server().requests(topics).size();
		// the pull-to-refresh of the community tab, then the user goes back before the answer arrives
		page.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.look.start").putExtra("isRefresh", true).putExtra("fragmentTag", "社区"));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		Jobs.idleFor(1000);
		assertTrue(jobs.server().requests(topics).size() > sent);
	}

	@Test
	public void scrollToTheEndWhileTheCommunityRefreshes() {
		BrowseTheUserActivity page = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002"));
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		// get() fails the test if the page holds no UserCenterCommunityFragment.
		RecyclerView list = (RecyclerView) page.getSupportFragmentManager().getFragments().stream()
				.filter(UserCenterCommunityFragment.class::isInstance).map(f -> ((UserCenterCommunityFragment) f).getScrollableView()).findFirst().get();
		page.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.look.start").putExtra("isRefresh", true).putExtra("fragmentTag", "社区"));
		shadowOf(Looper.getMainLooper()).idle();
		// the old topics are still shown: scrolled to their end before page 1 answers
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		Jobs.idleFor(1000);
		// After the end-of-list event and the refresh, the old topics must still be on screen.
		assertTrue(shown(page).contains("今日临帖"));
	}

	@Test
	public void leaveAStorePageWhileItsWorksRefresh() {
		String works = "Art.Service.Product.Dto.Api.QueryProviderProductsRequest";
		// Customer 20001 is a store, whose page has a works tab.
		ActivityController<BrowseTheUserActivity> screen = Robolectric.buildActivity(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "20001")).setup();
		BrowseTheUserActivity page = screen.get();
		// The test waits for the first works request itself, since that load is what the refresh
		// repeats.
		Jobs.idleUntil(() -> !jobs.server().requests(works).isEmpty());
		int sent = jobs.server().requests(works).size();
		// the pull-to-refresh of the works tab, then the user goes back before the answer arrives
		page.sendBroadcast(new Intent("com.brasaro.yishu.gb.refresh.look.start").putExtra("isRefresh", true).putExtra("fragmentTag", "藏品"));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		Jobs.idleFor(1000);
		assertTrue(jobs.server().requests(works).size() > sent);
	}

	@Test
	public void userCentre_sellerMenuOnlyForSellers_andTheInlineNicknameMustChange() {
		MainActivity buyer = start(MainActivity.class);
		buyer.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> text(buyer, R.id.agb_user_center_fans).startsWith("12"));
		// The logged-in user from @Before has USER_TYPE 1, and apply_settle is visible for that
		// user.
		assertEquals(View.VISIBLE, buyer.findViewById(R.id.apply_settle).getVisibility());

		Login.logIn(Login.SELLER);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rl_user_center).performClick();
		// findViewById can return null until the tab's views exist, so null is checked before
		// visibility.
		Jobs.idleUntil(() -> main.findViewById(R.id.apply_settle) != null && main.findViewById(R.id.apply_settle).getVisibility() == View.GONE);
		// Logging in as Login.SELLER sets USER_TYPE to 2.
		assertEquals(2, Constants.USER_TYPE);
		Jobs.idleUntil(() -> text(main, R.id.agb_user_center_name).startsWith("听雨轩"));
		assertEquals("财务管理", text(main, R.id.seller_btn4));
		// publishing stops at the unpaid technical-service fee
		main.findViewById(R.id.seller_btn1).performClick();
		// With the technical-service fee unpaid, seller_btn1 starts TechnicalServiceFeeActivity.
		assertEquals(TechnicalServiceFeeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.agb_user_center_edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		// The unchanged name is refused first, with its own message, before any empty check.
		assertEquals("请修改名称", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.input_comment, "");
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.input_comment, "墨韵小店");
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		// The dialog closes only after the name has been accepted.
		Jobs.idleUntil(() -> !dialog.isShowing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(EDIT).get(0).params.contains("\"NickName\":\"墨韵小店\""));
		// The header shows the new shop name without restarting the screen.
		assertTrue(text(main, R.id.agb_user_center_name).startsWith("墨韵小店"));
	}

	@Test
	public void editName_refusesEmptyOrUnchangedNames_andStaysOpenOnServerError() {
		Activity nick = start(EditUserNameActivity.class, new Intent().putExtra("type", 1));
		// Type 1 edits the nickname, and the field starts out holding the current one.
		assertEquals("艺友10001", text(nick, R.id.etReName));
		nick.findViewById(R.id.tvSave).performClick();
		assertEquals("主人昵称没变哦！", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.etReName, "");
		nick.findViewById(R.id.tvSave).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		// Type 2 refuses an empty value with a different message.
		Activity real = start(EditUserNameActivity.class, new Intent().putExtra("type", 2));
		type(real, R.id.etReName, "");
		real.findViewById(R.id.tvSave).performClick();
		assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
		Jobs.idleFor(200);
		// After idling, no edit request has been recorded: all three refusals stayed on the
		// device.
		assertTrue(jobs.server().requests(EDIT).isEmpty());

		// The next edit answer is set to fail, with code 400, result false and a message in data.
		jobs.server().answer(EDIT, "{\"code\":400,\"result\":false,\"data\":\"昵称已被占用\"}");
		type(nick, R.id.etReName, "墨客");
		nick.findViewById(R.id.tvSave).performClick();
		// The screen shows the server's message, stays open, and leaves the global nick unchanged.
		toast("昵称已被占用");
		assertFalse(nick.isFinishing());
		assertEquals("艺友10001", Constants.userInfoEntity.getNick());
	}

	@Test
	public void storePage_newTagMustBeOneToSixCharacters() {
		BrowseTheUserActivity store = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "20001"));
		ViewGroup tags = store.findViewById(R.id.agb_user_center_tag_layout);
		// The tag layout holds two children; index 1 opens the add popup.
		Jobs.idleUntil(() -> tags.getChildCount() == 2);
		tags.getChildAt(1).performClick();
		View pop = popup();
		EditText tag = pop.findViewById(R.id.tag_add_edit);
		pop.findViewById(R.id.tag_add_sure).performClick();
		assertEquals("印象不能为空！", ShadowToast.getTextOfLatestToast());
		// Seven characters exceed the six allowed; four are accepted.
		tag.setText("笔力雄健气韵足");
		pop.findViewById(R.id.tag_add_sure).performClick();
		assertEquals("不能超过6个字哦~", ShadowToast.getTextOfLatestToast());
		tag.setText("笔力雄健");
		pop.findViewById(R.id.tag_add_sure).performClick();
		Jobs.idleUntil(() -> tags.getChildCount() == 3);
		List<StandInServer.Request> added = jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerAddTagRequest");
		// Exactly one add request: the two refused attempts sent nothing.
		assertEquals(1, added.size());
		assertTrue(added.get(0).params.contains("\"TagName\":\"笔力雄健\""));
	}

	@Test
	public void aTagVoteCountsOnTheTagVotedOn() {
		BrowseTheUserActivity store = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "20001"));
		ViewGroup tags = store.findViewById(R.id.agb_user_center_tag_layout);
		Jobs.idleUntil(() -> tags.getChildCount() == 2);
		tags.getChildAt(1).performClick();
		((EditText) popup().findViewById(R.id.tag_add_edit)).setText("笔力雄健");
		popup().findViewById(R.id.tag_add_sure).performClick();
		Jobs.idleUntil(() -> tags.getChildCount() == 3);
		// The vote answer is set to report 4 agrees, which makes the tag it lands on recognisable.
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.TagVoteRequest",
				"{\"code\":200,\"result\":true,\"data\":{\"AgreeCount\":4,\"OpposeCount\":0,\"ActionType\":\"Agree\"}}");
		// 赞「靠谱」，回复到达前又点了「笔力雄健」
		tags.getChildAt(0).performClick();
		popup().findViewById(R.id.tag_praise).performClick();
		// Tag 1 is tapped before the vote answer arrives, so the shown tag changes while the vote
		// is pending.
		tags.getChildAt(1).performClick();
		// The count of 4 must appear on tag 0, the tag actually voted on.
		Jobs.idleUntil(() -> text(tags.getChildAt(0), R.id.txt).contains("4"));
		// The tag tapped last must not show the vote's count.
		assertFalse(text(tags.getChildAt(1), R.id.txt).contains("4"));
	}
}
