package com.dravolor.app;

/**
 * Integer on/off flags: 0 means disabled and 1 means enabled.
 */
public class StatusCodes {
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
}
