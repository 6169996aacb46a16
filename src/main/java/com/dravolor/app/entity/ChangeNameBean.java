package com.dravolor.app.entity;

/**
 * A relation after it was renamed.
 */
public class ChangeNameBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
