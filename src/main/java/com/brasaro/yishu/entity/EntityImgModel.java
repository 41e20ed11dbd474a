/*
 * Holds one image record as a mutable Serializable bean. Each private field has a plain getter and
 * setter with no checks, so callers set and read the image type, names, path, sort order,
 * local-presence flag, authId, authStatus and remark directly.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class EntityImgModel implements Serializable{
    /**
     * The fixed explicit UID lets serialized copies keep loading after fields are added or
     * removed; only changing a field's type breaks reading old data.
     */
    private static final long serialVersionUID = 0L;

    /**
     * False until setEmpty is called; the getter is isEmpty(), following the boolean bean naming.
     */
    private boolean isEmpty;
    private int ImageType;
    private String ImageNameData;
    private String ImageName;
    /**
     * Nothing here initializes fields, so unset ints such as SortOrder, ImageType and authStatus
     * read as 0 and unset strings read as null.
     */
    private int SortOrder;
    private String ImagePath;
    private boolean isLocalExist;
    private String authId;
    private String remark;
    private int authStatus;


    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public boolean isLocalExist() {
        return isLocalExist;
    }

    /**
     * The setter drops the "is" prefix, so bean tools see this flag as the property localExist.
     */
    public void setLocalExist(boolean isLocalExist) {
        this.isLocalExist = isLocalExist;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getImageNameData() {
        return ImageNameData;
    }

    public void setImageNameData(String imageNameData) {
        ImageNameData = imageNameData;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }


}
