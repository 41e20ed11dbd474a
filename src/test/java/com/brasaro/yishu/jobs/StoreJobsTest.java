/*
 * Robolectric tests of the seller side: applying to open a store, the store home, publishing fair
 * goods and micro auctions, goods and order management, shipping, upgrading and certification, and
 * paying the deposit and the technical service fee. The @Before step logs in as seller 10086 with
 * store 7001 in category 9 and no technical fee due. It writes these values to both Constants and
 * SharedHelper, and sets PayTask.resultStatus; the Alipay tests expect the pay screens to stay
 * open after that. The helpers lay out popups at screen width, send synthetic touches, swipe
 * picker wheels to their ends, answer the image picker with a generated JPEG, and seed categories
 * into the application. Tests then drive screens, wait on the stub server's recorded requests, and
 * check params, toasts and next intents.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CertificationProgressActivity;
import com.brasaro.yishu.activity.ChooseCategoryActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MallProductPublishActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionPublishActivity;
import com.brasaro.yishu.activity.MyStoreActivity;
import com.brasaro.yishu.activity.PayTheDepositActivity;
import com.brasaro.yishu.activity.PayWayActivity;
import com.brasaro.yishu.activity.RealNameAuthenticationActivity;
import com.brasaro.yishu.activity.StoreGoodsManageActivity;
import com.brasaro.yishu.activity.StoreOrderActivity;
import com.brasaro.yishu.activity.StoreSettledApplyActivity;
import com.brasaro.yishu.activity.StoreShippingInputActivity;
import com.brasaro.yishu.activity.StoreUpdateActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.testing.Screens;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store / seller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreJobsTest {

	/**
	 * JUnit builds one instance per test, so each test gets a new Jobs. Its server() records
	 * requests by request type name and lets a test set replies with answer(...).
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	/**
	 * Runs before every test, so each test starts as the seller. applyToOpenAStore then logs in
	 * again as Login.APPLICANT.
	 */
	@Before
	public void seller() {
		logIn();
	}

	/** What a login leaves and the user info the centre loads: a seller, store 7001. */
	static void logIn() {
		// Account 10086 is the user id that the share and payment requests carry. SettingsJobsTest
		// calls this method directly for the same login.
		Login.as(10086);
		// The profile's phone number is shown on the settings screen; the level id is set to 1.
		Login.profile("13800138000").setLevelId(1);
		// The same store id, category and fee flag go into Constants and into the shared
		// preferences, so code reading either source sees the same seller. IsNeedTechnology 0
		// keeps the publish buttons free of the fee gate.
		Constants.PROVIDER_ID = "7001";
		Constants.PROVIDER_CAT_ID = 9;
		Constants.IsNeedTechnology = 0;
		SharedHelper prefs = SharedHelper.getInstance(RuntimeEnvironment.getApplication());
		prefs.setProviderId("7001");
		prefs.setCatId(9);
		prefs.setIsNeedTechnology(0);
		// The payment tests rely on this status: after an Alipay tap the pay screen stays open.
		PayTask.resultStatus = "6001";
	}

	/** True when a shown view of the activity has this text. */
	static boolean shows(Activity a, String text) {
		// find returns the first shown view whose text matches, or null.
		return find(a, text) != null;
	}

	/** The content of the popup last shown, laid out like the screen. */
	private static View popup() {
		// Screens.popup gives content that has not been laid out. It is measured at exactly 720px
		// wide and at most 1280px tall, which is 360x640dp at the 2x xhdpi density in @Config, and
		// then laid out. This lets list children exist for getChildAt.
		View v = Screens.popup();
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 720, v.getMeasuredHeight());
		return v;
	}

	private static void touch(View v) {
		// DOWN and UP at (5,5) with the same timestamp go through dispatchTouchEvent, so the
		// view's touch handling runs, not just its click listener.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Swipes a picker wheel up to its last entry. */
	private static void swipeToEnd(View wheel) {
		// The drag starts at y=100 and ends at y=-100000, far beyond the height of any list, so
		// the wheel settles on its last entry.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, -100000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, -100000, 0));
	}

	/** Answers the gallery picker the screen opened with one picture. */
	private static void pickPicture(Activity a, String name) throws Exception {
		// This must follow the tap that opened the picker; otherwise the next started-for-result
		// intent belongs to some other screen.
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertTrue(open.getComponent().getClassName().endsWith("ImageSelectorActivity"));
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		// A 40x30 RGB image is written as a JPEG named after the picture into the cache directory.
		// Its path goes back under "select_result" with RESULT_OK, as a real pick would.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		Intent data = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(f.getPath())));
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, data);
	}

	/** Picks the child category at position pos in the publish screens' category popup. */
	private static void pickCategory(Activity a, int pos) {
		// The category field opens its popup on touch. popup() lays that popup out so that child
		// pos of the list exists.
		touch(a.findViewById(R.id.publish_pinlei));
		RecyclerView list = (RecyclerView) popup().findViewById(R.id.coupon_lv);
		list.getChildAt(pos).performClick();
	}

	/** The main categories as MainActivity leaves them in the application. */
	private static void mainCategories() {
		// The ids matter to the tests: applyToOpenAStore picks position 1 and expects id 10 in the
		// request, and position 0 is category 9.
		CateEntity painting = new CateEntity();
		painting.setId(9);
		painting.setName("书画");
		CateEntity porcelain = new CateEntity();
		porcelain.setId(10);
		porcelain.setName("瓷器");
		((YiShuApp) RuntimeEnvironment.getApplication()).setParentCateEntities(new ArrayList<>(Arrays.asList(painting, porcelain)));
	}

	@Test
	public void applyToOpenAStore() {
		// Replaces the seller login from @Before with an applicant who has no store, so the user
		// centre offers the apply view.
		Login.logIn(Login.APPLICANT);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rl_user_center).performClick();
		// The apply view appears only after the user centre has loaded, so the test waits for it
		// instead of clicking at once.
		Jobs.idleUntil(() -> main.findViewById(R.id.apply_settle) != null);
		main.findViewById(R.id.apply_settle).performClick();
		// Categories are seeded before the apply screen is started, so it finds them when the
		// category field is clicked.
		mainCategories();
		Activity a = start(StoreSettledApplyActivity.class, Screens.assertNext(main, StoreSettledApplyActivity.class));
		// Gives the activity a focused view before the category popup opens.
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.activity_store_settled_apply_info_person_edit));
		a.findViewById(R.id.settle_fenlei).performClick();
		ListView cats = (ListView) popup().findViewById(R.id.coupon_lv);
		// Position 1 is the category with id 10, which the request must later carry.
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		assertEquals("瓷器", text(a, R.id.settle_fenlei));
		type(a, R.id.activity_store_settled_apply_info_person_edit, "王掌柜");
		// A ten-digit contact number is refused with the contact toast. The eleven-digit number
		// below is accepted.
		type(a, R.id.activity_store_settled_apply_info_method_edit, "1380013800");
		((CheckBox) a.findViewById(R.id.register_checkbox)).setChecked(true);
		a.findViewById(R.id.activity_store_settled_apply_submit).performClick();
		assertEquals("请输入有效联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.activity_store_settled_apply_info_method_edit, "13800138000");
		a.findViewById(R.id.activity_store_settled_apply_submit).performClick();
		toast("商家意向创建成功");
		String sent = jobs.server().requests("Art.Service.Product.Dto.Api.CreateIntertionalPartenerRequest").get(0).params;
		assertTrue(sent, sent.contains("王掌柜") && sent.contains("13800138000") && sent.contains("10"));
		// A successful application closes the screen. Compare applicationChecksAndServerError,
		// where a failure keeps it open.
		assertTrue(a.isFinishing());
	}
	@Test
	public void applicationChecksAndServerError() {
		mainCategories();
		// The server refuses with code 400. Its data text becomes the toast, and the screen must
		// not finish.
		jobs.server().answer("Art.Service.Product.Dto.Api.CreateIntertionalPartenerRequest", "{\"code\":400,\"result\":false,\"data\":\"您已提交过入驻申请\"}");
		Activity a = start(StoreSettledApplyActivity.class, new Intent());
		// With nothing filled in, the category check fires first; after a category is picked, the
		// name check fires next.
		a.findViewById(R.id.activity_store_settled_apply_submit).performClick();
		assertEquals("请选择主营分类！", ShadowToast.getTextOfLatestToast());
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.activity_store_settled_apply_info_person_edit));
		a.findViewById(R.id.settle_fenlei).performClick();
		ListView cats = (ListView) popup().findViewById(R.id.coupon_lv);
		cats.performItemClick(cats.getChildAt(0), 0, 0);
		a.findViewById(R.id.activity_store_settled_apply_submit).performClick();
		assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.activity_store_settled_apply_info_person_edit, "王掌柜");
		type(a, R.id.activity_store_settled_apply_info_method_edit, "13800138000");
		a.findViewById(R.id.activity_store_settled_apply_submit).performClick();
		toast("您已提交过入驻申请");
		assertFalse(a.isFinishing());
	}

	@Test
	public void runMyStore() {
		Activity a = start(MyStoreActivity.class, new Intent());
		// The level text and the slot count come from the store info answer.
		Jobs.idleUntil(() -> text(a, R.id.store_level_mine).equals("您当前店铺等级为 新手商家"));
		assertEquals("提示：您当前共有5个在售铺位、完成升级任务可获得更多在售铺位", text(a, R.id.store_level_info));
		// The header button opens a popup. Its publish entry starts the goods form with enterType
		// 1, the new-item mode.
		a.findViewById(R.id.tv_header_right).performClick();
		popup().findViewById(R.id.publish_mall).performClick();
		Intent publish = next(a);
		assertEquals(MallProductPublishActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(1, publish.getIntExtra("enterType", 0));
		a.findViewById(R.id.my_store_goods_manage).performClick();
		Intent goods = next(a);
		assertEquals(StoreGoodsManageActivity.class.getName(), goods.getComponent().getClassName());
		// The goods screen receives the slot count of 5 shown above as currentCount.
		assertEquals(5, goods.getIntExtra("currentCount", 0));
		a.findViewById(R.id.my_store_order_manage).performClick();
		assertEquals(StoreOrderActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.store_level_to_operate).performClick();
		assertEquals(StoreUpdateActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void publishAFairGoodsItem() throws Exception {
		Activity a = start(MallProductPublishActivity.class, new Intent().putExtra("enterType", 1));
		// The wait ends only when the price hint shows the range 10.00 to 100000.00 and the
		// category list has been requested. The extra 200ms lets the category answer fill the
		// popup.
		Jobs.idleUntil(() -> "价格区间为10.00~100000.00".equals(((EditText) a.findViewById(R.id.publish_set_price)).getHint().toString())
				&& !jobs.server().requests("Art.Service.Product.Dto.Api.QueryCategoryListRequest").isEmpty());
		Jobs.idleFor(200);
		// Position 1 is the child category whose id 92 must appear in the request.
		pickCategory(a, 1);
		assertEquals("书法", text(a, R.id.publish_pinlei));
		type(a, R.id.publish_goods_name_edit, "行书对联");
		type(a, R.id.publish_goods_miaoshu, "洒金宣纸, 尺寸四尺对开");
		// A price of 5 is below the 10.00 lower bound from the hint, so the first submit is
		// refused with a toast.
		type(a, R.id.publish_set_price, "5");
		type(a, R.id.publish_set_num, "2");
		((CheckBox) a.findViewById(R.id.publish_zpbz)).setChecked(true);
		GridView grid = (GridView) a.findViewById(R.id.publish_addinformation);
		// The first grid cell opens the image picker, and pickPicture answers it at once.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		pickPicture(a, "couplet");
		a.findViewById(R.id.publish_button).performClick();
		assertEquals("价格不能低于10.0", ShadowToast.getTextOfLatestToast());
		type(a, R.id.publish_set_price, "680");
		a.findViewById(R.id.publish_button).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Product.Dto.Api.PublishProductInfoRequest").isEmpty());
		String sent = jobs.server().requests("Art.Service.Product.Dto.Api.PublishProductInfoRequest").get(0).params;
		// The params hold the name, category 92, the accepted price of 680 and the encoded picture
		// field.
		assertTrue(sent, sent.contains("行书对联") && sent.contains("\"CategoryId\":92") && sent.contains("680") && sent.contains("ImageNameData"));
		// The success popup appears after the answer. Its button opens the detail screen for the
		// product id 4101 that the server returned.
		Jobs.idleUntil(() -> find(popup(), "发布成功即将跳转至详情") != null);
		popup().findViewById(R.id.imply_btn).performClick();
		Intent next = next(a);
		assertEquals(MallGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4101", next.getStringExtra("ProductId"));
	}

	@Test
	public void stockTooLargeIsRefused() throws Exception {
		Activity a = start(MallProductPublishActivity.class, new Intent().putExtra("enterType", 1));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Product.Dto.Api.QueryCategoryListRequest").isEmpty());
		Jobs.idleFor(200);
		pickCategory(a, 1);
		type(a, R.id.publish_goods_name_edit, "行书对联");
		type(a, R.id.publish_goods_miaoshu, "洒金宣纸, 尺寸四尺对开");
		type(a, R.id.publish_set_price, "680");
		// This stock, 99999999999, is larger than the int maximum of 2147483647. The screen
		// answers with the stock prompt toast, and no publish request is sent.
		type(a, R.id.publish_set_num, "99999999999");
		GridView grid = (GridView) a.findViewById(R.id.publish_addinformation);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		pickPicture(a, "couplet");
		a.findViewById(R.id.publish_button).performClick();
		assertEquals("请输入商品库存", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests("Art.Service.Product.Dto.Api.PublishProductInfoRequest").isEmpty());
	}

	@Test
	public void backFromTheGoodsPreviewALocalPictureCanBeDeleted() {
		// the preview's edit button leaves the goods item on the application and reopens the form
		MallDetailEntity item = new MallDetailEntity();
		// A picture marked as local is put on the application's goods item. enterType 2 makes the
		// form load that item instead of starting empty.
		EntityImgModel picture = new EntityImgModel();
		picture.setLocalExist(true);
		picture.setImagePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "couplet.jpg").getPath());
		item.setImgModels(new ArrayList<>(Arrays.asList(picture)));
		((YiShuApp) RuntimeEnvironment.getApplication()).setMallDetailEntity(item);
		Activity a = start(MallProductPublishActivity.class, new Intent().putExtra("enterType", 2));
		GridView grid = (GridView) a.findViewById(R.id.publish_addinformation);
		// Two cells: the one picture plus the add cell that the empty form opens the picker from.
		// Deleting the picture leaves only the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.item_grida_dele).performClick();
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void publishAMicroAuction() throws Exception {
		Activity a = start(MicroAuctionPublishActivity.class, new Intent().putExtra("enterType", 1));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Product.Dto.Api.QueryCategoryListRequest").isEmpty());
		Jobs.idleFor(200);
		// Position 0 is the child category with id 91.
		pickCategory(a, 0);
		assertEquals("国画", text(a, R.id.publish_pinlei));
		type(a, R.id.publish_goods_name_edit, "山水小品");
		type(a, R.id.publish_goods_miaoshu, "设色纸本, 镜心");
		GridView grid = (GridView) a.findViewById(R.id.publish_addinformation);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		pickPicture(a, "landscape");
		a.findViewById(R.id.publish_kaipai_time).performClick();
		View times = popup();
		// Swiping each wheel of the start-time popup to its end picks the latest date and time the
		// popup offers.
		for (int wheel : new int[] {R.id.ct_monthday, R.id.ct_day, R.id.ct_hour, R.id.ct_min}) {
			swipeToEnd(times.findViewById(wheel));
		}
		times.findViewById(R.id.timepop_tv_ok).performClick();
		// The end-time popup is confirmed with its default wheels, and only a non-empty end time
		// is checked.
		a.findViewById(R.id.publish_jiepai_time).performClick();
		popup().findViewById(R.id.timepop_tv_ok).performClick();
		assertFalse(text(a, R.id.publish_jiepai_time).isEmpty());
		type(a, R.id.publish_startbeat_price, "100");
		type(a, R.id.publish_weipai_jiajia, "10");
		a.findViewById(R.id.publish_button).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Product.Dto.Api.PublishMallAuctionProductRequest").isEmpty());
		String sent = jobs.server().requests("Art.Service.Product.Dto.Api.PublishMallAuctionProductRequest").get(0).params;
		// The request must carry the start time exactly as the field shows it.
		assertTrue(sent, sent.contains("山水小品") && sent.contains("\"CategoryId\":91") && sent.contains(text(a, R.id.publish_kaipai_time)));
		Jobs.idleUntil(() -> find(popup(), "发布成功即将跳转至详情") != null);
		popup().findViewById(R.id.imply_btn).performClick();
		Intent next = next(a);
		assertEquals(MicroAuctionDetailActivity.class.getName(), next.getComponent().getClassName());
		// 5101 is the auction id from the publish answer.
		assertEquals("5101", next.getStringExtra("ProductId"));
	}

	@Test
	public void theEndTimeHoursStopAt23() {
		Activity a = start(MicroAuctionPublishActivity.class, new Intent().putExtra("enterType", 1));
		a.findViewById(R.id.publish_kaipai_time).performClick();
		View times = popup();
		// Month-day, day and hour wheels go to their ends; the minute wheel is left alone. The end
		// popup's hour wheel then goes to its end, and the end time finishes with " 23:00".
		for (int wheel : new int[] {R.id.ct_monthday, R.id.ct_day, R.id.ct_hour}) {
			swipeToEnd(times.findViewById(wheel));
		}
		times.findViewById(R.id.timepop_tv_ok).performClick();
		a.findViewById(R.id.publish_jiepai_time).performClick();
		View ends = popup();
		swipeToEnd(ends.findViewById(R.id.ct_hour));
		ends.findViewById(R.id.timepop_tv_ok).performClick();
		assertTrue(text(a, R.id.publish_jiepai_time), text(a, R.id.publish_jiepai_time).endsWith(" 23:00"));
	}

	@Test
	public void aDescriptionPastedPast10000CharactersIsCutTo10000() {
		Activity a = start(MicroAuctionPublishActivity.class, new Intent().putExtra("enterType", 1));
		StringBuilder text = new StringBuilder();
		// 10005 characters are typed, 5 more than the limit. The field keeps 10000 and the counter
		// reads 10000/10000.
		for (int i = 0; i < 10005; i++) {
			text.append('墨');
		}
		type(a, R.id.publish_goods_miaoshu, text);
		assertEquals(10000, text(a, R.id.publish_goods_miaoshu).length());
		assertEquals("10000/10000", text(a, R.id.publish_edit_wordsnum));
	}

	@Test
	public void backFromTheMicroAuctionPreviewALocalPictureCanBeDeleted() {
		// the preview's edit button leaves the item on the application and reopens the form
		MicroAuctionDetailEntity item = new MicroAuctionDetailEntity();
		// The same setup as the fair-goods case, on the micro auction form: one local picture plus
		// the add cell makes 2, and a delete leaves 1.
		EntityImgModel picture = new EntityImgModel();
		picture.setLocalExist(true);
		picture.setImagePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "landscape.jpg").getPath());
		item.setImgModels(new ArrayList<>(Arrays.asList(picture)));
		((YiShuApp) RuntimeEnvironment.getApplication()).setMicroAuctionDetailEntity(item);
		Activity a = start(MicroAuctionPublishActivity.class, new Intent().putExtra("enterType", 2));
		GridView grid = (GridView) a.findViewById(R.id.publish_addinformation);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.item_grida_dele).performClick();
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void putGoodsOnOrOffTheShelf() {
		Activity a = start(StoreGoodsManageActivity.class, new Intent().putExtra("currentCount", 5));
		// The header count shows 3 on sale out of the 5 slots passed in, and the goods list has
		// loaded.
		Jobs.idleUntil(() -> text(a, R.id.online_count).equals("（3/5）") && shows(a, "寿山石印章"));
		// The first off-shelf button in the window is clicked. The request carries product 4001,
		// store 7001 from logIn, and status 2.
		find(a.getWindow().getDecorView(), "下架").performClick();
		toast("操作成功");
		String sent = jobs.server().requests("Art.Service.Product.Dto.Api.UpdateProductStatusRequest").get(0).params;
		assertTrue(sent, sent.contains("4001") && sent.contains("7001") && sent.contains("2"));
	}

	@Test
	public void leaveGoodsManagementWhileItsListRefreshes() {
		String list = "Art.Service.Product.Dto.Api.QueryProviderProductsRequest";
		// A controller is built instead of using start, so the test can later pause, stop and
		// destroy the screen.
		ActivityController<StoreGoodsManageActivity> screen = Robolectric.buildActivity(StoreGoodsManageActivity.class, new Intent().putExtra("currentCount", 5)).setup();
		StoreGoodsManageActivity a = screen.get();
		Jobs.idleUntil(() -> shows(a, "寿山石印章"));
		View pull = null;
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only the fragment whose "type" argument is 0, the on-sale tab, has its list found
			// for the pull.
			if (f.getArguments().getInt("type") == 0) {
				pull = f.getView().findViewById(R.id.recycler_view);
			}
		}
		// The request count before the pull. Exactly one more list request must go out, and its
		// answer, arriving after the screen is destroyed, must not make the test fail.
		int sent = jobs.server().requests(list).size();
		// the pull-down of the on-sale tab, then the user goes back before the answer arrives
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A drag from y=5 to y=2000, 1995px downward, is long enough to start the refresh.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 2000, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 2000, 0));
		screen.pause().stop().destroy();
		Jobs.idleFor(1000);
		assertEquals(sent + 1, jobs.server().requests(list).size());
	}

	@Test
	public void handleStoreOrdersAndShipThem() {
		Activity a = start(StoreOrderActivity.class, new Intent());
		Jobs.idleUntil(() -> shows(a, "去发货"));
		assertTrue(shows(a, "查看物流"));
		// The first ship button opens the shipping screen for order SO20261201.
		find(a.getWindow().getDecorView(), "去发货").performClick();
		Intent ship = next(a);
		assertEquals(StoreShippingInputActivity.class.getName(), ship.getComponent().getClassName());
		assertEquals("SO20261201", ship.getStringExtra("mSoNumber"));
		Activity s = start(StoreShippingInputActivity.class, ship);
		// The courier list loads first; the 200ms idle lets its answer fill the matcher before
		// typing.
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Basis.Dto.ShipViaRequest").isEmpty());
		Jobs.idleFor(200);
		// A partial company name is refused with a toast. The full name matches company 1, and the
		// screen finishes after sending the logistics update.
		type(s, R.id.wuliugongsi_txt, "顺丰");
		type(s, R.id.wuliudanhao_txt, "SF1234567890");
		s.findViewById(R.id.refund_submit).performClick();
		assertEquals("您没有填写物流公司或物流公司匹配不到!", ShadowToast.getTextOfLatestToast());
		type(s, R.id.wuliugongsi_txt, "顺丰速运");
		s.findViewById(R.id.refund_submit).performClick();
		Jobs.idleUntil(s::isFinishing);
		String sent = jobs.server().requests("Art.Service.Order.Dto.Request.api.UpdateOrderLogisticsRequest").get(0).params;
		assertTrue(sent, sent.contains("SO20261201") && sent.contains("SF1234567890") && sent.contains("\"shipViaId\":\"1\""));
	}

	@Test
	public void typingWhileTheFullCompanyListIsOpenKeepsItsPick() {
		Activity s = start(StoreShippingInputActivity.class, new Intent().putExtra("mSoNumber", "SO20261201"));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Basis.Dto.ShipViaRequest").isEmpty());
		Jobs.idleFor(200);
		// The arrow opens the full company list. Swiping to its end selects the last company, and
		// typing into the field while the list is open must not change that pick.
		s.findViewById(R.id.wuliugongsi_arrow).performClick();
		View list = popup();
		swipeToEnd(list.findViewById(R.id.reason_picker));
		type(s, R.id.wuliugongsi_txt, "顺丰");
		list.findViewById(R.id.done).performClick();
		assertEquals("邮政EMS", text(s, R.id.wuliugongsi_txt));
	}

	@Test
	public void typingPastEveryCompanyWhileTheFilteredListIsOpenKeepsItsPick() {
		Activity s = start(StoreShippingInputActivity.class, new Intent().putExtra("mSoNumber", "SO20261201"));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Basis.Dto.ShipViaRequest").isEmpty());
		Jobs.idleFor(200);
		// Typing opens a list filtered to matching companies. Typing further until nothing matches
		// must leave the earlier pick in place when done is pressed.
		type(s, R.id.wuliugongsi_txt, "顺丰");
		View list = popup();
		type(s, R.id.wuliugongsi_txt, "顺丰快");
		list.findViewById(R.id.done).performClick();
		assertEquals("顺丰速运", text(s, R.id.wuliugongsi_txt));
	}

	@Test
	public void aParentWithoutChildrenLeavesTheOthersTheirChildren() {
		// Three parents are stored in the "cateList" preferences; the middle one has no Children.
		// The last parent, at count minus 1 (2), must still show its own child first.
		RuntimeEnvironment.getApplication().getSharedPreferences("cateList", 0).edit().putString("cates",
				"[{\"Id\":1,\"Name\":\"书画\",\"Children\":[{\"Id\":11,\"Name\":\"国画\"}]},{\"Id\":2,\"Name\":\"杂项\"},"
				+ "{\"Id\":3,\"Name\":\"瓷器\",\"Children\":[{\"Id\":31,\"Name\":\"青花\"}]}]").commit();
		Activity a = start(ChooseCategoryActivity.class);
		ListView parents = a.findViewById(R.id.leimu_recycler);
		shadowOf(parents).performItemClick(parents.getCount() - 1);
		ListView children = a.findViewById(R.id.select_lv2);
		assertEquals("青花", ((CateEntity) children.getAdapter().getItem(0)).getName());
	}

	@Test
	public void anOrderShippedFromItsTabIsShippedInEveryTab() {
		// visible() attaches the window so tab clicks and the later resume act as on a shown
		// screen.
		ActivityController<StoreOrderActivity> orders = Robolectric.buildActivity(StoreOrderActivity.class, new Intent()).setup().visible();
		Activity a = orders.get();
		Jobs.idleUntil(() -> shows(a, "去发货"));
		a.findViewById(R.id.neworder_tv_pendingpayment).performClick();
		// The wait ends when a seller-order request for status 20 has been sent after the tab
		// click.
		Jobs.idleUntil(() -> jobs.server().requests("Art.Service.Order.Dto.Request.api.SellerOrderListRequest").stream().anyMatch(r -> r.params.contains("\"SOStatus\":20")));
		Jobs.idleFor(200);
		// 去发货 from the 待发货 tab; the shipping screen leaves the shipped order to the application
		orders.pause();
		YiShuApp app = (YiShuApp) a.getApplication();
		app.setCurOrderSn("SO20261201");
		app.setCurOrderState(100);
		orders.resume();
		Jobs.idleFor(200);
		assertFalse(shows(a, "去发货"));
	}

	@Test
	public void upgradeTheStoreAndGetCertified() throws Exception {
		Activity u = start(StoreUpdateActivity.class, new Intent());
		Jobs.idleUntil(() -> shows(u, "您当前店铺等级为 新手商家"));
		u.findViewById(R.id.fresh_hand_shimingrenzheng_layout).performClick();
		Intent real = next(u);
		assertEquals(RealNameAuthenticationActivity.class.getName(), real.getComponent().getClassName());
		Activity a = start(RealNameAuthenticationActivity.class, real);
		// The front photo is picked. A submit with no back photo is refused before the other two
		// photos are added.
		a.findViewById(R.id.activity_store_settled_apply_upload_one).performClick();
		pickPicture(a, "front");
		a.findViewById(R.id.tv_header_right).performClick();
		assertEquals("请上传身份证反面照！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.activity_store_settled_apply_upload_two).performClick();
		pickPicture(a, "back");
		a.findViewById(R.id.activity_store_settled_apply_upload_three).performClick();
		pickPicture(a, "inhand");
		a.findViewById(R.id.tv_header_right).performClick();
		toast("上传成功");
		String sent = jobs.server().requests("Art.Service.Product.Dto.Api.UpdateCorporationInfoRequest").get(0).params;
		// The upload carries the front and back image fields and store 7001, and then starts the
		// progress screen in mode 1.
		assertTrue(sent, sent.contains("IdentityFrontImageData") && sent.contains("IdentityBackImageData") && sent.contains("7001"));
		Intent next = next(a);
		assertEquals(CertificationProgressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("searchType", 0));
	}

	@Test
	public void payTheSellerDeposit() {
		Activity a = start(PayTheDepositActivity.class, new Intent());
		// The deposit options load from the server: the fourth shows ¥20000. The default amount
		// shows 2000, and picking the second option shows 5000 with its store level.
		Jobs.idleUntil(() -> text(a, R.id.store_chongzhi_4).contains("¥20000"));
		assertTrue(text(a, R.id.store_pay_jiaonae).contains("2000"));
		a.findViewById(R.id.store_chongzhi_2).performClick();
		assertTrue(text(a, R.id.store_pay_jiaonae).contains("5000"));
		assertTrue(text(a, R.id.store_dengji).contains("金牌商家"));
		a.findViewById(R.id.rlAliPay).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").isEmpty());
		// An Alipay tap first asks the payment API for a seller-deposit order.
		assertTrue(jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").get(0).params.contains("sellerdeposit"));
		Jobs.idleFor(300);
		// The PayTask status set in logIn leaves the screen open after the payment call.
		assertFalse("unpaid: the screen stays", a.isFinishing());
	}

	@Test
	public void payTheSellerDepositByWeChat() {
		Activity a = start(PayTheDepositActivity.class, new Intent());
		Jobs.idleUntil(() -> text(a, R.id.store_chongzhi_4).contains("¥20000"));
		a.findViewById(R.id.rlWx).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").isEmpty());
		String params = jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").get(0).params;
		// WeChat pay sends both the wechat method and the seller-deposit type, and the progress
		// dialog is closed after the answer.
		assertTrue(params, params.contains("wechat") && params.contains("sellerdeposit"));
		Jobs.idleFor(300);
		assertFalse("the progress dialog closes", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payTheTechnicalServiceFee() {
		Activity a = start(TechnicalServiceFeeActivity.class, new Intent());
		// The fee page's load sets IsNeedTechnology to 1, overriding the 0 from logIn.
		Jobs.idleUntil(() -> text(a, R.id.jishu_count).contains("¥500"));
		assertEquals(1, Constants.IsNeedTechnology);
		a.findViewById(R.id.jishu_chongzhi).performClick();
		Intent way = next(a);
		assertEquals(PayWayActivity.class.getName(), way.getComponent().getClassName());
		// The pay button starts the pay-way screen with payType 1, and its Alipay request is typed
		// as a technology payment.
		assertEquals(1, way.getIntExtra("payType", 0));
		Activity p = start(PayWayActivity.class, way);
		p.findViewById(R.id.rlAliPay).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.WebSite.Payment.Dto.Request.PaymentApiRequest").get(0).params.contains("technology"));
		Jobs.idleFor(300);
		assertFalse("unpaid: the screen stays", p.isFinishing());
	}

	@Test
	public void redeemTheTechnicalServiceFee() {
		// The fee is not due but can be redeemed. The screen stores this as IsNeedTechnology 2,
		// which the wait below checks.
		jobs.server().answer("Art.Service.Product.Dto.Api.QueryProviderTechnologyRequest",
				"{\"code\":200,\"result\":true,\"data\":{\"IsNeedTechnology\":false,\"IsCanRedeem\":true,\"TechnologyMoney\":\"500\"}}");
		Activity a = start(TechnicalServiceFeeActivity.class, new Intent());
		Jobs.idleUntil(() -> Constants.IsNeedTechnology == 2);
		a.findViewById(R.id.jishu_shuhui).performClick();
		// The redeem confirmation popup's second button sends the redeem request with the 500
		// amount.
		popup().findViewById(R.id.imply_btn2).performClick();
		toast("赎回成功");
		assertTrue(jobs.server().requests("Art.Service.Product.Dto.Api.RedeemTechnologyMoneyRequest").get(0).params.contains("500"));
	}

	@Test
	public void technicalServiceFeeGateHoldsPublishing() {
		// The fee screen is built only so that its load sets IsNeedTechnology to 1; after that,
		// the store and both publish forms send the user to the fee screen.
		Robolectric.buildActivity(TechnicalServiceFeeActivity.class, new Intent()).setup();
		Jobs.idleUntil(() -> Constants.IsNeedTechnology == 1);
		Activity store = start(MyStoreActivity.class, new Intent());
		store.findViewById(R.id.tv_header_right).performClick();
		assertEquals(TechnicalServiceFeeActivity.class.getName(), next(store).getComponent().getClassName());
		Activity publish = start(MallProductPublishActivity.class, new Intent().putExtra("enterType", 1));
		publish.findViewById(R.id.publish_button).performClick();
		assertEquals(TechnicalServiceFeeActivity.class.getName(), next(publish).getComponent().getClassName());
		Activity auction = start(MicroAuctionPublishActivity.class, new Intent().putExtra("enterType", 1));
		auction.findViewById(R.id.publish_button).performClick();
		assertEquals(TechnicalServiceFeeActivity.class.getName(), next(auction).getComponent().getClassName());
		Jobs.idleFor(200);
		// After 200ms neither publish request has gone out, so the gate stops publishing before
		// any server call.
		assertTrue(jobs.server().requests("Art.Service.Product.Dto.Api.PublishProductInfoRequest").isEmpty());
		assertTrue(jobs.server().requests("Art.Service.Product.Dto.Api.PublishMallAuctionProductRequest").isEmpty());
	}
}
