/*
 * Robolectric tests that walk the discovery-tab screens as logged-in customer 10001. Each test
 * starts a screen, waits for server-supplied rows to appear, taps a row or button, and then checks
 * two things: the intent the screen launches next and the parameters of the requests the rule's
 * server recorded. The Jobs rule supplies that server, and a test can give it a different answer
 * for a request key before the screen sends the request. The private helpers at the end find views
 * by id and text inside a screen and read the HTML an article fragment's WebView last loaded.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.jobs.CommunityScreens.INFO;
import static com.brasaro.yishu.testing.Screens.assertNext;
import static com.brasaro.yishu.testing.Screens.clickRow;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.row;
import static com.brasaro.yishu.jobs.CommunityScreens.tapInPopup;
import static com.brasaro.yishu.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityEventActivity;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.activity.CommunityHotTagActivity;
import com.brasaro.yishu.activity.CommunityPublishActivity;
import com.brasaro.yishu.activity.CommunityTagDetailActivity;
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.activity.CounselorAskActivity;
import com.brasaro.yishu.activity.DiscoveryCounselorActivity;
import com.brasaro.yishu.activity.DiscoveryCounselorIntroductionActivity;
import com.brasaro.yishu.activity.DiscoveryInformationActivity;
import com.brasaro.yishu.activity.HeadLineNewsDetailActivity;
import com.brasaro.yishu.activity.InformationThreeDetailActivity;
import com.brasaro.yishu.activity.MyCommunityActivity;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.testing.Screens;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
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

/** Reached from the discovery tab: tags, community activities, my community, counselors, art news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoveryJobsTest {

	/**
	 * Prefix for request keys; each use appends a request class name such as
	 * AnswerIsUsefulRequest.
	 */
	private static final String BASIS = "Art.Service.Basis.Dto.";
	private static final String NEWS = "Art.Service.Info.Dto.Request.NewsPagerRequest";

	/**
	 * Each test gets its own rule instance, and through it the server whose requests(key) and
	 * answer(key, json) the tests use.
	 */
	@Rule
	public final Jobs jobs = new Jobs();

	@Before
	public void logIn() {
		// Runs before every test; 10001 is the OwnerId and CustomerId that viewMyCommunity and
		// askAnArtCounselor expect in the request parameters.
		Login.as(10001);
	}

	@Test
	public void browseTagsAndATagsTopics() throws Exception {
		Activity tags = start(CommunityHotTagActivity.class);
		// Rows load asynchronously, so the test idles until a row whose text matches this whole
		// string, spaces included, exists.
		Jobs.idleUntil(() -> find(tags, "讨论 19      阅读 250") != null);
		clickRow(find(tags, "讨论 19      阅读 250"));
		Intent intent = assertNext(tags, CommunityTagDetailActivity.class);
		// The default 0 makes a missing tagId extra fail the check.
		assertEquals(72, intent.getIntExtra("tagId", 0));
		// the batch of tags at the foot: change it, open one
		tags.findViewById(R.id.hot_tag_changeview).performClick();
		// The change button adds another tag-list request, so the test idles until three of them
		// have been recorded.
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "CommunityTagListRequest").size() == 3);
		assertEquals(8, params(INFO + "CommunityTagListRequest").getInt("PageSize"));
		// batchTag searches only inside hot_tag_tagview, so text with the same name elsewhere on
		// the screen can't match.
		Jobs.idleUntil(() -> batchTag(tags, "和田玉") != null);
		clickRow(batchTag(tags, "和田玉"));
		assertEquals(73, assertNext(tags, CommunityTagDetailActivity.class).getIntExtra("tagId", 0));

		Activity tag = start(CommunityTagDetailActivity.class, intent);
		Jobs.idleUntil(() -> find(tag, "我的第一件紫砂") != null);
		// The stats and the creator are one TextView joined by a newline, so the whole string must
		// match.
		assertNotNull(find(tag, "讨论 20    阅读 300\n创建人：收藏家老李"));
		assertEquals(72, params(INFO + "CommunityTagDetailRequest").getInt("TagId"));
		clickRow(find(tag, "我的第一件紫砂"));
		assertEquals(83, assertNext(tag, CommunityTopicDetailActivity.class).getIntExtra("TopicId", 0));
	}

	@Test
	public void browseCommunityActivities() throws Exception {
		Activity events = start(CommunityEventActivity.class);
		Jobs.idleUntil(() -> find(events, "紫砂品鉴") != null);
		// Once the list has rows, the empty view must be hidden.
		assertFalse(events.findViewById(R.id.auction_empty).isShown());
		clickRow(find(events, "书法打卡"));
		Intent intent = assertNext(events, CommunityEventDetailActivity.class);
		assertEquals(63, intent.getIntExtra("activityId", 0));

		Activity event = start(CommunityEventDetailActivity.class, intent);
		Jobs.idleUntil(() -> find(event, "我的第一件紫砂") != null);
		assertEquals("书法打卡", text(event, R.id.tv_header_title));
		assertEquals(63, params(INFO + "CommunityActivityDetailRequest").getInt("ActivityId"));

		// join: publish into the activity
		event.findViewById(R.id.canyu_huodong).performClick();
		// Joining opens the publish screen with fromType 1 plus the activity's id and name.
		Intent join = assertNext(event, CommunityPublishActivity.class);
		assertEquals(1, join.getIntExtra("fromType", 0));
		assertEquals(63, join.getIntExtra("activityId", 0));
		assertEquals("书法打卡", join.getStringExtra("activityName"));
	}

	@Test
	public void viewMyCommunity() throws Exception {
		Activity mine = start(MyCommunityActivity.class);
		// The topic, tag and activity lists come from three separate requests, so the test waits
		// for a row from each.
		Jobs.idleUntil(() -> find(mine, "我的第一件紫砂") != null && find(mine, "文房四宝") != null && find(mine, "书法打卡") != null);
		assertEquals(10001, params(INFO + "CommunityTopicListRequest").getInt("OwnerId"));
		assertEquals(10001, params(INFO + "CommunityTagListRequest").getInt("OwnerId"));
		assertEquals(10001, params(INFO + "PartakeActivityListRequest").getInt("CustomerId"));

		// delete my topic from its "more" button
		row(find(mine, "我的第一件紫砂")).findViewById(R.id.tuijian_item_share).performClick();
		// Each tap goes to the popup shown last: the first tap opens the confirm popup, so the
		// second tap reaches that popup's button. The order of the two taps matters.
		tapInPopup(R.id.share_del);
		tapInPopup(R.id.imply_btn2);
		toast("删除成功~");
		// The removal request carries only the topic id. The whole JSON string is compared.
		assertEquals("{\"TopicId\":83}", jobs.server().requests(INFO + "CommunityRemoveTopicRequest").get(0).params);
		// The deleted row goes away while the other topic, today's calligraphy post, stays. The
		// list is refreshed, not emptied.
		Jobs.idleUntil(() -> find(mine, "我的第一件紫砂") == null);
		assertNotNull(find(mine, "今日临帖一幅"));
	}

	@Test
	public void askAnArtCounselor() throws Exception {
		Activity list = start(DiscoveryCounselorActivity.class);
		Jobs.idleUntil(() -> find(list, "李老师") != null);
		// Waits for the first counselor's row, then taps a different one. That row carries
		// ConsultantId c1.
		clickRow(find(list, "王老师"));
		Intent intent = assertNext(list, DiscoveryCounselorIntroductionActivity.class);
		assertEquals("c1", intent.getStringExtra("ConsultantId"));

		Activity intro = start(DiscoveryCounselorIntroductionActivity.class, intent);
		Jobs.idleUntil(() -> find(intro, "[icon]  防潮避光") != null);
		// row() climbs from the answer's text to its list row, so the useful button of that answer
		// is the one tapped.
		TextView useful = row(find(intro, "[icon]  这幅画是真迹吗?")).findViewById(R.id.guwen_youyong);
		useful.performClick();
		// The count changes only after the server call, so the test polls the button text until it
		// reads 4.
		Jobs.idleUntil(() -> "4".equals(useful.getText().toString()));
		assertEquals("a1", params(BASIS + "AnswerIsUsefulRequest").getString("AnswerId"));

		intro.findViewById(R.id.guwen_tiwen).performClick();
		Activity asking = start(CounselorAskActivity.class, assertNext(intro, CounselorAskActivity.class));
		type(asking, R.id.ask_edit, "这方砚台是端砚吗?");
		asking.findViewById(R.id.tv_header_right).performClick();
		toast("提问成功,稍后为你解答");
		// Compared as a string, so the key order ConsultantId, QuestionContent, CustomerId must
		// match too.
		assertEquals("{\"ConsultantId\":\"c1\",\"QuestionContent\":\"这方砚台是端砚吗?\",\"CustomerId\":10001}",
				jobs.server().requests(BASIS + "NewConsultantQuestionRequest").get(0).params);
		assertTrue(asking.isFinishing());
	}

	@Test
	public void emptyQuestionRefused_serverErrorKeepsTheQuestion() {
		// Starts the ask screen directly with the consultant extra, skipping the list.
		Activity asking = start(CounselorAskActivity.class, new Intent().putExtra("ConsultantId", "c1"));
		asking.findViewById(R.id.tv_header_right).performClick();
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(BASIS + "NewConsultantQuestionRequest").isEmpty());

		// The error answer is set before the second tap. Its data string becomes the toast, and
		// the screen stays open.
		jobs.server().answer(BASIS + "NewConsultantQuestionRequest", "{\"code\":500,\"result\":false,\"data\":\"顾问暂不接受提问\"}");
		type(asking, R.id.ask_edit, "这方砚台是端砚吗?");
		asking.findViewById(R.id.tv_header_right).performClick();
		toast("顾问暂不接受提问");
		assertFalse(asking.isFinishing());
	}

	@Test
	public void readArtNews() throws Exception {
		Activity news = start(DiscoveryInformationActivity.class);
		Jobs.idleUntil(() -> newsRow(news) != null);
		assertNotNull(find(news, "故宫新展开幕"));
		clickRow(newsRow(news));
		Intent intent = assertNext(news, HeadLineNewsDetailActivity.class);
		// The default -1 tells a missing extra apart from the first position, 0.
		assertEquals(0, intent.getIntExtra("position", -1));

		Activity detail = start(HeadLineNewsDetailActivity.class, intent);
		// Polls until the fragment for article 7001 has loaded HTML holding both the title and the
		// body sentence.
		Jobs.idleUntil(() -> article(detail, 7001).contains("秋拍成交创新高") && article(detail, 7001).contains("今年秋拍总成交额创新高。"));
		assertTrue(jobs.server().requests(NEWS).stream().anyMatch(r -> r.params.contains("\"NewsId\":7001")));

		detail.findViewById(R.id.news_detail_praise).performClick();
		// The praise is stored locally under newsLike in the special_praise preferences. The
		// stored text must contain "y" followed by the title.
		Jobs.idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("special_praise", 0)
				.getString("newsLike", "").contains("y秋拍成交创新高"));
		assertTrue(jobs.server().requests("Art.Service.Info.Dto.Request.NewsPraiseRequest").get(0).params.contains("7001"));
	}

	@Test
	public void aHeadlineOpenedWhileABannerArticleIsOpenShowsTheHeadline() {
		// A banner-mode detail screen for article 7002 is opened first. The headline opened
		// afterwards must still show article 7001.
		HashMap<String, String> banner = new HashMap<>();
		banner.put("id", "7002");
		banner.put("Title", "春拍预展");
		ArrayList<HashMap<String, String>> banners = new ArrayList<>();
		banners.add(banner);
		start(HeadLineNewsDetailActivity.class, new Intent().putExtra("type", "banner").putExtra("bannerlist", banners));
		Activity news = start(DiscoveryInformationActivity.class);
		Jobs.idleUntil(() -> newsRow(news) != null);
		clickRow(newsRow(news));
		Activity detail = start(HeadLineNewsDetailActivity.class, assertNext(news, HeadLineNewsDetailActivity.class));
		Jobs.idleUntil(() -> article(detail, 7001).contains("秋拍成交创新高"));
	}

	@Test
	public void aNewsArticleKeepsItsPagesWhenTheScreenTurns() {
		Activity news = start(DiscoveryInformationActivity.class);
		Jobs.idleUntil(() -> newsRow(news) != null);
		clickRow(newsRow(news));
		// buildActivity gives a controller, so recreate() can rebuild the screen as a
		// configuration change would.
		ActivityController<HeadLineNewsDetailActivity> detail = Robolectric.buildActivity(HeadLineNewsDetailActivity.class,
				assertNext(news, HeadLineNewsDetailActivity.class)).setup();
		detail.recreate();
		// After recreation, the pager must still hold 3 pages.
		assertEquals(3, ((ViewPager) detail.get().findViewById(R.id.news_detail_viewpager)).getAdapter().getCount());
	}

	@Test
	public void newsItemTheServerRefusesLeavesThePageEmpty() {
		// Only this endpoint's answer is replaced, with result false and empty data.
		jobs.server().answer("www.app-server.example/Api/News/NewsDetails", "{\"result\":false,\"code\":\"1\",\"data\":[]}");
		Activity detail = start(InformationThreeDetailActivity.class, new Intent().putExtra("news_id", 7001));
		Jobs.idleUntil(() -> jobs.server().requests().stream().anyMatch(r -> r.uri.startsWith("/Api/News/NewsDetails")));
		// Extra idle time after the request, so a late load would have happened before the
		// assertion.
		Jobs.idleFor(300);
		// A null last load means the refused item never reached the WebView.
		assertNull(shadowOf((WebView) detail.findViewById(R.id.info_webview)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void anArticlesPageViewIsCountedOverHttps() throws Exception {
		// Switches the rule to HTTPS before any screen starts; waitForBeacon then waits on the
		// rule for the page-view request.
		jobs.overHttpsOnly();
		Activity news = start(DiscoveryInformationActivity.class);
		Jobs.idleUntil(() -> newsRow(news) != null);
		clickRow(newsRow(news));
		start(HeadLineNewsDetailActivity.class, assertNext(news, HeadLineNewsDetailActivity.class));
		jobs.waitForBeacon();
	}

	private static View batchTag(Activity tags, String name) {
		return find(tags.findViewById(R.id.hot_tag_tagview), v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
	}

	private static View newsRow(Activity news) {
		// Matches by both id and title, so the same title in a banner or another view is ignored.
		return find(news.getWindow().getDecorView(), v -> v.getId() == R.id.head_adapter_tv_title && "秋拍成交创新高".equals(((TextView) v).getText().toString()));
	}

	/** The page the article's WebView shows, "" until it has one. */
	private static String article(Activity detail, int id) {
		// Fragments whose view isn't created yet are skipped. The method returns "" when nothing
		// matches or nothing is loaded yet, so idleUntil can keep polling.
		for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("article_id") == id && f.getView() != null) {
				WebView web = f.getView().findViewById(R.id.news_detail_webview);
				return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
			}
		}
		return "";
	}

	/**
	 * Delegates to Screens.params with this test's server.
	 */
	private JSONObject params(String key) throws Exception {
		return Screens.params(jobs.server(), key);
	}
}
