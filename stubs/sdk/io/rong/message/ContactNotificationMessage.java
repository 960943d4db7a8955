// Stand-in for Rong Cloud's io.rong.message.ContactNotificationMessage (IM SDK, not served): a contact notice from
// the server (the app only tests for it).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:Contact", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends JsonMessageContent {

    public ContactNotificationMessage(byte[] data) {
        super(data);
    }

    public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel in) {
            return new ContactNotificationMessage(in.createByteArray());
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
