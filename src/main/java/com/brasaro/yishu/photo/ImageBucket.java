/*
 * Plain holder for a named group of images and a separately kept count.
 */
package com.brasaro.yishu.photo;

import java.util.List;

public class ImageBucket {  
     public int count = 0;  
     public String bucketName;  
     public List<ImageItem> imageList;  
 }
