package com.dravolor.app.widget;

/**
 * Receives the result of a dialog or another one-shot action.
 */
public abstract class CallBack<T> {
    public abstract void callBack(T data);
}
