// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.model.ECContacts (IM UI kit, not served): a contact.
package com.yuntongxun.kitsdk.ui.group.model;

public class ECContacts {
    private String nickname;
    private String remark;

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
