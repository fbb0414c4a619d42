/*
 * Turns login-page control clicks into attempt results. The two ending codes are reported to the
 * same handleAuthResult as an SDK failure, so both paths end an attempt the same way.
 */
package unnamed;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

/**
 * Watches the login page's controls for one login attempt. Back (700000) and switch to SMS login
 * (700001) end the attempt as CANCELLED; other clicks leave it running.
 */
public final class AuthUiClickListener implements AuthUIControlClickListener {
    public final int requestId;
    public final int type;
    public final Object target;

    public AuthUiClickListener(int requestId, int type, Object target) {
        this.requestId = requestId;
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(String code, Context context, String json) {
        if (EqualityUtils.areEqual(code, "700000") || EqualityUtils.areEqual(code, "700001")) {
            // Wraps the code in a one-field JSON object, the same shape the SDK's results have, so
            // the helper parses it like any other failure.
            OneKeyLoginHelper.handleAuthResult((OneKeyLoginHelper) this.target, this.requestId, "{\"code\":\"" + code + "\"}", false);
        }
    }
}
