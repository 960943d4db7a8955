/*
 * Plain holder for a named, identified group of image items, where count is kept separately from
 * imageList.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import com.torviza.seeyou.been.nearby.ImageItem;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public String bucketIdIndex;
    public List<ImageItem> imageList;
}
