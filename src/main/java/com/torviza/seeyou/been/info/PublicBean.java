/*
 * Response wrapper pairing a numeric code and a message with one UserInfos payload in public
 * fields.
 */
package com.torviza.seeyou.been.info;

public class PublicBean {
    public int code;
    public String msg;
    public UserInfos info;

}
