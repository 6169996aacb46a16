package com.dravolor.app.entity;

/**
 * An app whose notifications can be forwarded to the watch; isOpen is 1 when forwarding is on.
 */
public class AppInfoBean {
    public String name;
    public String hint;
    public String packageName;
    public int iconRes;
    public int isOpen;

    public AppInfoBean(String name, String hint, String packageName, int iconRes) {
        this.name = name;
        this.hint = hint;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
