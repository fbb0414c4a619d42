/* Part of the stand-in for the phone-number sign-in SDK: told of clicks on the login page. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
