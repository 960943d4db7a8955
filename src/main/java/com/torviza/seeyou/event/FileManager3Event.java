/*
 * Holds a file size total as a long and a file count as an int, given together at construction.
 * Each can be changed on its own through its setter, and neither value is checked.
 */
package com.torviza.seeyou.event;

public class FileManager3Event {
    private long fileSizeAll;

    private int fileNumAll;

    public FileManager3Event(long fileSizeAll, int fileNumAll) {
        this.fileSizeAll = fileSizeAll;

        this.fileNumAll = fileNumAll;
    }

    public long getFileSizeAll() {
        return fileSizeAll;
    }

    public void setFileSizeAll(long fileSizeAll) {
        this.fileSizeAll = fileSizeAll;
    }

    public int getFileNumAll() {
        return fileNumAll;
    }

    public void setFileNumAll(int fileNumAll) {
        this.fileNumAll = fileNumAll;
    }
}
