package com.mobile.auth.gatewayauth;

/**
 * Part of the one-tap sign-in stand-in (see PhoneNumberAuthHelper): the token request's outcome,
 * as JSON text.
 */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
