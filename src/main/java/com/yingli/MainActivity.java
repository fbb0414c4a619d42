/*
 * Creates the login helper and both channel handlers in onCreate, so these public fields are null
 * until the activity has been created. The login handler receives the activity itself. The version
 * handler receives an AppVersionHandler that wraps the activity.
 */
package com.yingli;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppVersionHandler;
import unnamed.ChannelHandler;
import unnamed.OneKeyLoginHelper;

/**
 * The Flutter screen's host. Its two method channels are answered by the handlers kept here.
 */
public final class MainActivity extends Activity {
    public OneKeyLoginHelper oneKeyLoginHelper;

    // Answers the one-key login channel.
    public ChannelHandler loginChannel;

    // Answers the app version channel; type 0 is no branch of its own, so it takes the version path.
    public ChannelHandler versionChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oneKeyLoginHelper = new OneKeyLoginHelper(this);
        loginChannel = new ChannelHandler(19, this);
        versionChannel = new ChannelHandler(0, new AppVersionHandler(this));
    }
}
