package com.dornerex.base.entity;

/**
 * A contact on the watch, as ContactCallback delivers it.
 * No request in this SDK returns one, so it has no fields.
 */
public class ContactBean {
}
