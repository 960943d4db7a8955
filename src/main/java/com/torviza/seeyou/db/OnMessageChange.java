/*
 * Callback interface with one method that receives a group id as a String.
 */
package com.torviza.seeyou.db;

public interface OnMessageChange {
    void onChanged(String groupId);
}
