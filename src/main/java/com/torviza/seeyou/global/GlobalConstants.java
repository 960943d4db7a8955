/*
 * String keys grouped by concern: app settings, user profile, location, vehicle data, mode,
 * messaging, privilege menus, search, and driver and order state. Each constant is a compile-time
 * String, so anything stored under one of these keys can only be found again with the same exact
 * string value; the constant's name plays no part in the match.
 */
package com.torviza.seeyou.global;

/**
 * <pre>
 *     desc   : 全局常量
 * </pre>
 */
public class GlobalConstants {

    /**
     * 全局配置常量
     */
    public static final String COUNTRY = "country";
    /**
     * Keys are case-sensitive strings, and every value in this class is distinct, so no two
     * constants address the same entry.
     */
    public static final String LANGUAGE = "language";
    public static final String SPLASH_IMAGE = "splash_image";
    public static final String SWITCH_LOCATION = "switch_location";

    /**
     * 用户信息常量
     */
    public static final String USER_PHOTO = "user_photo";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_NICKNAME = "user_nickname";
    /**
     * The stored key is "user_level"; the word VIP in the constant's name does not appear in it.
     */
    public static final String USER_VIP_LEVEL = "user_level";
    public static final String USER_IDENTITY = "identity";

    /**
     * 定位常量
     */
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_LON = "location_lon";
    public static final String LOCATION_LAT = "location_lat";
    /**
     * The geton pair is a separate set of keys from LOCATION_LON and LOCATION_LAT, so writing one
     * pair leaves the other unchanged.
     */
    public static final String LOCATION_GETON_LON = "location_geton_lon";
    public static final String LOCATION_GETON_LAT = "location_geton_lat";
    public static final String LOCATION_ORDERID = "location_orderid";
    /**
     * The string is "location_free_save", which is spelled differently from the constant name, so
     * code that types the key by hand must use that exact string.
     */
    public static final String LOCATION_FREW_SAVE = "location_free_save";

    /**
     * 车辆信息常量
     */
    public static final String CAR_PPMC = "car_Ppmc";
    /**
     * Case matters here: "car_Cxmc" and "car_cxmc" would be two different keys.
     */
    public static final String CAR_CXMC = "car_Cxmc";
    public static final String CAR_CLZLMC = "car_clzlmc";
    public static final String CAR_ZBMC = "car_zbmc";
    public static final String NEW_CAR_TYPE_VEHICLES_BRANDS = "new_car_type_vehicles_brands";
    public static final String NEW_CAR_TYPE = "new_car_type";
    public static final String NEW_CAR_BRANDS = "new_car_brands";
    public static final String NEW_CAR_VEHICLES = "new_car_vehicles";
    public static final String NEW_CAR_LOGO = "new_car_logo";

    /**
     * Mode  常量
     */
    public static final String NET_CAR_MODE = "net_car_mode";
    public static final String NET_CAR_RANGE01 = "net_car_range01";
    public static final String NET_CAR_RANGE02 = "net_car_range02";

    /**
     * 融云信息常量
     */
    public static final String LOGIN_RONGCLOUD_TOKEN = "login_token";
    public static final String POST_IS_READ = "post_is_read";


    /**
     * 评论回复 ID 常量
     */

    public static final String COMMENT_REPLAY_ID = "comment_replay_id";


    /**
     * 特权菜单常量
     */
    public static final String MISSIONCENTRE_BTN = "MissionCentre_btn";
    /**
     * These menu keys use camel-case values, unlike the snake_case values elsewhere in the class,
     * so they must be matched exactly as written.
     */
    public static final String CAMPAINGNCENTRE_BTN = "CampaignCentre_btn";
    public static final String REMINDMENUOFMISSIONCENTRE = "remindMenuOfMissionCentre";
    public static final String REMINDMENUOFMYCARCENTRE = "remindMenuOfMyCarCentre";
    public static final String REMINDMENUOFCAMPAINCENTRE = "remindMenuOfCampaignCentre";
    public static final String MYCARCENTRE_BTN = "MyCarCentre_btn";

    /**
     * 图片水印处理参数
     */
    public static final String PHONEWATER = "?x-oss-process=image/resize,p_100/auto-orient,1/quality,q_90/format,jpg/watermark,image_d2F0ZXJtYXJrMS4wLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSxQXzEw,t_90,g_se,x_20,y_20";

    /**
     * 搜索常量
     */
    public static final String SAVE_SEARCH_NEWCAR_History = "save_search_newcar_histtry";

    /**
     * The driver and order state keys below have no group heading of their own.
     */
    public static final String SAVE_DRIVERSTATE = "save_driver_state";
    public static final String ORDER_ISRECEIPT = "order_is_receipt";
    public static final String ORDER_SYSTEM_AND_OWN = "order_system_and_own";
    public static final String MSG_MUSIC_VIEW = "msg_music_view";
    public static final String MSG_MUSIC_ID = "msg_music_id";
}
