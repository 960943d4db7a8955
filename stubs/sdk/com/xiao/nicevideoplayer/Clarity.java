// Stand-in for NiceVideoPlayer's Clarity (com.xiao.nicevideoplayer): one quality of a video and its address.
package com.xiao.nicevideoplayer;

public class Clarity {

    public final String grade;
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
