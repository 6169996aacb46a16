package com.dravolor.app.entity;

/**
 * A relation between the user (fromId) and a watch (toId).
 */
public class BindDeviceBean {
    private String id;
    private String fromId;
    private String toId;
    private String name;

    public String getId() {
        return id;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public String getName() {
        return name;
    }
}
