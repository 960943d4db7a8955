package com.torviza.seeyou.http;

/*web的URL*/
public interface WebUrl {

    //查车网页url
    String API_CARLOVEWEB = "http://static.webapp.example/web/searchFoul/searchCar.html?";

    //车辆详情网页url
    String CARDETAILURL = "http://static.webapp.example/web/car/carDetailed.html?";
     //网约车  其他车
    public static final String URL_NETCAR_FREECAR = "http://static.webapp.example/appCarMessage/otherCarPage.html";
    //快速约车
    public static final String URL_NEWCAR_QUICKLYCAR = "http://static.webapp.example/appCarMessage/quicklyCarPage.html";
    //新车 任务中心
    public static final String URL_NEWCAR_MODEL_URL = "http://static.webapp.example/web/sharePage/pointPage.html?";
    //我的任务
    public static final String URL_MYTASK = "http://static.webapp.example/web/sharePage/pointPage.html?";
    //司机状态
    public static final String URL_CARGIRL_DRIVER_VIEW = "http://static.webapp.example/appCarMessage/driverView.htm";
    //司机 玩车
    public static final String URL_CARGIRL_PLAY = "http://static.webapp.example/appCarMessage/playCar.html";
}
