/* Part of the stand-in for the phone-number sign-in SDK: receives the result of a token request. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
