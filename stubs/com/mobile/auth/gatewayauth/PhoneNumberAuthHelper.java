/*
 * Stand-in for the phone-number sign-in SDK, which no registry here serves. No carrier gateway is
 * reachable from this stand-in, so every token request fails; the setters keep what they are given
 * and nothing else is simulated.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private String authSDKInfo;
    private boolean utdidProhibited;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void prohibitUseUtdid() {
        utdidProhibited = true;
    }

    /** The key is kept as given and never read. */
    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    /** Answers the listener set at that moment, on the main looper, with a failure. */
    public void getLoginToken(Context context, int timeoutMs) {
        // The context and timeoutMs arguments are ignored. No login page is shown, and the failure
        // is posted at once, whereas the real SDK opens its login page and waits up to that
        // timeout for a token.
        new Handler(Looper.getMainLooper()).post(() -> {
            TokenResultListener listener = authListener;
            if (listener != null) {
                listener.onTokenFailed("{\"code\":\"600010\",\"msg\":\"No carrier gateway is reachable\"}");
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public static final class Reporter {
        private boolean loggerEnabled;

        public void setLoggerEnable(boolean enabled) {
            loggerEnabled = enabled;
        }
    }
}
