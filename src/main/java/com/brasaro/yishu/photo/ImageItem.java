/*
 * Serializable record of one image: id, thumbnail path, full path, selection flag.
 */
package com.brasaro.yishu.photo;

import java.io.Serializable;

public class ImageItem  implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected=false;
}
