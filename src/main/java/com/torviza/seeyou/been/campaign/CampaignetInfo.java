/*
 * Holds one home-page campaign's schedule, display flag and sharing details as private strings,
 * each reached through a matching getter and setter. The setters store values unchanged, so no
 * field is validated, trimmed or converted, and any field left unset reads back as null.
 */
package com.torviza.seeyou.been.campaign;

/**
 * 首页活动
 *
 */
public class CampaignetInfo {

    private String id;
    private String name;
    /**
     * Start and end times are kept as text, so ordering or range checks must parse them elsewhere.
     */
    private String startTime;
    private String endTime;
    private String describe;
    private String ondDayTimes;
    /**
     * This is a string, not a boolean, so callers compare its text to decide visibility.
     */
    private String whetherToShow;
    private String sharePageImgUrl; // 分享朋友圈说明图片
    private String sharePageTitle; // 分享朋友圈标题
    private String shareUrl; //get请求分享path路径
    /**
     * Because the page codes are strings, a check must match "0" or "1" exactly; any other value
     * is stored unchanged.
     */
    private String campaignPage; //活动页面;首页为0,卡包为1

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOndDayTimes() {
        return ondDayTimes;
    }

    public void setOndDayTimes(String ondDayTimes) {
        this.ondDayTimes = ondDayTimes;
    }

    public String getWhetherToShow() {
        return whetherToShow;
    }

    public void setWhetherToShow(String whetherToShow) {
        this.whetherToShow = whetherToShow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSharePageImgUrl() {
        return sharePageImgUrl;
    }

    public void setSharePageImgUrl(String sharePageImgUrl) {
        this.sharePageImgUrl = sharePageImgUrl;
    }

    public String getSharePageTitle() {
        return sharePageTitle;
    }

    public void setSharePageTitle(String sharePageTitle) {
        this.sharePageTitle = sharePageTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCampaignPage() {
        return campaignPage;
    }

    public void setCampaignPage(String campaignPage) {
        this.campaignPage = campaignPage;
    }
}
