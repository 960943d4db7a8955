/*
 * One car record tied to a user id: car number, frame number, brand and model names, picture URL,
 * int status and dates.
 */
package com.torviza.seeyou.been.request.car;

public class IllegalCarInfo {

    public String brandsName;
    public String carNo;
    public String createDate;
    public String frameNo;
    public String id;
    public String modelName;
    public String pictureUrl;
    public int status;
    public String updateDate;
    public String userId;


}
