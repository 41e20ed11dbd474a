/*
 * Holds one question with its consultant answer, the asker's and consultant's names and images,
 * the useful and not-useful counts and the user's attitude, all filled from JSON in parseJSON. The
 * fields are declared in two groups, before and after the accessors, and parseJSON sets every one
 * of them from fixed keys on each call. The accessors are plain get and set pairs with no checks.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class GuwenIntroEntity {
	/**
	 * Read as an int, while answerId is kept as a string with "0" as its default argument.
	 */
	private int questionId;// 问题id
	private int youyongCount;// 有用数
	private int wuyongCount;// 没用数
	/**
	 * Read from the key "ActionType" as an int, unlike EntityTag, which reads the same key as a
	 * string and maps words to numbers.
	 */
	private int attitude;// 态度
	private String answerId;// 答案id

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getYouyongCount() {
		return youyongCount;
	}

	public void setYouyongCount(int youyongCount) {
		this.youyongCount = youyongCount;
	}

	public int getWuyongCount() {
		return wuyongCount;
	}

	public void setWuyongCount(int wuyongCount) {
		this.wuyongCount = wuyongCount;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getGuwenImage() {
		return guwenImage;
	}

	public void setGuwenImage(String guwenImage) {
		this.guwenImage = guwenImage;
	}

	public String getGuwenName() {
		return guwenName;
	}

	public void setGuwenName(String guwenName) {
		this.guwenName = guwenName;
	}

	public String getGuwenAnswer() {
		return guwenAnswer;
	}

	public void setGuwenAnswer(String guwenAnswer) {
		this.guwenAnswer = guwenAnswer;
	}

	public String getAskImage() {
		return askImage;
	}

	public void setAskImage(String askImage) {
		this.askImage = askImage;
	}

	public String getAskName() {
		return askName;
	}

	public void setAskName(String askName) {
		this.askName = askName;
	}

	public String getAskQuestion() {
		return askQuestion;
	}

	public void setAskQuestion(String askQuestion) {
		this.askQuestion = askQuestion;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	private String customerID;
	private String consultantId;
	private String guwenImage;// 顾问头像
	private String guwenName;// 顾问名称
	private String guwenAnswer;// 问答内容
	/**
	 * Filled from the key "ImageName", and askName from "LoginName", so the asker fields do not
	 * follow the Consultant-prefixed key names used for the answerer.
	 */
	private String askImage;// 提问者头像
	private String askName;// 提问者名称
	private String askQuestion;// 提问内容

	// 解析JSON
	public void parseJSON(JSONObject obj) {
		// Int fields pass 0 as the default argument, answerId passes "0" and every other string
		// passes "".
		questionId = JSONUtil.getInt(obj, "QuestionId", 0);
		attitude = JSONUtil.getInt(obj, "ActionType", 0);
		answerId = JSONUtil.getString(obj, "AnswerId", "0");
		youyongCount = JSONUtil.getInt(obj, "UsefulCount", 0);
		wuyongCount = JSONUtil.getInt(obj, "UnUsefulCount", 0);
		customerID = JSONUtil.getString(obj, "CustomerId", "");
		consultantId = JSONUtil.getString(obj, "ConsultantId", "");
		askQuestion = JSONUtil.getString(obj, "QuestionContent", "");
		askName = JSONUtil.getString(obj, "LoginName", "");
		guwenName = JSONUtil.getString(obj, "ConsultantName", "");
		guwenAnswer = JSONUtil.getString(obj, "AnswerContent", "");
		guwenImage = JSONUtil.getString(obj, "ConsultantImg", "");
		askImage = JSONUtil.getString(obj, "ImageName", "");
		askQuestion = JSONUtil.getString(obj, "QuestionContent", "");
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
}
