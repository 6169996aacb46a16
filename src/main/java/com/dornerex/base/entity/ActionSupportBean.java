package com.dornerex.base.entity;

/**
 * An action the watch supports, as ActionCallback delivers it.
 * No request in this SDK returns one, so it has no fields.
 */
public class ActionSupportBean {
}
