/*
 * Runs under Robolectric. It sets up the main activity, then calls installedVersion and
 * openDownload on the version channel and login on the login channel. It prints what each result
 * recorded and asserts nothing.
 */
package com.yingli;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelCall;

/**
 * Starts the app and plays the Flutter screen's part on its two channels, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // setup drives the activity through onCreate, so both channel fields are set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordedResult version = new RecordedResult();
        activity.versionChannel.onMethodCall(new ChannelCall("installedVersion", null), version);
        RecordedResult download = new RecordedResult();
        activity.versionChannel.onMethodCall(new ChannelCall("openDownload",
                Map.of("url", "https://downloads.example/app/downloads/app-1.0.1-preview.apk")), download);
        RecordedResult login = new RecordedResult();
        activity.loginChannel.onMethodCall(new ChannelCall("login", Map.of("consented", true)), login);
        // The login answer comes later: idling the main looper runs the posted work, so login has
        // an answer before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("installedVersion: " + version);
        System.out.println("openDownload: " + download);
        System.out.println("login: " + login);
    }
}
