package com.torviza.seeyou.utils;

/**
 * 常量类：页面间返回数据的REQUEST、RESULT
 */
public class ForResultRequst {

    //修改名字 页面间的REQUEST
    public static final int REQUSET_CHANGE_NAME_CODE = 2000;
    //修改备注 页面间的REQUEST
    public static final int REQUSET_CHANGE_REMARK_CODE = 2001;
    //修改学校 页面间的REQUEST
    public static final int REQUSET_CHANGE_SCHOOL_CODE = 2002;
    //修改名字 页面间的RESULT(成功)
    public static final int RESULT_CHANGE_NAME_CODE = 1000;
    //修改备注 页面间的RESULT（成功）
    public static final int RESULT_CHANGE_REMARK_CODE = 1001;
    //修改学校 页面间的RESULT（成功）
    public static final int RESULT_CHANGE_SCHOOL_CODE = 1002;

    //爱车信息 页面间的REQUST
    public static final int REQUSET_LOVE_CAR_CODE = 2200;
    //爱车信息 页面间的RESULT
    public static final int RESULT_LOVE_CAR_CODE = 1200;

    //个人中心 页面间的RESULT
    public static final int RESULT_PERSON_CENTER_CODE = 1100;
    //个人中心 页面间的REQUST
    public static final int REQUSET_PERSON_CENTER_CODE = 2100;

    //其他用户爱车信息 页面间的RESULT
    public static final int RESULT_PERSON_LOVE_CAR_CODE = 1300;
    //其他用户爱车信息 页面间的REQUST
    public static final int REQUSET_PERSON_LOVE_CAR_CODE = 2300;

    //已经认证 页面间的REQUST
    public static final int REQUSET_ALREADY_VERIFY = 2400;
    //已经认证 页面间的RESULT (成功)
    public static final int RESULT_ALREADY_VERIFY = 1400;

    //车辆 页面间的REQUST、RESULT
    public static final int REQUSET_CARS = 25000;

    /**
     * Results sit one digit below their requests, as with 2000/1000. The car pair keeps that gap
     * with 25000/15000, which still fits in the 16 bits that support-library fragments allow for
     * request codes.
     */
    public static final int RESULT_CARS = 15000;
}
