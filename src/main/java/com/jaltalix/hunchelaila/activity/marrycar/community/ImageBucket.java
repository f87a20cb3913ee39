/*
 * Holds a named list of image items together with a separate count field.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
