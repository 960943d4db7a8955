/*
 * One manual entry. DownloadInfo.copyFromAppInfo reads loadUrl, id, name and manualSize from it,
 * and manualSize must be a number followed by M.
 */
package com.torviza.seeyou.adapter.manual;

public class ManualInfoDetail {
    public String createDate;
    public String remarks;
    public String createBy;
    public String updateDate;
    public String updateBy;
    public String id;
    public String name;
    public String loadUrl;
    public String brandsName;
    public String modelName;
    public String imageUrl;
    public String manualSize;
    public int delFlag;
}
