package com.dornerex.base.entity;

/**
 * The watch's basic information, as the watch sends it (JSON, snake_case keys).
 */
public class BasicInfo {
    public String prod_mode;
    public String chip_mode;
    public String mac_addr;
    public String hard_ver;
    public String soft_ver;
    public int battery_main;
    public String prod_date;
    public String dev_id;
    public String screen;
    public String alipay;
    public String spo2;
    public String total_memory;
    public String remain_memory;
}
