package com.dravolor.app.entity;

import java.util.List;

/**
 * The watch's answer to the app-view request.
 */
public class AppViewBean {
    public List<AppViewListBean> list;
}
