// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.ContactSqlManager (IM UI kit, not served): the kit's contacts,
// synced from the Yuntongxun server, which this device cannot reach: none is known.
package com.yuntongxun.kitsdk.db;

import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

public class ContactSqlManager {

    public static ECContacts getContact(String id) {
        return null;
    }
}
