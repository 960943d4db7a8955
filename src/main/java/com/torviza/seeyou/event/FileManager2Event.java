/*
 * Pairs a total file size, held as a long, with a file count, held as an int, both set in the
 * constructor and replaceable through setters. Nothing ties the two together, so a zero count with
 * a nonzero size is accepted.
 */
package com.torviza.seeyou.event;

public class FileManager2Event {
    private long fileSizeAll;
    private int fileNumAll;

    public FileManager2Event(long fileSizeAll, int fileNumAll) {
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
