/*
 * Runs a one-key phone-number login round through PhoneNumberAuthHelper and answers a
 * ChannelResult at most once per round. handleAuthResult maps the SDK's JSON result codes to a
 * token, a still-pending state or an error. finishAuth clears the listener, cancels the timeout on
 * the main-thread handler, detaches and closes the login page, then replies. Both check requestId,
 * so results from an older round are dropped.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.yingli.MainActivity;

import org.json.JSONObject;

public final class OneKeyLoginHelper {
    public final Handler handler;

    public final Activity activity;

    /**
     * Non-null only while a round awaits its answer; finishAuth clears it so later calls return
     * early.
     */
    public ChannelResult authListener;

    public PhoneNumberAuthHelper authHelper;

    public DelayedTask timeoutTask;

    /**
     * Identifies the current round; any callback carrying another id is ignored.
     */
    public int requestId;

    public boolean sdkInfoSet;

    public OneKeyLoginHelper(MainActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static final void handleAuthResult(OneKeyLoginHelper loginHelper, int requestId, String jsonResult, boolean isSuccess) {
        if (requestId != loginHelper.requestId) {
            return;
        }
        ChannelResult listener = loginHelper.authListener;
        if (listener == null) {
            return;
        }
        try {
            // A null result parses as an empty object, so code is empty and the round ends with
            // NUMBER_AUTH_FAILED.
            JSONObject json = new JSONObject(jsonResult == null ? "{}" : jsonResult);
            String code = json.optString("code");
            // 600001 不视为本轮登录完成，只取消超时任务。
            if (isSuccess && EqualityUtils.areEqual(code, "600001")) {
                DelayedTask task = loginHelper.timeoutTask;
                if (task != null) {
                    loginHelper.handler.removeCallbacks(task);
                }
                loginHelper.timeoutTask = null;
                return;
            }
            // 600000 succeeds only with a non-blank token; a blank token falls through to the
            // failure branch.
            if (isSuccess && EqualityUtils.areEqual(code, "600000")) {
                String token = json.optString("token");
                if (!StringUtils.isBlank(token)) {
                    loginHelper.finishAuth(requestId, token, null, null);
                    return;
                }
            }
            // 600024 时不结束本轮认证。
            if (isSuccess && EqualityUtils.areEqual(code, "600024")) {
                return;
            }
            // 700000 or 700001 report CANCELLED; any other code, or any failed callback not
            // handled above, reports NUMBER_AUTH_FAILED.
            boolean cancelledByUser = EqualityUtils.areEqual(code, "700000") || EqualityUtils.areEqual(code, "700001");
            loginHelper.finishAuth(requestId, null, cancelledByUser ? "CANCELLED" : "NUMBER_AUTH_FAILED", cancelledByUser ? "已切换到短信登录" : "本机号码认证未完成，请确认 SIM 卡和移动数据可用，或使用短信登录");
        } catch (Exception ignored) {
            // Malformed JSON still ends the round, with INVALID_RESULT, instead of leaving it
            // open.
            loginHelper.finishAuth(requestId, null, "INVALID_RESULT", "号码认证未完成，请使用短信登录");
        }
    }

    public final void finishAuth(int id, String token, String errorCode, String error) {
        if (id != this.requestId) {
            return;
        }
        ChannelResult listener = this.authListener;
        if (listener == null) {
            return;
        }
        // Cleared before anything else so repeat calls for the same id return early.
        this.authListener = null;
        DelayedTask task = this.timeoutTask;
        if (task != null) {
            this.handler.removeCallbacks(task);
        }
        this.timeoutTask = null;
        // SDK teardown errors are swallowed so the listener is still answered.
        try {
            PhoneNumberAuthHelper helper = this.authHelper;
            if (helper != null) {
                helper.setAuthListener(null);
            }
            if (helper != null) {
                helper.hideLoginLoading();
            }
            if (helper != null) {
                helper.quitLoginPage();
            }
        } catch (Throwable ignored) {
        }
        if (token != null) {
            listener.success(token);
        } else {
            // A missing error code is reported as FAILED.
            listener.error(errorCode == null ? "FAILED" : errorCode, error, null);
        }
    }
}
