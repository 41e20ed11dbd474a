/*
 * Robolectric tests of the community screens: the discovery tab, hot topics, publishing a post
 * with pictures, tags and activities, the share screens, and reading, liking, commenting on and
 * deleting topics. Each test logs in as user 10001, starts a screen and waits with Jobs.idleUntil
 * until the fake server's answers are drawn. It then taps views and checks the JSON params the
 * server recorded and the intents the screens started. Screens opened for a result are started by
 * hand from the intent forResult returns, and their result intent is fed back to the caller with
 * receiveResult. The private helpers build the discovery tab, the publish screen and a loaded
 * topic page that most tests share.
 */
package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.type;
import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.jobs.CommunityScreens.INFO;
import static com.brasaro.yishu.testing.Screens.assertNext;
import static com.brasaro.yishu.testing.Screens.clickRow;
import static com.brasaro.yishu.testing.Screens.find;
import static com.brasaro.yishu.testing.Screens.findContaining;
import static com.brasaro.yishu.jobs.CommunityScreens.forResult;
import static com.brasaro.yishu.jobs.CommunityScreens.pick;
import static com.brasaro.yishu.jobs.CommunityScreens.pickPicture;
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
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityCommentListActivity;
import com.brasaro.yishu.activity.CommunityEventActivity;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.activity.CommunityHotTagActivity;
import com.brasaro.yishu.activity.CommunityHotTopicActivity;
import com.brasaro.yishu.activity.CommunityParticipateInActivity;
import com.brasaro.yishu.activity.CommunityPublishActivity;
import com.brasaro.yishu.activity.CommunityTagDetailActivity;
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.activity.CreateNewTag2Activity;
import com.brasaro.yishu.activity.DiscoveryCounselorActivity;
import com.brasaro.yishu.activity.DiscoveryInformationActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.ShareDetailActivity;
import com.brasaro.yishu.activity.ShareFeelActivity;
import com.brasaro.yishu.adapter.ShareDetailAdapter;
import com.brasaro.yishu.adapter.ShareFeelAdapter;
import com.brasaro.yishu.activity.TagEditActivity;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityShare;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.testing.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The discovery tab (MainActivity tab 3), hot topics, publishing, a topic page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest {

	@Rule
	public final Jobs jobs = new Jobs();

	/**
	 * Runs before every test. Tests that need another user, or none, call Login.as again, as
	 * deleteMyOwnTopic does with 10002 and the no-login test does with 0.
	 */
	@Before
	public void logIn() {
		Login.as(10001);
	}

	@Test
	public void browseTheDiscoveryTab() throws Exception {
		MainActivity main = discovery();
		assertEquals("书画", text(main, R.id.hot_topic_quwen));
		ViewGroup tags = main.findViewById(R.id.hot_tag_fixgrid);
		assertEquals("紫砂壶", ((TextView) tags.getChildAt(1)).getText().toString());
		// The tag list is requested with IsOnlyHot true, and the second tag chip opens tag 72.
		assertEquals(true, params(INFO + "CommunityTagListRequest").getBoolean("IsOnlyHot"));

		tags.getChildAt(1).performClick();
		assertEquals(72, assertNext(main, CommunityTagDetailActivity.class).getIntExtra("tagId", 0));
		// discovery() already tapped this slot and discarded its intent, so the intent read here
		// is the one this tap started.
		main.findViewById(R.id.new_activity_img5).performClick();
		assertEquals(65, assertNext(main, CommunityEventDetailActivity.class).getIntExtra("activityId", 0));
		main.findViewById(R.id.new_activity_more).performClick();
		assertNext(main, CommunityEventActivity.class);
		main.findViewById(R.id.hot_tag_more).performClick();
		assertNext(main, CommunityHotTagActivity.class);
		main.findViewById(R.id.counselor_layout).performClick();
		assertNext(main, DiscoveryCounselorActivity.class);
		main.findViewById(R.id.news_layout).performClick();
		assertNext(main, DiscoveryInformationActivity.class);
	}

	@Test
	public void browseHotTopicsByCategory() {
		MainActivity main = discovery();
		// The tapped category opens the hot topic screen on page 1, and one of the four topic list
		// requests carries CategoryId 2.
		main.findViewById(R.id.hot_topic_quwen).performClick();
		Activity topics = start(CommunityHotTopicActivity.class, assertNext(main, CommunityHotTopicActivity.class));
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "CommunityTopicListRequest").size() == 4 && find(topics, "今日临帖一幅") != null);
		assertEquals(1, ((ViewPager) topics.findViewById(R.id.tab_pager_viewpager)).getCurrentItem());
		assertTrue(jobs.server().requests(INFO + "CommunityTopicListRequest").stream().anyMatch(r -> r.params.contains("\"CategoryId\":2")));

		clickRow(find(topics, "今日临帖一幅"));
		assertEquals(82, assertNext(topics, CommunityTopicDetailActivity.class).getIntExtra("TopicId", 0));
	}

	@Test
	public void publishAPostWithPictures() throws Exception {
		MainActivity main = discovery();
		main.findViewById(R.id.community_publish_btn).performClick();
		// The popup's publish_gongyi entry opens the publish screen, and its post is later sent
		// with TopicCategroyId 3.
		tapInPopup(R.id.publish_gongyi);
		Activity publish = start(CommunityPublishActivity.class, assertNext(main, CommunityPublishActivity.class));
		// The four recommended tags must be drawn before the first one can be tapped.
		Jobs.idleUntil(() -> ((ViewGroup) publish.findViewById(R.id.publish_fixgridlayout)).getChildCount() == 4);
		pickPicture(publish);
		((ViewGroup) publish.findViewById(R.id.publish_fixgridlayout)).getChildAt(0).performClick();
		type(publish, R.id.publish_text, "雨过天青");
		publish.findViewById(R.id.tv_header_right).performClick();
		// Sending does not finish within the click, so the test waits until the screen has started
		// its next activity before reading the request.
		Jobs.idleUntil(() -> shadowOf(publish).peekNextStartedActivity() != null);

		JSONObject sent = params(INFO + "PublishTopicInfoRequest");
		assertEquals("雨过天青", sent.getString("TopicContent"));
		assertEquals(3, sent.getInt("TopicCategroyId"));
		assertEquals("71", sent.getJSONArray("TopicTagIds").getString(0));
		// Base64 flag 0 is DEFAULT. The decoded image starts with FF D8, the JPEG start-of-image
		// marker, so the picked picture is sent as JPEG.
		byte[] jpeg = Base64.decode(sent.getJSONArray("TopicImgs").getJSONObject(0).getString("ImageNameData"), 0);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// On success the new topic 84 opens and the publish screen finishes.
		assertEquals(84, assertNext(publish, CommunityTopicDetailActivity.class).getIntExtra("TopicId", 0));
		assertTrue(publish.isFinishing());
	}

	@Test
	public void createANewTagAndJoinAnActivity() throws Exception {
		Activity publish = publishScreen();
		pickPicture(publish);
		// The chosen-tag row stays hidden until a tag is added.
		assertFalse(publish.findViewById(R.id.tag_horizontal_layout).isShown());

		// no tag has the name: create it, with its picture
		publish.findViewById(R.id.publish_new_tag).performClick();
		Intent toTags = forResult(publish);
		// An empty tag list, so the typed name matches no existing tag and can be created.
		jobs.server().answer(INFO + "CommunityTagListRequest", "{\"code\":200,\"result\":true,\"data\":{\"DataList\":[]}}");
		// Built from the intent the publish screen started for a result, so its own result can be
		// fed back further down.
		Activity tags = Robolectric.buildActivity(CreateNewTag2Activity.class, toTags).setup().get();
		type(tags, R.id.tag_naem_edit, "汝窑");
		// The name is looked up as it is typed, and the wait ends when a tag list request carries
		// it.
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "CommunityTagListRequest").stream().anyMatch(r -> r.params.contains("汝窑")));
		tags.findViewById(R.id.tv_header_right).performClick();
		Intent toEdit = forResult(tags);
		Activity edit = start(TagEditActivity.class, toEdit);
		assertEquals("汝窑", text(edit, R.id.tag_tv));
		edit.findViewById(R.id.tag_save).performClick();
		// Saving without a picture is refused with a toast.
		assertEquals("请选择一张图片！", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.tag_image).performClick();
		pick(edit);
		type(edit, R.id.tag_intro, "宋代五大名窑之一");
		edit.findViewById(R.id.tag_save).performClick();
		Jobs.idleUntil(edit::isFinishing);
		JSONObject tag = params(INFO + "CommunityAddTagRequest");
		assertEquals("汝窑", tag.getString("TagName"));
		assertEquals("宋代五大名窑之一", tag.getString("TagDescription"));
		// The picture travels as encoded text, and more than 100 characters shows that an image
		// was attached.
		assertTrue(tag.getString("TagImgData").length() > 100);
		// Results are passed back by hand, inner screen first: the edit screen's result closes the
		// tag screen, whose result then reaches the publish screen. Both use RESULT_CANCELED, yet
		// the tag still arrives, as the next assertions show.
		shadowOf(tags).receiveResult(toEdit, Activity.RESULT_CANCELED, shadowOf(edit).getResultIntent());
		assertTrue(tags.isFinishing());
		shadowOf(publish).receiveResult(toTags, Activity.RESULT_CANCELED, shadowOf(tags).getResultIntent());
		assertEquals("汝窑", ((TextView) ((ViewGroup) publish.findViewById(R.id.tag_horizontal_layout)).getChildAt(0)).getText().toString());
		assertTrue(publish.findViewById(R.id.tag_horizontal_layout).isShown());

		// an activity to post into
		publish.findViewById(R.id.publish_participate_event).performClick();
		Intent toEvents = forResult(publish);
		Activity events = start(CommunityParticipateInActivity.class, toEvents);
		Jobs.idleUntil(() -> find(events, "书法打卡") != null);
		clickRow(find(events, "书法打卡"));
		// Choosing an activity writes its name as #name# into the post text.
		shadowOf(publish).receiveResult(toEvents, Activity.RESULT_CANCELED, shadowOf(events).getResultIntent());
		EditText text = publish.findViewById(R.id.publish_text);
		assertEquals("#书法打卡#", text.getText().toString());

		text.append("汝窑天青");
		publish.findViewById(R.id.tv_header_right).performClick();
		Jobs.idleUntil(() -> !jobs.server().requests(INFO + "PublishTopicInfoRequest").isEmpty());
		// The #name# marker is left out of TopicContent and sent as activity id 63 instead.
		// Category 1 is tabIds[0] for index 0, and the created tag goes as 91.
		JSONObject sent = params(INFO + "PublishTopicInfoRequest");
		assertEquals("汝窑天青", sent.getString("TopicContent"));
		assertEquals(1, sent.getInt("TopicCategroyId"));
		assertEquals("91", sent.getJSONArray("TopicTagIds").getString(0));
		assertEquals("63", sent.getJSONArray("TopicActivityIds").getString(0));
	}

	@Test
	public void deleteKeyAfterTwoActivitiesRemovesTheLastOne() throws Exception {
		Activity publish = publishScreen();
		for (String name : new String[] {"书法打卡", "冬日茶事"}) {
			publish.findViewById(R.id.publish_participate_event).performClick();
			Intent toEvents = forResult(publish);
			Activity events = start(CommunityParticipateInActivity.class, toEvents);
			Jobs.idleUntil(() -> find(events, name) != null);
			clickRow(find(events, name));
			shadowOf(publish).receiveResult(toEvents, Activity.RESULT_CANCELED, shadowOf(events).getResultIntent());
		}
		EditText text = publish.findViewById(R.id.publish_text);
		// Two activities give two adjacent markers, and one delete key press removes the whole
		// last marker rather than one character.
		assertEquals("#书法打卡##冬日茶事#", text.getText().toString());
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("#书法打卡#", text.getText().toString());
	}

	@Test
	public void publishChecksTextPicturesAndTags_serverRefusalShown() throws Exception {
		Activity publish = publishScreen();
		Jobs.idleUntil(() -> ((ViewGroup) publish.findViewById(R.id.publish_fixgridlayout)).getChildCount() == 4);
		// Text is checked first: an empty post is refused before the missing picture is reported.
		publish.findViewById(R.id.tv_header_right).performClick();
		assertEquals("分享心得不能为空！", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.publish_text, "雨过天青");
		publish.findViewById(R.id.tv_header_right).performClick();
		assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());

		ViewGroup recommended = publish.findViewById(R.id.publish_fixgridlayout);
		// Tapping a chosen tag again keeps it chosen and toasts instead of removing it. With tags
		// 2, 0 and 1 chosen, a fourth is refused, and the new-tag button is refused as well.
		recommended.getChildAt(2).performClick();
		recommended.getChildAt(2).performClick();
		assertEquals("此标签已选！", ShadowToast.getTextOfLatestToast());
		recommended.getChildAt(0).performClick();
		recommended.getChildAt(1).performClick();
		recommended.getChildAt(3).performClick();
		assertEquals("最大可选标签为三个！", ShadowToast.getTextOfLatestToast());
		publish.findViewById(R.id.publish_new_tag).performClick();
		assertEquals("已选标签数已达上限~", ShadowToast.getTextOfLatestToast());
		// None of these refusals sent a publish request.
		assertTrue(jobs.server().requests(INFO + "PublishTopicInfoRequest").isEmpty());

		pickPicture(publish);
		// With text, a picture and tags the post goes out, the server's refusal text is shown, and
		// the screen stays open.
		jobs.server().answer(INFO + "PublishTopicInfoRequest", "{\"code\":400,\"result\":false,\"data\":\"内容含有敏感词\"}");
		publish.findViewById(R.id.tv_header_right).performClick();
		toast("内容含有敏感词");
		assertFalse(publish.isFinishing());
	}

	@Test
	public void cancelClosesTheShareEditor() {
		Activity share = start(ShareFeelActivity.class);
		share.findViewById(R.id.tv_header_left).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareDetailListsTheLinkedProducts() {
		// Counts the adapter's rows whose view type is TYPE_LINK_GOODS, and expects three product
		// rows.
		RecyclerView rows = start(ShareDetailActivity.class).findViewById(R.id.share_detail_rv);
		int goods = 0;
		for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
			goods += rows.getAdapter().getItemViewType(i) == ShareDetailAdapter.TYPE_LINK_GOODS ? 1 : 0;
		}
		assertEquals(3, goods);
	}

	@Test
	public void shareDetailCommentRowsAreBoundAsComments() {
		RecyclerView rows = start(ShareDetailActivity.class).findViewById(R.id.share_detail_rv);
		int last = rows.getAdapter().getItemCount() - 1;
		// The last row is scrolled into view first, because a RecyclerView binds holders only for
		// rows it has laid out.
		rows.scrollToPosition(last);
		Jobs.idleUntil(() -> rows.findViewHolderForAdapterPosition(last) != null);
		assertEquals("HolderComment", rows.findViewHolderForAdapterPosition(last).getClass().getSimpleName());
	}

	@Test
	public void shareEditorAndPreviewShowTheMomentText() {
		Activity share = start(ShareFeelActivity.class);
		EntityMoments moment = new EntityMoments();
		moment.setContent("雨过天青");
		EntityShare data = new EntityShare();
		data.getEntityMomentsList().add(moment);
		((ShareFeelAdapter) ((RecyclerView) share.findViewById(R.id.share_recyclerview)).getAdapter()).setData(data);
		Jobs.idleFor(200);
		assertEquals("雨过天青", text(share, R.id.id_text));
		Activity preview = start(ShareDetailActivity.class);
		Jobs.idleFor(200);
		assertNotNull(find(preview, "hhhhhhhhh"));
	}

	@Test
	public void readATopicLikeFollowAndComment() throws Exception {
		Activity topic = topic(81);
		TextView praise = topic.findViewById(R.id.tuijian_item_praise);
		// The count goes from 5 to 6 at the tap, before any request, and the request then carries
		// the topic id.
		assertEquals("5", praise.getText().toString());
		praise.performClick();
		assertEquals("6", praise.getText().toString());
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "TopicIsAgreeRequest").size() == 1);
		assertEquals(81, params(INFO + "TopicIsAgreeRequest").getInt("TopicId"));

		// follow the author
		clickRow(find(topic, "关注"));
		assertNotNull(find(topic, "已关注"));
		Jobs.idleUntil(() -> !jobs.server().requests("Art.Service.Customer.Dto.Api.CollectInRequest").isEmpty());
		assertEquals(10002, params("Art.Service.Customer.Dto.Api.CollectInRequest").getInt("ObjId"));

		topic.findViewById(R.id.tuijian_item_comment).performClick();
		// The comment box is a dialog, and getLatestDialog picks the one just opened.
		Dialog box = ShadowDialog.getLatestDialog();
		type(box, R.id.input_comment, "是清中期的");
		box.findViewById(R.id.btn_publish_comment).performClick();
		toast("评论成功");
		JSONObject comment = params(INFO + "PublishTopicCommentRequest");
		assertEquals("是清中期的", comment.getString("CommentContent"));
		assertEquals(81, comment.getInt("TopicId"));
		// A comment on the topic itself goes with IsReply false; a reply to a comment row goes
		// with true and a ReplyCommentId.
		assertFalse(comment.getBoolean("IsReply"));
		// the topic is loaded again with the new comment
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "CommunityTopicDetailRequest").size() == 2);
	}

	@Test
	public void praiseTappedAgainIsTakenBack() throws Exception {
		Activity topic = topic(81);
		TextView praise = topic.findViewById(R.id.tuijian_item_praise);
		praise.performClick();
		praise.performClick();
		// A second tap takes the like back: the count returns to 5, a second request is sent, and
		// the recorded params carry ActionType 0.
		assertEquals("5", praise.getText().toString());
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "TopicIsAgreeRequest").size() == 2);
		assertEquals(0, params(INFO + "TopicIsAgreeRequest").getInt("ActionType"));
	}

	@Test
	public void replyToACommentAndDeleteMyComment() throws Exception {
		Activity topic = topic(81);
		((RecyclerView) topic.findViewById(R.id.topic_detail_recyclerview)).scrollToPosition(2);
		Jobs.idleUntil(() -> findContaining(topic, "同意楼上") != null);

		// Tapping another user's comment opens the reply box aimed at it, and the reply is sent
		// with comment 901.
		clickRow(findContaining(topic, "像是清中期的"));
		Dialog box = ShadowDialog.getLatestDialog();
		type(box, R.id.input_comment, "请教依据");
		box.findViewById(R.id.btn_publish_comment).performClick();
		toast("评论成功");
		JSONObject reply = params(INFO + "PublishTopicCommentRequest");
		assertTrue(reply.getBoolean("IsReply"));
		assertEquals(901, reply.getInt("ReplyCommentId"));
		Jobs.idleUntil(() -> jobs.server().requests(INFO + "CommunityTopicDetailRequest").size() == 2 && findContaining(topic, "同意楼上") != null);

		// A long press on one's own comment opens the operation popup, and delete then confirm
		// sends only CommentId 902. After the reload that row is gone while the other comment
		// stays.
		row(findContaining(topic, "同意楼上")).performLongClick();
		tapInPopup(R.id.delete_operate);
		tapInPopup(R.id.imply_btn2);
		toast("删除成功");
		assertEquals("{\"CommentId\":902}", jobs.server().requests(INFO + "RemoveTopicCommentRequest").get(0).params);
		Jobs.idleUntil(() -> findContaining(topic, "同意楼上") == null);
		assertNotNull(findContaining(topic, "像是清中期的"));
	}

	@Test
	public void deleteMyCommentInTheCommentList() throws Exception {
		Activity list = start(CommunityCommentListActivity.class, new Intent().putExtra("topicId", 81));
		RecyclerView rows = list.findViewById(R.id.recycler_view);
		Jobs.idleUntil(() -> findContaining(list, "同意楼上") != null);
		// The row count is taken before deleting, so the check further down proves the list shrank
		// by exactly one.
		int shown = rows.getAdapter().getItemCount();
		row(findContaining(list, "同意楼上")).performLongClick();
		tapInPopup(R.id.delete_operate);
		tapInPopup(R.id.imply_btn2);
		toast("删除成功");
		assertEquals("{\"CommentId\":902}", jobs.server().requests(INFO + "RemoveTopicCommentRequest").get(0).params);
		Jobs.idleUntil(() -> findContaining(list, "同意楼上") == null);
		assertEquals(shown - 1, rows.getAdapter().getItemCount());
		assertNotNull(findContaining(list, "像是清中期的"));
	}

	@Test
	public void commentPraiseRefusedByTheServerIsUndone() throws Exception {
		// Queued before the topic loads, so the praise tap meets the refusal. After the toast the
		// count is back at 2, which shows the change made at the tap was undone.
		jobs.server().answer(INFO + "CommentIsAgreeRequest", "{\"code\":400,\"result\":false,\"data\":\"点赞失败\"}");
		Activity topic = topic(81);
		((RecyclerView) topic.findViewById(R.id.topic_detail_recyclerview)).scrollToPosition(2);
		Jobs.idleUntil(() -> findContaining(topic, "像是清中期的") != null);
		assertEquals("2", text(row(findContaining(topic, "像是清中期的")), R.id.comment_item_praise));
		row(findContaining(topic, "像是清中期的")).findViewById(R.id.comment_item_praise).performClick();
		toast("点赞失败");
		Jobs.idleFor(200);
		assertEquals("2", text(row(findContaining(topic, "像是清中期的")), R.id.comment_item_praise));
	}

	@Test
	public void deleteMyOwnTopic() throws Exception {
		// Logged in as 10002, the header menu offers deletion of topic 81. After confirming, the
		// request body is exactly {"TopicId":81} and the screen finishes.
		Login.as(10002);
		Activity topic = topic(81);
		topic.findViewById(R.id.iv_header_right).performClick();
		tapInPopup(R.id.share_del);
		tapInPopup(R.id.imply_btn2);
		toast("删除成功~");
		assertEquals("{\"TopicId\":81}", jobs.server().requests(INFO + "CommunityRemoveTopicRequest").get(0).params);
		assertTrue(topic.isFinishing());
	}

	@Test
	public void withoutLoginPublishingAndLikingOpenLogin_topicsNeedTheCategories() throws Exception {
		// With user 0 the app acts as logged out: publishing from the popup and liking both open
		// LoginActivity, and no like request is sent.
		Login.as(0);
		MainActivity main = discovery();
		main.findViewById(R.id.community_publish_btn).performClick();
		tapInPopup(R.id.publish_zatan);
		assertNext(main, LoginActivity.class);
		Activity topic = topic(81);
		topic.findViewById(R.id.tuijian_item_praise).performClick();
		assertNext(topic, LoginActivity.class);
		assertTrue(jobs.server().requests(INFO + "TopicIsAgreeRequest").isEmpty());

		// categories not loaded yet: no topic lists
		Activity topics = start(CommunityHotTopicActivity.class, new Intent().putExtra("index", 0));
		assertEquals("话题分类加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(topics.isFinishing());
	}

	@Test
	public void emptyCommentRefused_serverErrorKeepsTheComment() {
		Activity topic = topic(81);
		topic.findViewById(R.id.tuijian_item_comment).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		// An empty comment is refused on the device without a request.
		box.findViewById(R.id.btn_publish_comment).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(jobs.server().requests(INFO + "PublishTopicCommentRequest").isEmpty());

		jobs.server().answer(INFO + "PublishTopicCommentRequest", "{\"code\":400,\"result\":false,\"data\":\"评论过于频繁\"}");
		type(box, R.id.input_comment, "顶");
		box.findViewById(R.id.btn_publish_comment).performClick();
		toast("评论过于频繁");
		// After the server refuses, the dialog stays open with the typed text kept for another
		// try.
		assertTrue(box.isShowing());
		assertEquals("顶", text(box, R.id.input_comment));
	}

	/** MainActivity with the discovery tab shown and its three lists answered. */
	private MainActivity discovery() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rl_information).performClick();
		Jobs.idleUntil(() -> {
			ViewGroup tags = main.findViewById(R.id.hot_tag_fixgrid);
			return tags != null && tags.getChildCount() == 4 && "玉器".equals(text(main, R.id.hot_topic_shaibao));
		});
		// the activity slots are filled once the last one opens its activity
		Jobs.idleUntil(() -> {
			main.findViewById(R.id.new_activity_img5).performClick();
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		next(main);
		return main;
	}

	/** The publish screen as the discovery tab's popup opens it for the first category. */
	private static Activity publishScreen() {
		return start(CommunityPublishActivity.class, new Intent().putExtra("index", 0)
				.putExtra("tabTitles", new String[] {"热门", "书画", "瓷器", "玉器"}).putExtra("tabIds", new int[] {1, 2, 3, 4}));
	}

	private static Activity topic(int id) {
		// Built with setup so the screen is created, started and resumed. The wait ends when the
		// author's name shows, and no toast may have appeared while loading.
		Activity topic = Robolectric.buildActivity(CommunityTopicDetailActivity.class,
				new Intent().putExtra("TopicId", id).putExtra("type", 0)).setup().get();
		Jobs.idleUntil(() -> find(topic, "收藏家老李") != null);
		assertNull(ShadowToast.getTextOfLatestToast());
		return topic;
	}

	/**
	 * Reads the params JSON the server recorded for key, through this test's rule.
	 */
	private JSONObject params(String key) throws Exception {
		return Screens.params(jobs.server(), key);
	}
}
