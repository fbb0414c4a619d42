/*
 * Exercises both channels of a set-up MainActivity under Robolectric. Each test sends calls
 * through call, which records the answer in a fresh RecordedResult. The login helper's callbacks
 * are driven by building AuthTokenListener or AuthUiClickListener, or by running its timeout task.
 * These use the helper's current requestId so the result counts for the open attempt. Pending
 * main-looper work is run with idle where a test needs the posted login step to finish.
 */
package com.yingli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AuthTokenListener;
import unnamed.AuthUiClickListener;
import unnamed.ChannelCall;
import unnamed.ChannelHandler;
import unnamed.KeyEventCallback;
import unnamed.OneKeyLoginHelper;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * An https download link the version channel accepts; the same path over http is refused
     * below.
     */
    private static final String TRUSTED_URL = "https://downloads.example/app/downloads/app-1.2.3-preview.apk";
    /**
     * consented must be the Boolean true, since the string yes is refused with CONSENT_REQUIRED.
     */
    private static final Map<String, Object> CONSENTED = Map.of("consented", true);

    private MainActivity activity;
    private OneKeyLoginHelper helper;

    @Before
    public void start() {
        // A new activity per test, so each test starts with a fresh helper and no login open.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = activity.oneKeyLoginHelper;
    }

    private static RecordedResult call(ChannelHandler channel, String method, Map<String, Object> arguments) {
        RecordedResult result = new RecordedResult();
        channel.onMethodCall(new ChannelCall(method, arguments), result);
        return result;
    }

    private void sdkResult(String json) {
        // Uses the helper's current requestId, so the result belongs to the running attempt; type
        // 5 is passed as it stands.
        new AuthTokenListener(helper.requestId, 5, helper).onTokenSuccess(json);
    }

    @Test
    public void installedVersionAnswersTheManifestVersion() {
        RecordedResult result = call(activity.versionChannel, "installedVersion", null);
        // build is compared as a Long, so an Integer 1 would not be equal.
        assertEquals(Map.of("packageName", "com.yingli", "version", "1.0.0", "build", 1L), result.value);
    }

    @Test
    public void openDownloadOpensOnlyTrustedUrls() {
        // A trusted link answers success true and starts a browsable VIEW intent carrying that
        // exact link.
        assertEquals("success true", call(activity.versionChannel, "openDownload", Map.of("url", TRUSTED_URL)).toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(TRUSTED_URL, intent.getDataString());

        // The same path over http, and a call with no arguments, both answer UNTRUSTED_URL, and
        // neither starts an activity.
        assertEquals("UNTRUSTED_URL", call(activity.versionChannel, "openDownload", Map.of("url", "http://downloads.example/app/downloads/app-1.2.3-preview.apk")).answer);
        assertEquals("UNTRUSTED_URL", call(activity.versionChannel, "openDownload", null).answer);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An unknown method answers notImplemented.
        assertEquals("notImplemented", call(activity.versionChannel, "uninstall", null).answer);
    }

    @Test
    public void loginNeedsConsentAndRunsOneAtATime() {
        assertEquals("CONSENT_REQUIRED", call(activity.loginChannel, "login", Map.of("consented", "yes")).answer);
        RecordedResult first = call(activity.loginChannel, "login", CONSENTED);
        // The first login stays unanswered while it runs, and a second login during that time
        // answers BUSY.
        assertNull(first.answer);
        assertEquals("BUSY", call(activity.loginChannel, "login", CONSENTED).answer);
    }

    @Test
    public void loginThroughTheSdkStandInFails() {
        RecordedResult login = call(activity.loginChannel, "login", CONSENTED);
        // Running the posted work lets the login reach the SDK step, which answers
        // NUMBER_AUTH_FAILED here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NUMBER_AUTH_FAILED", login.answer);
    }

    @Test
    public void sdkResultsEndTheAttempt() {
        RecordedResult login = call(activity.loginChannel, "login", CONSENTED);
        // Code 600001 clears the timeout task but leaves the login unanswered.
        sdkResult("{\"code\":\"600001\"}");
        assertNull(helper.timeoutTask);
        assertNull(login.answer);
        // A success carrying the previous request id is ignored.
        new AuthTokenListener(helper.requestId - 1, 5, helper).onTokenSuccess("{\"code\":\"600000\",\"token\":\"old\"}");
        assertNull(login.answer);
        // A 600000 result with a token answers success with that token.
        sdkResult("{\"code\":\"600000\",\"token\":\"t1\"}");
        assertEquals("success t1", login.toString());

        login = call(activity.loginChannel, "login", CONSENTED);
        // A failure with code 700001 answers CANCELLED.
        new AuthTokenListener(helper.requestId, 5, helper).onTokenFailed("{\"code\":\"700001\"}");
        assertEquals("CANCELLED", login.answer);

        login = call(activity.loginChannel, "login", CONSENTED);
        // A result that is not JSON answers INVALID_RESULT.
        sdkResult("not json");
        assertEquals("INVALID_RESULT", login.answer);
    }

    @Test
    public void backOnTheLoginPageCancels() {
        RecordedResult login = call(activity.loginChannel, "login", CONSENTED);
        AuthUiClickListener clicks = new AuthUiClickListener(helper.requestId, 2, helper);
        // 700002 is neither of the ending codes, so the login stays open.
        clicks.onClick("700002", activity, "{}");
        assertNull(login.answer);
        clicks.onClick("700000", activity, "{}");
        assertEquals("CANCELLED", login.answer);
    }

    @Test
    public void timeoutAndCancelEndTheAttempt() {
        RecordedResult login = call(activity.loginChannel, "login", CONSENTED);
        // Running the timeout task directly answers TIMEOUT without waiting for its delay.
        helper.timeoutTask.run();
        assertEquals("TIMEOUT", login.answer);

        login = call(activity.loginChannel, "login", CONSENTED);
        // cancel answers success null for itself and ends the login with CANCELLED. Idling
        // afterwards shows that no later step changes that answer.
        assertEquals("success null", call(activity.loginChannel, "cancel", null).toString());
        assertEquals("CANCELLED", login.answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CANCELLED", login.answer);
    }

    @Test
    public void privacyOpensThePolicy() {
        assertEquals("success null", call(activity.loginChannel, "privacy", null).toString());
        // privacy answers success null and starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutLoginHelperEveryCallIsUnavailable() {
        // With the helper cleared, the login channel answers UNAVAILABLE, shown here with cancel.
        activity.oneKeyLoginHelper = null;
        assertEquals("UNAVAILABLE", call(activity.loginChannel, "cancel", null).answer);
    }

    @Test
    public void keyEventReplyReportsHandled() throws Exception {
        Boolean[] handled = new Boolean[1];
        KeyEventCallback callback = value -> handled[0] = value;
        // The callback is wrapped in two type-0 handlers, and the outer one is fed the replies.
        ChannelHandler reply = new ChannelHandler(0, new ChannelHandler(0, callback));
        // A reply with handled true reports true.
        reply.onReply(new JSONObject("{\"handled\":true}"));
        assertTrue(handled[0]);
        // A null reply reports false.
        reply.onReply(null);
        assertFalse(handled[0]);
        // Clearing the slot first proves the next reply calls back at all; a non-Boolean handled
        // value reports false.
        handled[0] = null;
        reply.onReply(new JSONObject("{\"handled\":\"maybe\"}"));
        assertNotNull(handled[0]);
        assertFalse(handled[0]);
    }
}
