package com.dornerex.base.entity;

/**
 * One sleep record from the watch, as SleepRecordCallback delivers it.
 * No request in this SDK returns one, so it has no fields.
 */
public class SleepRecordBean {
}
