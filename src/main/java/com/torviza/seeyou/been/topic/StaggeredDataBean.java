/*
 * Pairs an int image value with a title string, each reached only through a getter and setter that
 * store and return it unchanged.
 */
package com.torviza.seeyou.been.topic;

/**
 * desc：对象
 */

public class StaggeredDataBean {

    /**
     * Reads 0 until setImageHead is called, while titleName reads null until set.
     */
    private int imageHead; //图片

    private String titleName;// 标题名


    public int getImageHead() {
        return imageHead;
    }

    public void setImageHead(int imageHead) {
        this.imageHead = imageHead;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
