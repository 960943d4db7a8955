package com.torviza.seeyou.event;

/**
 * Posted when a recommended post is liked, with the post id.
 */
public class RecommendZanEvent {
    private String postId;

    public RecommendZanEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
