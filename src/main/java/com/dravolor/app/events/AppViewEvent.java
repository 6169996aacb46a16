package com.dravolor.app.events;

/**
 * Posted after the app-view list was refreshed from the watch.
 */
public class AppViewEvent {
}
