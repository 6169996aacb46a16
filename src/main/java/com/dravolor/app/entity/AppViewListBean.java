package com.dravolor.app.entity;

/**
 * One app view (menu layout) of the watch; using is 1 for the one in use. isSelected is the row
 * state the screen shows.
 */
public class AppViewListBean {
    public int id;
    public String name;
    public int using;
    public boolean isSelected;
}
