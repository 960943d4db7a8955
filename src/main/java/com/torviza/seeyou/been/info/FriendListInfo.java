/*
 * Response wrapper pairing a numeric code and a message with one CommucationItem payload in public
 * fields.
 */
package com.torviza.seeyou.been.info;

import com.torviza.seeyou.been.contact.CommucationItem;

public class FriendListInfo {
    public int code;
    public String msg;
    public CommucationItem info;
}
