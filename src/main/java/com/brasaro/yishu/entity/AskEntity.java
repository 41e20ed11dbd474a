/*
 * Holds one question post and its replies. parseJson fills it from a single JSON object, and
 * afterwards it is read through getters only, since there are no setters. Required keys are read
 * with org.json get calls, which throw JSONException when a key is absent. The image names become
 * URLs, and an inner Reply parses each ReplyList entry.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskEntity implements Serializable {
	private static final long serialVersionUID = 2641289860441236326L;
	private int id; // 问题id
	private String title; // 问题标题 
	private String inputTime; // 发布时间
	private int tag; // 是否置顶（0、不置顶 1、置顶) 
	private ArrayList<String> img = new ArrayList<String>(); // 图片路径 可能多张
	private int cateId; // 栏目ID 
	private String nickName; // 用户昵称
	private String userPic; // 用户头像
	private int count; // 回复的总条数
	
	private ArrayList<Reply> replies = new ArrayList<Reply>();
	
	public void parseJson(JSONObject json) throws JSONException {
		id = json.getInt("AskId");
		title = json.getString("Title");
		inputTime = json.getString("UnixInDate");
		tag = json.getInt("Tag");
		// Image names arrive as one comma-separated string. Entries equal to "0" are skipped and
		// the rest are appended to a fixed prefix, so "a.jpg,0,b.jpg" yields two URLs.
		String imgstr = json.optString("ImgName");
		if (!imgstr.equals("") && imgstr != null) {
			String[] imgArr = imgstr.split(",");
			for (int i = 0; i < imgArr.length; i++) {
				if (!imgArr[i].equals("0")) {
					img.add("http://cdn.example"+imgArr[i]);
				}
			}
		}
		cateId = json.getInt("CategoryId");
		nickName = json.getString("CustomerName");
		userPic = JSONUtil.getString(json,"CustomerIcon", "");
		count = json.getInt("ReplyCount");

		// ReplyCount is read before this point, so count can be non-zero while replies stays empty
		// when ReplyList is missing or empty. Repeated calls append to both lists without clearing
		// them.
		JSONArray datas = json.optJSONArray("ReplyList");
		if (null == datas || datas.length() == 0) {
			return;
		}
		for (int i = 0; i < datas.length(); i++) {
			Reply reply = new Reply();
			reply.parseJson(datas.getJSONObject(i));
			replies.add(reply);
		}
	}
	
	
	
	public ArrayList<String> getImg() {
		return img;
	}



	public String getUserPic() {
		return userPic;
	}



	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	public String getInputTime() {
		return inputTime;
	}
	public int getTag() {
		return tag;
	}
	public int getCateId() {
		return cateId;
	}
	public String getNickName() {
		return nickName;
	}
	public int getCount() {
		return count;
	}
	public ArrayList<Reply> getReplies() {
		return replies;
	}
			
	
	/**
	 * A non-static inner class, so each Reply keeps a reference to the AskEntity that created it
	 * in parseJson.
	 */
	public class Reply implements Serializable{
		private static final long serialVersionUID = 7117243780009773245L;
		private int replyUid;
		private String replyTime;
		private String replyContent;
		
		public void parseJson(JSONObject reply) throws JSONException {
			replyContent = reply.getString("ReplyContent");
			replyTime = reply.getString("UnixInDate");
			replyUid = reply.getInt("ReplyCustomerId");
		}

		public String getReplyContent() {
			return replyContent;
		}

		public String getReplyTime() {
			return replyTime;
		}

		public int getReplyUid() {
			return replyUid;
		}
		
				
	}

}
