/*
 * Plain serializable data holder for one craft-life post, pairing the artist's details with the
 * post's images, remark, praise data and comment data. Every field has a bare getter and setter
 * with no validation, defaults or copying.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CraftLifeEntity implements Serializable{

	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 0L;
	private String artistName;
	private String artistImage;
	private int artistLevel;
	private boolean isCared; 
	/**
	 * Serializing this entity also requires every element type held in its lists to be
	 * serializable.
	 */
	private ArrayList<String> craftImgs;
	private String craftRemark;
	private boolean isPraised;
	/**
	 * The getters return these lists themselves, so callers can change the entity's contents
	 * through them.
	 */
	private ArrayList<PraiseCustomer> praisedCollection;
	/**
	 * The counts are stored separately from the lists, and nothing here keeps them equal to the
	 * list sizes.
	 */
	private int praisedCount;
	private int commentCount;
    private ArrayList<CraftLifeComment> craftLifeComments;

    public String getArtistName() {
		return artistName;
	}
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	public String getArtistImage() {
		return artistImage;
	}
	public void setArtistImage(String artistImage) {
		this.artistImage = artistImage;
	}
	public int getArtistLevel() {
		return artistLevel;
	}
	public void setArtistLevel(int artistLevel) {
		this.artistLevel = artistLevel;
	}
	public boolean isCared() {
		return isCared;
	}
	public void setIsCared(boolean isCared) {
		this.isCared = isCared;
	}
	public ArrayList<String> getCraftImgs() {
		return craftImgs;
	}
	public void setCraftImgs(ArrayList<String> craftImgs) {
		this.craftImgs = craftImgs;
	}
	public String getCraftRemark() {
		return craftRemark;
	}
	public void setCraftRemark(String craftRemark) {
		this.craftRemark = craftRemark;
	}
	public boolean isPraised() {
		return isPraised;
	}
	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public ArrayList<PraiseCustomer> getPraisedCollection() {
		return praisedCollection;
	}
	public void setPraisedCollection(ArrayList<PraiseCustomer> praisedCollection) {
		this.praisedCollection = praisedCollection;
	}
	public int getPraisedCount() {
		return praisedCount;
	}
	public void setPraisedCount(int praisedCount) {
		this.praisedCount = praisedCount;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
    public ArrayList<CraftLifeComment> getCraftLifeComments() {
        return craftLifeComments;
    }
    public void setCraftLifeComments(ArrayList<CraftLifeComment> craftLifeComments) {
        this.craftLifeComments = craftLifeComments;
    }
	
}
