package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Part of the one-tap sign-in stand-in (see PhoneNumberAuthHelper): a click on a custom view.
 */
public interface CustomInterface {
    void onClick(Context context);
}
