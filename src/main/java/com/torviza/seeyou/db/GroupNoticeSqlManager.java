/*
 * Holds a lazily created single instance of this database helper, together with a fixed contact id
 * string and the message type number used for notices.
 */
package com.torviza.seeyou.db;

/**
 * 类描述：群组定制消息数据库操作类
 */
public class GroupNoticeSqlManager extends AbstractSQLManager{

    private static GroupNoticeSqlManager instance;


    public static final String CONTACT_ID = "10089";

    /**
     * 定义数据库消息发送类型：通知
     */
    public static final int NOTICE_MSG_TYPE = 1000;


    private GroupNoticeSqlManager(){

    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static GroupNoticeSqlManager getInstance(){
        if (instance == null) {
            instance = new GroupNoticeSqlManager();
        }
        return instance;
    }


}
