/*
 * Pairs an int count with one MsgBean, whose title, content and createDate are plain strings.
 * count reads 0 and msg reads null until they are set, so callers check msg before reading its
 * fields.
 */
package com.torviza.seeyou.been.topic;

public class LatesMsgInfo {
    private int count;
    private MsgBean msg;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so a MsgBean can be created without an outer LatesMsgInfo; createDate
     * is kept as text and not parsed.
     */
    public static class MsgBean {
        private String title;
        private String content;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
