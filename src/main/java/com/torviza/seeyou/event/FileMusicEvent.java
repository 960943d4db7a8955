/*
 * Mutable carrier for a file URL, a Bundle, a start-music flag and a
 * FileMessageProvider.ViewHolder, filled only through setters because it has just the default
 * constructor. Until a setter runs, the references are null and isStartMusic is false.
 */
package com.torviza.seeyou.event;

import android.os.Bundle;

import com.torviza.seeyou.ConversationTypes.custommessage.FileMessageProvider;

public class FileMusicEvent {

    private String fileUrl;
    private Bundle bundle;
    private boolean isStartMusic;
    /**
     * Keeps a reference to the holder itself, so a receiver works on the same views that the
     * sender passed in.
     */
    private FileMessageProvider.ViewHolder holder;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public FileMessageProvider.ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(FileMessageProvider.ViewHolder holder) {
        this.holder = holder;
    }

    public boolean isStartMusic() {
        return isStartMusic;
    }

    public void setStartMusic(boolean isStartMusic) {
        this.isStartMusic = isStartMusic;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
