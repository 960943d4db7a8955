// Stand-in for Rong Cloud's io.rong.imlib.model.MessageContent (IM SDK, not served): the body of a message,
// Parcelable, turned into bytes by encode() when it travels to the other side.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
