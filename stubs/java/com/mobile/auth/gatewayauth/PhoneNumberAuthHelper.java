package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the carrier one-tap sign-in SDK (a sign-in service that cannot be had here). It
 * keeps the page's UI config and custom views as the app sets them, and answers every token
 * request with a failure, so the app falls back to its own sign-in screen.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_UNAVAILABLE = "-1";

    private final TokenResultListener listener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthUIControlClickListener clickListener;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.clickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    /**
     * No carrier can be asked here: the listener gets onTokenFailed on the main thread.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(
                "{\"code\":\"" + CODE_UNAVAILABLE + "\",\"msg\":\"one-tap sign-in is not available\"}"));
    }

    public void quitLoginPage() {
    }
}
