package com.dravolor.app.entity;

/**
 * Where a watch-face file is downloaded from, with its size and MD5.
 */
public class DialFileInfoBean {
    private String url;
    private String name;
    private long size;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }
}
