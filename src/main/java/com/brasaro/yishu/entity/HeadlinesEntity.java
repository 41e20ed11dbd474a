/*
 * Holds one headline item: image URL, server time, id, title, summary, date, praise, source and an
 * array of image sources. Every field is public and also has a getter and setter, so callers can
 * use either path. Serializable with a fixed serialVersionUID.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class HeadlinesEntity implements Serializable {

	private static final long serialVersionUID = 4624376087694072527L;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String ImageUrl;

	public String getServerTime() {
		return ServerTime;
	}

	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
	public String ServerTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getInDate() {
		return InDate;
	}

	public void setInDate(String inDate) {
		InDate = inDate;
	}

	public String getPraise() {
		return Praise;
	}

	public void setPraise(String praise) {
		Praise = praise;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String[] getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String[] imageSrc) {
		ImageSrc = imageSrc;
	}

	public String ID;
	public String Title;
	public String Summary;
	public String InDate;
	/**
	 * Kept as a string here, while HotNewsEntity keeps praise as an int.
	 */
	public String Praise;
	public String Source;
	/**
	 * setImageSrc stores the caller's array reference and getImageSrc returns that same reference,
	 * so changes to its elements show through every holder of it.
	 */
	public String[] ImageSrc;

}
