package com.dornerex.base.entity;

/**
 * A dial installed on the watch, as DialItemCallback delivers it.
 * No request in this SDK returns one, so it has no fields.
 */
public class DeviceDialItem {
}
