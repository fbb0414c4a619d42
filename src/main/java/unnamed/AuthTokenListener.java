/*
 * Forwards the sign-in SDK's two token callbacks to OneKeyLoginHelper.handleAuthResult. Each call
 * is tagged with the request id this listener was built with, so a result from an earlier attempt
 * can be told apart from the open one.
 */
package unnamed;

import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * Hands the sign-in SDK's results for one login attempt to the login helper in target.
 */
public final class AuthTokenListener implements TokenResultListener {
    public final int requestId;
    public final int type;
    public final Object target;

    public AuthTokenListener(int requestId, int type, Object target) {
        this.requestId = requestId;
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onTokenSuccess(String json) {
        // The JSON is passed on unparsed, and the final flag tells the helper whether this was the
        // success callback.
        OneKeyLoginHelper.handleAuthResult((OneKeyLoginHelper) this.target, this.requestId, json, true);
    }

    @Override
    public final void onTokenFailed(String json) {
        OneKeyLoginHelper.handleAuthResult((OneKeyLoginHelper) this.target, this.requestId, json, false);
    }
}
