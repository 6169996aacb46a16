package app.net.http.auth;

import android.content.Context;

import app.net.ApiClient;

/**
 * Called when the server no longer accepts the session's tokens: later requests go out without
 * the expired Authorization header.
 */
public class TokenExpiryHandler {

    public static void onTokenExpired(Context context) {
        ApiClient.removeHeader("Authorization");
    }
}
