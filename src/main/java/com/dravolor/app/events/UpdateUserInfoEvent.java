package com.dravolor.app.events;

/**
 * Posted after the user's profile changed, so the screens showing it refresh.
 */
public class UpdateUserInfoEvent {
}
