/*
 * Routes unrelated callbacks through one class. The int type chosen at construction selects which
 * branch of each interface method runs, and target holds the object that branch casts and acts on.
 * onMethodCall serves platform channel calls for one-tap phone-number login (type 19) and for the
 * installed version and update download (any other type). invoke folds playback statistics into a
 * StatsAccumulator or forwards player events to a listener, and accept and consume route caption
 * data. The remaining methods handle key-event replies, track list building, IME content commits
 * and time-to-sample-index lookups. A type paired with a target of the wrong class fails with a
 * ClassCastException at that branch's first cast.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.google.common.collect.ImmutableList;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.yingli.MainActivity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements ReplyHandler, TimeIndexMap, EventAction, Receiver, CallHandler, TrackFactory {
    // 选择此实例执行的回调
    public final int type;
    /**
     * Each branch casts this to its own expected class, so its class must match what the branch
     * selected by type expects.
     */
    public final Object target;

    public ChannelHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 4, the invoke branch that copies the media data type into the stats, and stores
     * only the media load info as target.
     */
    public ChannelHandler(EventContext eventContext, LoadInfo loadInfo, MediaLoadInfo mediaLoadInfo, IOException error, boolean wasCanceled) {
        this.type = 4;
        this.target = mediaLoadInfo;
    }

    public ChannelHandler(EventContext eventContext, Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 5; of the arguments, only target is stored.
     */
    public ChannelHandler(EventContext eventContext, Object target, long value) {
        this.type = 5;
        this.target = target;
    }

    @Override
    public final void onMethodCall(ChannelCall call, ChannelResult result) {
        // Type 19 handles the login channel with a MainActivity target; every other type is
        // handled as the version channel with an AppVersionHandler target.
        switch (this.type) {
            case 19:
                MainActivity mainActivity = (MainActivity) this.target;
                OneKeyLoginHelper oneKeyLoginHelper = mainActivity.oneKeyLoginHelper;
                // Without a login helper on the activity, the call fails with UNAVAILABLE, and the
                // message points the user to SMS login.
                if (oneKeyLoginHelper != null) {
                    Activity loginActivity = oneKeyLoginHelper.activity;
                    String loginMethod = call.method;
                    // Switches on the method name's hash, then confirms with equals because
                    // different strings can share a hash; unmatched names fall through to
                    // notImplemented.
                    switch (loginMethod.hashCode()) {
                        case -1367724422:
                            if (loginMethod.equals("cancel")) {
                                // Passes the current requestId to finishAuth with a CANCELLED
                                // code, then answers this cancel call itself with null.
                                oneKeyLoginHelper.finishAuth(oneKeyLoginHelper.requestId, null, "CANCELLED", "已取消一键登录");
                                result.success(null);
                                return;
                            }
                            break;
                        case -314498168:
                            if (loginMethod.equals("privacy")) {
                                try {
                                    // Opens the provider's privacy policy in a viewer; if no
                                    // activity can be started, for example when no browser exists,
                                    // the call answers NO_BROWSER.
                                    loginActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202112211045_86198.html")));
                                    result.success(null);
                                    return;
                                } catch (Exception e) {
                                    result.error("NO_BROWSER", "请在浏览器查看阿里云号码认证隐私政策", null);
                                    return;
                                }
                            }
                            break;
                        case 103149417:
                            if (loginMethod.equals("login")) {
                                // Login proceeds only when the consented argument compares equal
                                // to Boolean.TRUE, so a missing, false or non-boolean value gets
                                // CONSENT_REQUIRED.
                                if (!EqualityUtils.areEqual(call.argument("consented"), Boolean.TRUE)) {
                                    result.error("CONSENT_REQUIRED", "请先确认号码认证说明", null);
                                    return;
                                }
                                // A non-null authListener marks an attempt in progress, so a
                                // second login is refused with BUSY and the pending result is not
                                // replaced.
                                if (oneKeyLoginHelper.authListener != null) {
                                    result.error("BUSY", "正在进行一键登录", null);
                                    return;
                                }
                                if (StringUtils.isBlank("jyCL1/bX14wuiiT6Shd+kaclubfWv0AZmQf2S1hCOFeS+pGauu+Y0l6bOAt5G7gVIYFhRguZA0S7eBjaa95A5afX+IkdONQQ6F5MB8RXcIU6bVqvEZvSv//xpH9jGOuruh/gte/R0y2SJB+10ZgbkT/DQJJl35IhiTDAsBHhIl8d+85nWVN12B/rm9yKMdjedHBE3z3Pg7pCpFcPUZp824xpcMkTaniAOLGSbN5qoZiWq2ZHkbM5yPrJiOIVCIhtjBlJ7FjS5po2teAqbLYnkEkuZX6ZdIOx2MRIBd7Sd+g=")) {
                                    result.error("NOT_CONFIGURED", "一键登录尚未配置，请使用短信登录", null);
                                    return;
                                }
                                // Only the first supported ABI is checked. An empty array maps to
                                // null, which never equals x86_64, so such devices continue.
                                String[] supportedAbis = Build.SUPPORTED_ABIS;
                                if (EqualityUtils.areEqual(supportedAbis.length == 0 ? null : supportedAbis[0], "x86_64")) {
                                    result.error("UNSUPPORTED_DEVICE", "此设备不支持本机号码认证，请使用短信登录", null);
                                    return;
                                }
                                // Stores this result as the pending listener and raises requestId
                                // from n to n+1. The token listener, UI click listener and timeout
                                // task built below each carry this new id.
                                oneKeyLoginHelper.authListener = result;
                                int requestId = oneKeyLoginHelper.requestId + 1;
                                oneKeyLoginHelper.requestId = requestId;
                                try {
                                    AuthTokenListener tokenListener = new AuthTokenListener(requestId, 5, oneKeyLoginHelper);
                                    PhoneNumberAuthHelper instance = PhoneNumberAuthHelper.getInstance(loginActivity.getApplicationContext(), tokenListener);
                                    oneKeyLoginHelper.authHelper = instance;
                                    instance.getReporter().setLoggerEnable(false);
                                    instance.setAuthListener(tokenListener);
                                    // SDK info and the UTDID prohibition are applied once per
                                    // helper; sdkInfoSet is set to true as soon as setAuthSDKInfo
                                    // returns.
                                    if (!oneKeyLoginHelper.sdkInfoSet) {
                                        instance.prohibitUseUtdid();
                                        instance.setAuthSDKInfo("jyCL1/bX14wuiiT6Shd+kaclubfWv0AZmQf2S1hCOFeS+pGauu+Y0l6bOAt5G7gVIYFhRguZA0S7eBjaa95A5afX+IkdONQQ6F5MB8RXcIU6bVqvEZvSv//xpH9jGOuruh/gte/R0y2SJB+10ZgbkT/DQJJl35IhiTDAsBHhIl8d+85nWVN12B/rm9yKMdjedHBE3z3Pg7pCpFcPUZp824xpcMkTaniAOLGSbN5qoZiWq2ZHkbM5yPrJiOIVCIhtjBlJ7FjS5po2teAqbLYnkEkuZX6ZdIOx2MRIBd7Sd+g=");
                                        oneKeyLoginHelper.sdkInfoSet = true;
                                    }
                                    instance.setUIClickListener(new AuthUiClickListener(requestId, 2, oneKeyLoginHelper));
                                    // Builds the login page look: navigation and status bar
                                    // colors, logo size, button and switch-account text, and a
                                    // visible privacy checkbox in its false state.
                                    instance.setAuthUIConfig(new AuthUIConfig.Builder().setNavText("本机号码一键登录").setNavColor(Color.rgb(255, 250, 247)).setStatusBarColor(Color.rgb(255, 250, 247)).setNavTextColor(Color.rgb(57, 42, 38)).setNumberColor(Color.rgb(57, 42, 38)).setLogoImgPath("yingli_icon").setLogoWidth(64).setLogoHeight(64).setLogBtnText("本机号码一键登录").setLogBtnTextColor(Color.WHITE).setSwitchAccHidden(false).setSwitchAccText("使用短信验证码登录").setSwitchAccTextColor(Color.rgb(255, 120, 111)).setPrivacyState(false).setCheckboxHidden(false).setAppPrivacyOne("阿里云号码认证隐私政策", "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202112211045_86198.html").setAppPrivacyColor(Color.DKGRAY, Color.rgb(200, 75, 65)).setLightColor(true).create());
                                    Handler handler = oneKeyLoginHelper.handler;
                                    // Removes any earlier timeout before posting a new one, so the
                                    // handler holds only the latest attempt's task.
                                    DelayedTask previousTask = oneKeyLoginHelper.timeoutTask;
                                    if (previousTask != null) {
                                        handler.removeCallbacks(previousTask);
                                    }
                                    DelayedTask timeoutTask = new DelayedTask(requestId, 3, oneKeyLoginHelper);
                                    oneKeyLoginHelper.timeoutTask = timeoutTask;
                                    // Posts a 20 000 ms backstop task, which is longer than the 12
                                    // 000 passed to getLoginToken on the next line.
                                    handler.postDelayed(timeoutTask, 20000L);
                                    instance.getLoginToken(loginActivity, 12000);
                                    return;
                                } catch (Throwable e) {
                                    oneKeyLoginHelper.finishAuth(requestId, null, "SDK_UNAVAILABLE", "一键登录暂不可用，请使用短信登录");
                                    return;
                                }
                            }
                            break;
                    }
                    // Reached when a hash matched but equals did not, or when no hash case matched
                    // at all.
                    result.notImplemented();
                    return;
                }
                result.error("UNAVAILABLE", "请使用短信登录", null);
                return;
            default:
                AppVersionHandler versionHandler = (AppVersionHandler) this.target;
                Activity activity = versionHandler.activity;
                String method = call.method;
                // Answers a map of package name, version name and build number. The build number
                // uses the long version code on API 28 and later, and the int versionCode before
                // that.
                if (method.equals("installedVersion")) {
                    try {
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        long longVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                        NamedValue[] entries = new NamedValue[3];
                        entries[0] = new NamedValue("packageName", activity.getPackageName());
                        entries[1] = new NamedValue("version", packageInfo.versionName);
                        entries[2] = new NamedValue("build", longVersionCode);
                        // A LinkedHashMap keeps the three entries in insertion order; it is sized
                        // for three entries.
                        Map<Object, Object> map = new LinkedHashMap<>(CollectionUtil.mapCapacity(3));
                        for (int i = 0; i < 3; i++) {
                            NamedValue entry = entries[i];
                            map.put(entry.key, entry.value);
                        }
                        result.success(map);
                    } catch (Exception e) {
                        result.error("VERSION_UNAVAILABLE", "无法读取版本信息", null);
                    }
                } else {
                    if (method.equals("openDownload")) {
                        // A missing url argument becomes an empty string, which fails the pattern
                        // and yields UNTRUSTED_URL.
                        String url = (String) call.argument("url");
                        if (url == null) {
                            url = "";
                        }
                        // Only https URLs on the fixed downloads path that name
                        // app-X.Y.Z-preview.apk with numeric parts pass. For example
                        // app-1.2.3-preview.apk matches, but app-1.2-preview.apk does not.
                        if (!Pattern.compile("^https://downloads\\.example/app/downloads/app-[0-9]+\\.[0-9]+\\.[0-9]+-preview\\.apk$").matcher(url).matches()) {
                            result.error("UNTRUSTED_URL", "更新地址不正确", null);
                            return;
                        }
                        try {
                            // The BROWSABLE category limits handlers to activities that accept
                            // browsable links; if none can start, the call answers NO_BROWSER.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("NO_BROWSER", "无法打开浏览器", null);
                            return;
                        }
                    }
                    result.notImplemented();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onReply(Object obj) {
        // Expects a JSON object with a boolean handled field; a null or malformed reply counts as
        // not handled. Here target is another ChannelHandler, and that handler's target is the
        // KeyEventCallback.
        ChannelHandler parent = (ChannelHandler) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventCallback) parent.target).onKeyEventHandled(handled);
    }

    @Override
    public final void invoke(Object obj) {
        // Types 2 to 5 fold event data into a StatsAccumulator argument; types 7 to 11 and the
        // default forward to a PlayerEventListener argument.
        switch (this.type) {
            case 2: {
                ErrorInfo errorInfo = (ErrorInfo) this.target;
                ((StatsAccumulator) obj).lastError = errorInfo;
                return;
            }
            case 3: {
                FrameCounters counters = (FrameCounters) this.target;
                StatsAccumulator stats = (StatsAccumulator) obj;
                // Dropped and skipped frame counts add to running totals across calls instead of
                // replacing them.
                stats.totalDroppedFrames += counters.droppedFrames;
                stats.totalSkippedFrames += counters.skippedFrames;
                return;
            }
            case 4: {
                MediaLoadInfo mediaLoadInfo = (MediaLoadInfo) this.target;
                StatsAccumulator stats = (StatsAccumulator) obj;
                stats.lastDataType = mediaLoadInfo.dataType;
                return;
            }
            case 5: {
                ((StatsAccumulator) obj).getClass();
                return;
            }
            case 7: {
                StateUpdate stateUpdate = (StateUpdate) this.target;
                ((PlayerEventListener) obj).onStateUpdate(stateUpdate);
                return;
            }
            case 8: {
                AttributesInfo attributes = (AttributesInfo) this.target;
                ((PlayerEventListener) obj).onAttributesChanged(attributes);
                return;
            }
            case 9: {
                DeviceState deviceState = (DeviceState) this.target;
                ((PlayerEventListener) obj).onDeviceStateChanged(deviceState);
                return;
            }
            case 10: {
                StateHolder holder = (StateHolder) this.target;
                ((PlayerEventListener) obj).onStateUpdate(holder.player.currentState);
                return;
            }
            case 11: {
                PlaybackSettings settings = (PlaybackSettings) this.target;
                ((PlayerEventListener) obj).onSettingsChanged(settings);
                return;
            }
            // Any type not listed above treats target as a List for onListChanged.
            default: {
                List list = (List) this.target;
                ((PlayerEventListener) obj).onListChanged(list);
                return;
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        // Type 26 encodes the cues into a sample for a CueSink; any other type appends the cues to
        // an ImmutableList builder.
        switch (this.type) {
            case 26:
                CueSink sink = (CueSink) this.target;
                TimedCues cues = (TimedCues) obj;
                EncodedSample sample = new EncodedSample(cues.startTimeUs, CueEncoder.encode(cues.durationUs, cues.items));
                // Every sample is kept in the sink's list, but it is output only when no output
                // start is set or the cues end at or after that start. With a start of 5 000 000
                // µs, cues ending at 4 000 000 are stored only.
                sink.samples.add(sample);
                long outputStartTimeUs = sink.outputStartTimeUs;
                if (outputStartTimeUs == MediaUtil.TIME_UNSET || cues.endTimeUs >= outputStartTimeUs) {
                    sink.output(sample);
                }
                return;
            default:
                ((ImmutableList.Builder) this.target).add((TimedCues) obj);
                return;
        }
    }

    @Override
    public final ImmutableList createTracks(int rendererIndex, TrackGroupInfo group, int[] support) {
        // Builds one TrackEntry per track in the group, pairing index i with support[i]; support
        // must have at least group.length entries or indexing fails.
        SelectionParams params = (SelectionParams) this.target;
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
            builder.add(new TrackEntry(rendererIndex, group, trackIndex, params, support[trackIndex]));
        }
        return builder.build();
    }

    public final void consume(long presentationTimeUs, ByteReader data) {
        // Types 15 and 25 use CeaUtil.consume and any other type uses consumeCcData. Type 15 reads
        // its outputs from a StreamReader; the other types read them from a SeiReader.
        switch (this.type) {
            case 15:
                CeaUtil.consume(presentationTimeUs, data, ((StreamReader) this.target).outputs);
                return;
            case 25:
                CeaUtil.consume(presentationTimeUs, data, ((SeiReader) this.target).outputs);
                return;
            default:
                CeaUtil.consumeCcData(presentationTimeUs, data, ((SeiReader) this.target).outputs);
                return;
        }
    }

    public final boolean onCommitContent(ContentInfoHolder contentInfo, int flags, Bundle opts) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and later with the read-permission flag set, permission is requested first;
        // failure rejects the content by returning false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The unwrapped content info goes into a copy of opts, so the caller's bundle is not
            // modified; a null opts gets a fresh bundle.
            Parcelable parcelable = contentInfo.impl.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoImpl impl = contentInfo.impl;
        // The content URI and description become a single-item ClipData for the receive-content
        // path.
        ClipData clip = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        ContentBuilder builder;
        // API 31 and later use a builder around the platform ContentInfo; older releases fill the
        // legacy builder's fields directly.
        if (sdkInt >= Build.VERSION_CODES.S) {
            // Both builders use the input-method source.
            builder = new ContentBuilderApi31(clip, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clip;
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(opts);
        // Returns true only when receiveContent returns null, meaning nothing of the content was
        // left over; a non-null remainder returns false.
        return ViewHelper.receiveContent(view, builder.build()) == null;
    }

    @Override
    public final long indexForTimeUs(long timeUs) {
        // Converts microseconds to a sample index and clamps it to 0..totalSamples-1. For example,
        // 1 500 000 µs at 44 100 Hz gives 66 150.
        SeekTable table = (SeekTable) this.target;
        long index = (timeUs * table.sampleRate) / 1000000L;
        return MediaUtil.constrainValue(index, 0L, table.totalSamples - 1L);
    }
}
