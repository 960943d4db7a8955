/*
 * Callback interface that receives changed message content as a JSON string.
 */
package com.torviza.seeyou.storage;

public interface OnMessageChange {
    void onChanged(String json);
}
