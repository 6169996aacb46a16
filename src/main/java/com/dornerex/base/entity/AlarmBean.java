package com.dornerex.base.entity;

/**
 * An alarm on the watch, as AlarmCallback delivers it.
 * No request in this SDK returns one, so it has no fields.
 */
public class AlarmBean {
}
