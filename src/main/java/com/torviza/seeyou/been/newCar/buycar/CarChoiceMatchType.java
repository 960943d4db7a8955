/*
 * Groups the options offered for one car into five lists: general items, exterior colors, wheels,
 * trim colors and match packages, each entry type being a static nested class. The outer class
 * only stores and returns the list references it is given. Every nested entry type implements
 * Serializable, so a single entry can be written by Java serialization without the outer object.
 * Prices are floats that default to 0, and strings default to null. Nothing here totals prices or
 * ties a choice in one list to another list.
 */
package com.torviza.seeyou.been.newCar.buycar;

import java.io.Serializable;
import java.util.List;

public class CarChoiceMatchType {
    /**
     * Each list field is null until its setter runs, and its getter returns that same reference,
     * so changes made through it show up here.
     */
    private List<ListBean> list;
    private List<AppearanceColorListBean> appearanceColorList;
    private List<WheelListBean> wheelList;
    private List<TrimColorListBean> trimColorList;
    private List<MatchBean> match;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<AppearanceColorListBean> getAppearanceColorList() {
        return appearanceColorList;
    }

    public void setAppearanceColorList(List<AppearanceColorListBean> appearanceColorList) {
        this.appearanceColorList = appearanceColorList;
    }

    public List<WheelListBean> getWheelList() {
        return wheelList;
    }

    public void setWheelList(List<WheelListBean> wheelList) {
        this.wheelList = wheelList;
    }

    public List<TrimColorListBean> getTrimColorList() {
        return trimColorList;
    }

    public void setTrimColorList(List<TrimColorListBean> trimColorList) {
        this.trimColorList = trimColorList;
    }

    public List<MatchBean> getMatch() {
        return match;
    }

    public void setMatch(List<MatchBean> match) {
        this.match = match;
    }

    /**
     * ListBean is one general option with an id, name, imgUrl, type and price. It is the only
     * nested type here that keeps a selection flag.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String imgUrl;
        private String type;
        /**
         * price is a float, so a decimal amount such as 0.1 is stored as the nearest binary value,
         * and a sum of many prices can drift slightly.
         */
        private float price;
        /**
         * choice is a primitive boolean that reads false until setChoice(true) is called. Its
         * getter is named isChoice under the JavaBeans rule for booleans.
         */
        private boolean choice;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }
    }

    /**
     * AppearanceColorListBean and TrimColorListBean have the same four fields, id, color, colorImg
     * and price, but they are separate types, so one cannot be passed where the other is expected.
     */
    public static class AppearanceColorListBean implements Serializable {
        private String id;
        private String color;
        private String colorImg;
        private float price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColorImg() {
            return colorImg;
        }

        public void setColorImg(String colorImg) {
            this.colorImg = colorImg;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }

    public static class WheelListBean implements Serializable {
        private String id;
        private String wheel;
        private String wheelImg;
        /**
         * Unlike the color types, the price field here is named wheelPrice, so code that reads
         * prices across option kinds must call getWheelPrice for wheels.
         */
        private float wheelPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWheel() {
            return wheel;
        }

        public void setWheel(String wheel) {
            this.wheel = wheel;
        }

        public String getWheelImg() {
            return wheelImg;
        }

        public void setWheelImg(String wheelImg) {
            this.wheelImg = wheelImg;
        }

        public float getWheelPrice() {
            return wheelPrice;
        }

        public void setWheelPrice(float wheelPrice) {
            this.wheelPrice = wheelPrice;
        }
    }

    /**
     * Trim colors mirror AppearanceColorListBean field for field, but a change to one shape does
     * not carry over to the other.
     */
    public static class TrimColorListBean implements Serializable {
        private String id;
        private String color;
        private String colorImg;
        private float price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColorImg() {
            return colorImg;
        }

        public void setColorImg(String colorImg) {
            this.colorImg = colorImg;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }

    /**
     * MatchBean is one match package with a name, a price, a description and an imgList of
     * ImgListBean entries.
     */
    public static class MatchBean implements Serializable {
        private String id;
        private String matchName;
        private float matchPrice;
        private String description;
        /**
         * Java serialization of a MatchBean also writes imgList, so the list object assigned here
         * must itself be serializable, as ArrayList is, or writeObject throws
         * NotSerializableException.
         */
        private List<ImgListBean> imgList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public float getMatchPrice() {
            return matchPrice;
        }

        public void setMatchPrice(float matchPrice) {
            this.matchPrice = matchPrice;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        /**
         * ImgListBean is static and Serializable, so it is serialized along with its MatchBean and
         * can also be built on its own. It holds only an imgUrl string.
         */
        public static class ImgListBean implements Serializable {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
