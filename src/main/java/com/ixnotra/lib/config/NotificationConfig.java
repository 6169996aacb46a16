/*
 * Holds the title, icon, text and channel of the keep-alive notification. It is set only in the
 * constructor and exposed only through getters; KeepLiveApplication keeps the instance its
 * createNotificationConfig returns.
 */
package com.ixnotra.lib.config;

/**
 * What the keep-alive service's notification shows, and the channel it is posted on.
 */
public class NotificationConfig {
    private final String title;
    /**
     * An Android resource id, not a bitmap.
     */
    private final int iconRes;
    private final String content;
    private final String channelId;
    private final String channelName;

    public NotificationConfig(String title, int iconRes, String content, String channelId, String channelName) {
        this.title = title;
        this.iconRes = iconRes;
        this.content = content;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
