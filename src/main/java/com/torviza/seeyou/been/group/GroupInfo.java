/*
 * Public-field record for one team; count, manNum and womanNum are separate ints, so nothing here
 * keeps the male and female counts summing to count.
 */
package com.torviza.seeyou.been.group;

/**
 * 车队
 */
public class GroupInfo {
    public String id;
    public String name;
    public String locate;
    public String headImgUrl;
    public int count;  //车队人数
    public String ytxId;
    public String label;
    public String declared;
    public String owner;

    public int manNum; //车队男的数量
    public int womanNum; //女的数量

    public String createDate;
    public String updateDate;

}
