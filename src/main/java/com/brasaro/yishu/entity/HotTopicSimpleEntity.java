/*
 * Holds one community post summary built from a server JSON object. parseJSON reads every field
 * through JSONUtil, each with a fallback default for a missing key, and the getters expose the
 * result. Call setDetail(true) before parseJSON when the tag and activity arrays are wanted,
 * because the flag is read only during parsing. A few setters let the UI change the praise count,
 * action type and follow state locally after parsing.
 */
package com.brasaro.yishu.entity;

import android.support.v4.view.PagerAdapter;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子摘要。imgUrls 每项为 [图片名, 尺寸]；标签和活动只在详情（setDetail(true)）时解析。
 */
public class HotTopicSimpleEntity {

	/** 详情页轮播的适配器和上次停留的页 */
	public PagerAdapter mAdapter;
	public int lastIndex;

	/**
	 * Read only inside parseJSON; changing it afterwards has no effect until the next parse.
	 */
	private boolean detail;
	private int topicId;
	private String topicTitle;
	private int categoryId;
	private int customerId;
	private String userId;
	private String userName;
	private String userUrl;
	private long time;
	private int browseCount;
	private int commentCount;
	private int praiseCount;
	private int actionType;
	private boolean cared;
	private List<List<String>> imgUrls = new ArrayList<List<String>>();
	private int[] tagIds;
	private String[] tagLists;
	private int[] activityIds;
	private String[] activityLists;

	public void parseJSON(JSONObject json) {
		topicId = JSONUtil.getInt(json, "TopicId", 0);
		topicTitle = JSONUtil.getString(json, "TopicContent", "");
		categoryId = JSONUtil.getInt(json, "TopicCategoryId", 0);
		customerId = JSONUtil.getInt(json, "CustomerId", 0);
		// Kept alongside customerId as text, so a missing CustomerId yields 0 there and "0" here.
		userId = String.valueOf(customerId);
		userName = JSONUtil.getString(json, "LoginName", "");
		userUrl = JSONUtil.getString(json, "ImageName", "");
		// UnixInDate arrives in seconds and is stored in milliseconds, so 1500000000 becomes
		// 1500000000000; a missing key gives 0.
		time = JSONUtil.getLong(json, "UnixInDate", 0) * 1000;
		browseCount = JSONUtil.getInt(json, "BrowseCount", 0);
		commentCount = JSONUtil.getInt(json, "CommentCount", 0);
		praiseCount = JSONUtil.getInt(json, "PraiseCount", 0);
		actionType = JSONUtil.getInt(json, "ActionType", 0);
		cared = JSONUtil.getBoolean(json, "IsFollow", false);
		// Emptied first so that parsing again on the same object replaces the image list instead
		// of appending to it.
		imgUrls.clear();
		JSONArray imgs = JSONUtil.getJSONArray(json, "TopicImgs", null);
		if (imgs != null) {
			for (int i = 0; i < imgs.length(); i++) {
				JSONObject img = JSONUtil.getJSONObject(imgs, i, null);
				// Each entry always has exactly two elements in a fixed order, ImageName then
				// Measure, with "" for a missing key.
				List<String> item = new ArrayList<String>();
				item.add(JSONUtil.getString(img, "ImageName", ""));
				item.add(JSONUtil.getString(img, "Measure", ""));
				imgUrls.add(item);
			}
		}
		if (detail) {
			// Defaulting to an empty array means a missing key yields zero-length arrays rather
			// than null.
			JSONArray tags = JSONUtil.getJSONArray(json, "TopicTags", new JSONArray());
			tagIds = new int[tags.length()];
			tagLists = new String[tags.length()];
			for (int i = 0; i < tags.length(); i++) {
				JSONObject tag = JSONUtil.getJSONObject(tags, i, null);
				// Id and name share index i, so tagIds and tagLists stay aligned; the activity
				// arrays below follow the same rule.
				tagIds[i] = JSONUtil.getInt(tag, "TagId", 0);
				tagLists[i] = JSONUtil.getString(tag, "TagName", "");
			}
			JSONArray activities = JSONUtil.getJSONArray(json, "TopicActivities", new JSONArray());
			activityIds = new int[activities.length()];
			activityLists = new String[activities.length()];
			for (int i = 0; i < activities.length(); i++) {
				JSONObject activity = JSONUtil.getJSONObject(activities, i, null);
				activityIds[i] = JSONUtil.getInt(activity, "ActivityId", 0);
				activityLists[i] = JSONUtil.getString(activity, "ActivityName", "");
			}
		}
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public long getTime() {
		return time;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public boolean isCared() {
		return cared;
	}

	public void setCared(boolean cared) {
		this.cared = cared;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes alter this object's images.
	 */
	public List<List<String>> getImgUrls() {
		return imgUrls;
	}

	/**
	 * Null on an object never parsed with detail set; after such a parse it may be empty.
	 */
	public int[] getTagIds() {
		return tagIds;
	}

	public String[] getTagLists() {
		return tagLists;
	}

	public int[] getActivityIds() {
		return activityIds;
	}

	public String[] getActivityLists() {
		return activityLists;
	}

}
