/*
 * Wraps an int count and a list of TopicList items. Because count is set separately, nothing here
 * keeps it equal to the list's size.
 */
package com.torviza.seeyou.been.topic;

import java.util.List;

public class TopicListHotInfo {
    private int count;
    private List<TopicList> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TopicList> getList() {
        return list;
    }

    public void setList(List<TopicList> list) {
        this.list = list;
    }
}
