// Stand-in for Rong Cloud's io.rong.message.FileMessage (IM SDK, not served): a file message; the file stays
// where it is on this device, so its url is the local one.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:File", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends JsonMessageContent {

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        super(data);
    }

    public static FileMessage obtain(Uri localUri) {
        FileMessage message = new FileMessage();
        message.put("name", localUri.getLastPathSegment());
        message.put("size", new File(localUri.getPath()).length());
        message.put("fileUrl", localUri.toString());
        return message;
    }

    public String getName() {
        return json.optString("name");
    }

    public long getSize() {
        return json.optLong("size");
    }

    public Uri getFileUrl() {
        return Uri.parse(json.optString("fileUrl"));
    }

    public String getExtra() {
        return json.optString("extra", null);
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
