/*
 * Describes one theme by three strings, id, themeTitle and coverImg, plus a carsList of
 * CarThemeList entries.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarThemeListInfo {
    private String id;
    private String themeTitle;
    private String coverImg;
    /**
     * carsList is stored and returned as the same reference and is null until set, so callers that
     * iterate it need a null check.
     */
    private List<CarThemeList> carsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public List<CarThemeList> getCarsList() {
        return carsList;
    }

    public void setCarsList(List<CarThemeList> carsList) {
        this.carsList = carsList;
    }
}
