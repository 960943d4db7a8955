/*
 * Describes one selectable image for posting: an id, a thumbnail path, a full path and a selection
 * flag that starts false.
 */
package com.torviza.seeyou.been.nearby;

import java.io.Serializable;

/**
 * 发布图片信息实体
 */
public class ImageItem implements Serializable {
    public boolean isSelected = false;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;

}
