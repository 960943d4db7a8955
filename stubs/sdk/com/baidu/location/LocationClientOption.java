// Stand-in for Baidu location SDK's LocationClientOption: the stand-in device gives the same fix whatever is asked.
package com.baidu.location;

/**
 * Every setter here ignores its argument, unlike Baidu's SDK, where these options shape the fixes.
 */
public class LocationClientOption {

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public enum LocationMode { Hight_Accuracy }
}
