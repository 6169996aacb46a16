package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Part of the one-tap sign-in stand-in (see PhoneNumberAuthHelper): clicks on the page's own
 * controls, by code, with their details as JSON text.
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
