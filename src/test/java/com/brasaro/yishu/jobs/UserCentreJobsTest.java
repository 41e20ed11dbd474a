package com.brasaro.yishu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.app.Dialog;
import android.database.Cursor;
import java.nio.file.Files;
import java.util.List;
import com.brasaro.yishu.standin.StandInServer;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowDialog;
import com.brasaro.yishu.activity.EditUserNameActivity;
import com.brasaro.yishu.operate.IntentServiceInternet;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.yancy.imageselector.ImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MineCareActivity;
import com.brasaro.yishu.activity.MineLikeActivity;
import com.brasaro.yishu.activity.MyCollectsActivity;
import com.brasaro.yishu.activity.MyParticipatePaiGoodsActivity;
import com.brasaro.yishu.activity.RecentlyViewedActivity;
import com.brasaro.yishu.activity.UserDiscoveryFriendActivity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs J57-J64: the user centre (MainActivity tab 4) and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UserCentreJobsTest {

	static final String DETAIL = "Art.Service.Customer.Dto.Api.CustomerDetailRequest";
	static final String EDIT = "Art.Service.Customer.Dto.Api.CustomerUpdateRequest";

	@Rule
	public final Jobs jobs = new Jobs();

	/**
	 * What a login leaves: the user's id and token in Constants and in the stored session, and the
	 * profile the after-login service fetches (Constants.userInfoEntity).
	 */
	@Before
	public void logIn() {
		Constants.UserId = 10001;
		Constants.UserToken = "token10001";
		Constants.USER_TYPE = 1;
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserId("10001");
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserToken("token10001");
		Constants.userInfoEntity = null;
		Robolectric.buildIntentService(IntentServiceInternet.class, new Intent().putExtra("param", "after_login")).handleIntent();
		Jobs.idleUntil(() -> Constants.userInfoEntity != null);
	}

	private static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** Every text on screen (views laid out and shown), one per line. */
	static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the activity started last, the way Android would. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void j57_viewMyUserCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> text(main, R.id.agb_user_center_fans).startsWith("12"));
		assertEquals("12\n粉丝", text(main, R.id.agb_user_center_fans));
		assertEquals("8\n关注", text(main, R.id.agb_user_center_care));
		assertTrue(text(main, R.id.agb_user_center_name).startsWith("艺友10001"));
		main.findViewById(R.id.agb_user_center_fans).performClick();
		Intent fans = shadowOf(main).getNextStartedActivity();
		assertEquals(MineCareActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(1, fans.getIntExtra("type", 0));
		main.findViewById(R.id.iv_header_left).performClick();
		assertEquals(UserDiscoveryFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j58_editMyProfile() {
		BrowseTheUserActivity own = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10001"));
		Jobs.idleUntil(() -> shown(own).contains("艺友10001"));
		own.findViewById(R.id.agb_user_infoes).performClick();
		Activity account = next(own);
		Jobs.idleFor(100);
		assertTrue(shown(account), shown(account).contains("艺友10001"));

		account.findViewById(R.id.rlUserNick).performClick();
		Activity name = next(account);
		((EditText) name.findViewById(R.id.etReName)).setText("墨客");
		name.findViewById(R.id.tvSave).performClick();
		Jobs.idleUntil(name::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(EDIT).get(0).params.contains("\"NickName\":\"墨客\""));

		account.findViewById(R.id.rlUserSex).performClick();
		Activity sex = next(account);
		sex.findViewById(R.id.rlWoman).performClick();
		sex.findViewById(R.id.tvSave).performClick();
		Jobs.idleUntil(sex::isFinishing);
		assertTrue(jobs.server().requests(EDIT).get(1).params.contains("\"Gender\":2"));
		assertEquals(2, Constants.userInfoEntity.getSex());
	}

	@Test
	public void j58_changeMyAvatarThroughTheImageSelector() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "ImageSelector/Pictures");
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> text(main, R.id.agb_user_center_fans).startsWith("12"));
		main.findViewById(R.id.agb_user_center_image).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.modify_title).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity selector = start(ImageSelectorActivity.class, open);
		GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
		grid.performItemClick(null, 1, 1); // 0 is the camera
		assertTrue(selector.isFinishing());
		shadowOf(main).receiveResult(open, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		Jobs.idleUntil(() -> !jobs.server().requests(EDIT).isEmpty());
		Jobs.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(jobs.server().requests(EDIT).get(0).params.matches(".*\"ImageData\":\"[A-Za-z0-9+/=\\\\n]{40,}\".*"));
	}

	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void j59_viewAUsersHomePage() {
		BrowseTheUserActivity page = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002"));
		Jobs.idleUntil(() -> shown(page).contains("今日临帖"));
		assertTrue(shown(page).contains("艺友10001\n"));
		assertTrue(shown(page).contains("粉丝\n12\n"));
		page.findViewById(R.id.agb_user_center_user_buys).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").get(0).params.contains("\"ObjId\":\"10002\""));
	}

	@Test
	public void j60_viewMyFansAndFollows() {
		Activity fans = start(MineCareActivity.class, new Intent().putExtra("type", 1));
		Jobs.idleUntil(() -> shown(fans).contains("王五"));
		assertTrue(shown(fans).contains("粉丝"));
		Activity follows = start(MineCareActivity.class, new Intent().putExtra("type", 2));
		Jobs.idleUntil(() -> shown(follows).contains("赵六"));
	}

	@Test
	public void j61_viewMyLikesAndRecentlyViewedGoods() {
		Activity likes = start(MineLikeActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(likes).contains("紫砂壶"));
		Activity recent = start(RecentlyViewedActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(recent).contains("青花小罐"));
		assertTrue(shown(recent).contains("松鹤图\n¥800"));
	}

	@Test
	public void j62_viewMyCollections() {
		Activity collects = start(MyCollectsActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(collects).contains("松鹤图"));
		collects.findViewById(R.id.tvZhidemai).performClick();
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Customer.Dto.Api.CollectListRequest").size() == 2);
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectListRequest").get(1).params.contains("\"IsMalls\":true"));
	}

	@Test
	public void j63_viewTheAuctionsITakePartIn() {
		Activity parts = start(MyParticipatePaiGoodsActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(parts).contains("竹石图"));
		assertEquals("进行中", text(parts, R.id.tvDoing));
		assertTrue(shown(parts).contains("竹石图\n￥1100"));
		parts.findViewById(R.id.tvDone).performClick();
		Jobs.idleUntil(() -> shown(parts).contains("兰亭摹本"));
	}

	@Test
	public void userCentre_sellerMenuOnlyForSellers_andTheInlineNicknameMustChange() throws Exception {
		MainActivity buyer = Robolectric.buildActivity(MainActivity.class).setup().get();
		buyer.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> text(buyer, R.id.agb_user_center_fans).startsWith("12"));
		assertEquals(View.VISIBLE, buyer.findViewById(R.id.apply_settle).getVisibility());

		String seller = new String(Files.readAllBytes(Paths.get("stubs/standin-data/" + DETAIL + ".json")), "UTF-8")
				.replace("\"CustomerType\":1", "\"CustomerType\":20").replace("\"HierarchyName\":\"\"", "\"HierarchyName\":\"黄金\"");
		jobs.server().answer(DETAIL, seller);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_user_center).performClick();
		Jobs.idleUntil(() -> main.findViewById(R.id.apply_settle) != null && main.findViewById(R.id.apply_settle).getVisibility() == View.GONE);
		assertEquals(2, Constants.USER_TYPE);
		assertEquals("财务管理", text(main, R.id.seller_btn4));

		main.findViewById(R.id.agb_user_center_edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		assertEquals("请修改名称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.input_comment)).setText("");
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.input_comment)).setText("墨韵小店");
		dialog.findViewById(R.id.btn_publish_comment).performClick();
		Jobs.idleUntil(() -> !dialog.isShowing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(EDIT).get(0).params.contains("\"NickName\":\"墨韵小店\""));
		assertTrue(text(main, R.id.agb_user_center_name).startsWith("墨韵小店"));
	}

	@Test
	public void editName_refusesEmptyOrUnchangedNames_andStaysOpenOnServerError() {
		Activity nick = start(EditUserNameActivity.class, new Intent().putExtra("type", 1));
		assertEquals("艺友10001", text(nick, R.id.etReName));
		nick.findViewById(R.id.tvSave).performClick();
		assertEquals("主人昵称没变哦！", ShadowToast.getTextOfLatestToast());
		((EditText) nick.findViewById(R.id.etReName)).setText("");
		nick.findViewById(R.id.tvSave).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		Activity real = start(EditUserNameActivity.class, new Intent().putExtra("type", 2));
		((EditText) real.findViewById(R.id.etReName)).setText("");
		real.findViewById(R.id.tvSave).performClick();
		assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
		Jobs.idleFor(200);
		assertTrue(jobs.server().requests(EDIT).isEmpty());

		jobs.server().answer(EDIT, "{\"code\":400,\"result\":false,\"data\":\"昵称已被占用\"}");
		((EditText) nick.findViewById(R.id.etReName)).setText("墨客");
		nick.findViewById(R.id.tvSave).performClick();
		Jobs.idleUntil(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		assertEquals("艺友10001", Constants.userInfoEntity.getNick());
	}

	@Test
	public void lists_showTheServerError_andTheAddressBookStillOffersInvites() {
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.CustomerFansCountRequest", "{\"code\":500,\"result\":false,\"data\":\"服务繁忙\"}");
		start(MineCareActivity.class, new Intent().putExtra("type", 1));
		Jobs.idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));

		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		jobs.server().answer("Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest", "{\"code\":500,\"result\":false,\"data\":\"导入失败\"}");
		Activity find = start(UserDiscoveryFriendActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(find).contains("小王"));
		assertEquals("导入失败", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(find).contains("老李"));
		assertFalse(shown(find).contains("在掌拍"));
	}

	@Test
	public void storePage_newTagMustBeOneToSixCharacters() throws Exception {
		jobs.server().answer(DETAIL, new String(Files.readAllBytes(Paths.get("stubs/standin-data/" + DETAIL + ".json")), "UTF-8")
				.replace("\"CustomerType\":1", "\"CustomerType\":20")
				.replace("\"ProviderTagList\":[]", "\"ProviderTagList\":[{\"TagId\":\"81\",\"TagName\":\"靠谱\",\"AgreeCount\":3,\"OpposeCount\":0,\"ActionType\":\"Default\"}]"));
		BrowseTheUserActivity store = start(BrowseTheUserActivity.class, new Intent().putExtra("customerId", "10002"));
		ViewGroup tags = store.findViewById(R.id.agb_user_center_tag_layout);
		Jobs.idleUntil(() -> tags.getChildCount() == 2);
		tags.getChildAt(1).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText tag = pop.findViewById(R.id.tag_add_edit);
		pop.findViewById(R.id.tag_add_sure).performClick();
		assertEquals("印象不能为空！", ShadowToast.getTextOfLatestToast());
		tag.setText("笔力雄健气韵足");
		pop.findViewById(R.id.tag_add_sure).performClick();
		assertEquals("不能超过6个字哦~", ShadowToast.getTextOfLatestToast());
		tag.setText("笔力雄健");
		pop.findViewById(R.id.tag_add_sure).performClick();
		Jobs.idleUntil(() -> tags.getChildCount() == 3);
		List<StandInServer.Request> added = jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerAddTagRequest");
		assertEquals(1, added.size());
		assertTrue(added.get(0).params.contains("\"TagName\":\"笔力雄健\""));
	}

	/** The phone's contacts as Android offers them: name and number of each phone entry. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {"老李", "+86 139-0000-0003"});
			c.addRow(new Object[] {"墨香斋老板", "13900000002"});
			c.addRow(new Object[] {"小王", "139 0000 0009"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void j64_findAndInviteFriends() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		Activity find = start(UserDiscoveryFriendActivity.class, new Intent());
		Jobs.idleUntil(() -> shown(find).contains("小王"));
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Request.Api.CustomerImportContactsRequest").get(0)
				.params.contains("\"Phones\":[\"13900000003\",\"13900000002\",\"13900000009\"]"));
		String list = shown(find);
		assertTrue(list, list.indexOf("手机联系人:老李\n李四") < list.indexOf("小王"));
		assertTrue(list.contains("手机联系人:墨香斋老板\n墨香斋"));
		assertTrue(list.contains("已有2个好友在掌拍"));
		assertFalse(list.contains("\n老李\n"));

		find.findViewById(R.id.zp_care_all).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInAllRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInAllRequest").get(0)
				.params.contains("\"ObjIds\":[\"10002\",\"10003\"]"));
	}
}
