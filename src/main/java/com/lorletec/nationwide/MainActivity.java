/*
 * Hosts the Flutter UI and connects it to Android through one method channel, created in
 * configureFlutterEngine and kept in methodChannel. Calls from Dart go to handleMethodCall, which
 * either answers with a fixed value or hands the work to a helper such as uninstallPackage. Events
 * going the other way use invokeMethod: "isFromShortCut" when the launch intent carries the
 * "delete_shortcut" extra, and "onFileImport" for matching VIEW intents. Launch and new intents
 * both pass through handleIntent. The package helpers share getPackageInfo. The media and bitmap
 * helpers stand alone and touch no shared state.
 */
package com.lorletec.nationwide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.jallenia.ad.startover.AdInit;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class MainActivity extends FlutterFragmentActivity {
    /**
     * Stays null until configureFlutterEngine runs, so every use of it checks for null first and
     * skips the call when it is missing.
     */
    @org.jetbrains.annotations.Nullable()
    public MethodChannel methodChannel;
    @org.jetbrains.annotations.NotNull()
    public final String channelName = "ts_flutter_plugin";
    
    public MainActivity() {
        super();
    }

    /**
     * Sends exactly one reply per call, and a null or unknown method name ends in notImplemented.
     * isShortCut is the value captured when the engine was configured, not one re-read from the
     * current intent.
     */
    public static final void handleMethodCall(MainActivity activity, Boolean isShortCut, MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "getAccessPem":
                    result.success("com.cstsflashlight.ultrabright.cert.pem");
                    return;
                // Boolean.TRUE.equals treats a null flag, which comes from a null launch intent,
                // the same as false.
                case "isShortCut":
                    if (Boolean.TRUE.equals(isShortCut)) {
                        result.success(Boolean.TRUE);
                        return;
                    }
                    result.success(Boolean.FALSE);
                    return;
                // The reply is whether an uninstall screen could be started, not whether the
                // package was removed. A call with null arguments throws on toString before any
                // reply is sent.
                case "onUninstall":
                    result.success(activity.uninstallPackage(call.arguments.toString()));
                    return;
                case "getProductFlavor":
                    result.success("brightsuper");
                    return;
                // Removes the extra only from the activity's stored intent. The isShortCut value
                // captured by the handler lambda is unchanged, so "isShortCut" keeps answering as
                // it did at configuration time.
                case "resetIntentShortCut": {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        intent.removeExtra("delete_shortcut");
                    }
                    result.success(Boolean.TRUE);
                    return;
                }
                // getChannelCode ignores its context and always returns the same constant.
                case "getChannel":
                    result.success(activity.getChannelCode(activity));
                    return;
                default:
                    break;
            }
        }
        result.notImplemented();
    }
    
    @java.lang.Override()
    public void configureFlutterEngine(@org.jetbrains.annotations.NotNull()
    FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Plugins are registered before the channel exists. The channel and the plugins share the
        // engine's DartExecutor as their messenger.
        this.methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), channelName);
        Intent intent = getIntent();
        Boolean isShortCut;
        if (intent != null) {
            // Only the presence of the extra counts; its value is never read.
            isShortCut = intent.hasExtra("delete_shortcut");
        } else {
            isShortCut = null;
        }
        AdInit.INSTANCE.setFastUninstall(isShortCut != null ? isShortCut.booleanValue() : false);
        // This is a one-way notification with no result callback, sent before the handler below is
        // installed.
        if (Boolean.TRUE.equals(isShortCut)) {
            MethodChannel channel = this.methodChannel;
            if (channel != null) {
                channel.invokeMethod("isFromShortCut", Boolean.TRUE);
            }
        }
        MethodChannel channel = this.methodChannel;
        if (channel != null) {
            // The lambda captures this activity and the isShortCut flag as they were at this
            // moment.
            channel.setMethodCallHandler((call, result) -> handleMethodCall(this, isShortCut, call, result));
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final byte[] bitmapToPngBytes(@org.jetbrains.annotations.NotNull()
    Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns the last enabled activity alias that targets the main activity, or null.
     */
    @org.jetbrains.annotations.Nullable()
    public final ActivityInfo findEnabledMainActivityAlias(@org.jetbrains.annotations.NotNull()
    Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // The loop keeps overwriting found, so the last matching alias in manifest order wins.
        ActivityInfo found = null;
        try {
            ActivityInfo[] activities = getPackageInfo(context).activities;
            for (ActivityInfo activityInfo : activities) {
                String targetActivity = activityInfo.targetActivity;
                // Real activities have a null targetActivity and are skipped. Any alias whose
                // target class name ends in ".MainActivity" matches, whatever its package.
                if (targetActivity != null && targetActivity.endsWith(".MainActivity")
                        && isComponentEnabled(context, packageManager, packageName, activityInfo.name)) {
                    found = activityInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return found;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final String getFilePathFromUri(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    String uriString) {
        // Returns an empty string when the resolver gives no cursor or no row. getColumnIndexOrThrow
        // throws if the provider has no "_data" column; the cursor is closed either way.
        Cursor cursor = context.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            return cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
        } finally {
            cursor.close();
        }
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate handles the launching intent, and onNewIntent handles intents delivered to an
        // instance that is already running.
        handleIntent(getIntent());
    }
    
    @java.lang.Override()
    public void onNewIntent(@org.jetbrains.annotations.NotNull()
    Intent intent) {
        super.onNewIntent(intent);
        // getIntent is not updated here, so methods reading getIntent still see the original
        // launch intent.
        handleIntent(intent);
    }
    
    public final long getVideoDuration(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            // The duration is in milliseconds, taken from METADATA_KEY_DURATION. For example, the
            // text "12345" becomes 12345L. The result stays 0 if opening the source, reading the
            // key, or parsing the number fails.
            duration = 0L;
            try {
                retriever.setDataSource(videoPath);
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationText != null) {
                    duration = Long.parseLong(durationText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            retriever.release();
        }
        return duration;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final Bitmap getVideoFrame(@org.jetbrains.annotations.Nullable()
    String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time argument is in microseconds, so 1000L means 1 ms. OPTION_CLOSEST_SYNC
            // returns the nearest sync frame, which may not fall at exactly that time. Only
            // IllegalArgumentException becomes null; any other exception propagates after release.
            return retriever.getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {
            retriever.release();
        }
    }
    
    public final void handleIntent(@org.jetbrains.annotations.NotNull()
    Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();
        String type = intent.getType();
        // Printed to standard output with no trailing newline.
        String message = "xs, data = " + data + ", action = " + action + ", type = " + type;
        System.out.print(message);
        // Example: a VIEW intent with type "image/vnd.dxf" and a non-null data URI matches through
        // the "dxf" substring. The type "application/acad" matches by exact equality.
        if (action != null && "android.intent.action.VIEW".equals(action) && type != null
                && (type.contains("dxf") || "application/acad".equals(type)) && data != null) {
            // The no-argument Handler binds to the current thread's looper. notifyFileImport runs
            // one second later and reads methodChannel at that moment, not now.
            new Handler().postDelayed(() -> notifyFileImport(this, data), 1000L);
        }
    }

    public final boolean isComponentEnabled(Context context, PackageManager packageManager, String packageName, String className) {
        // This reads the runtime override state. ENABLED and DISABLED settle the answer at once,
        // and any other state falls through to the manifest.
        int state = packageManager.getComponentEnabledSetting(new ComponentName(packageName, className));
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        }
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return false;
        }
        // Default or other states: fall back to the manifest declaration
        try {
            // MATCH_DISABLED_COMPONENTS in getPackageInfo keeps manifest-disabled activities in
            // the list, so their declared state can be returned. ComponentInfo.isEnabled also
            // requires the application itself to be enabled.
            PackageInfo packageInfo = getPackageInfo(context);
            ActivityInfo[] activities = packageInfo.activities;
            if (activities != null) {
                for (ActivityInfo component : activities) {
                    if (Objects.equals(component.name, className)) {
                        return component.isEnabled();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // treated as not enabled
        }
        // A class name not found among the package's activities, or a failed package lookup,
        // counts as not enabled.
        return false;
    }
    
    /**
     * Returns true once either intent has been started. The system screen still asks the user to
     * confirm before anything is removed.
     */
    public final boolean uninstallPackage(String packageName) {
        boolean started;
        try {
            started = true;
            Uri uri = Uri.parse("package:" + packageName);
            try {
                // UNINSTALL_PACKAGE is tried first. If starting it throws, the DELETE intent below
                // is tried instead, and only an exception from that second start makes the result
                // false.
                Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", uri);
                intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent("android.intent.action.DELETE", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        } catch (Exception e) {
            started = false;
        }
        return started;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final PackageInfo getPackageInfo(@org.jetbrains.annotations.NotNull()
    Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // API 33 and later use the PackageInfoFlags overload, because the int overload is
        // deprecated there. Both branches request the same flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(
                    PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS));
        }
        return packageManager.getPackageInfo(packageName,
                PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
    }

    public static final void notifyFileImport(MainActivity activity, Uri fileUri) {
        // If the channel is still null when the delayed task runs, the import event is dropped.
        // Dart receives the URI string, not a file path.
        MethodChannel channel = activity.methodChannel;
        if (channel != null) {
            channel.invokeMethod("onFileImport", fileUri.toString());
        }
    }
    
    public final String getChannelCode(Context context) {
        return "001";
    }
    
    @org.jetbrains.annotations.Nullable()
    public final MethodChannel getMethodChannel() {
        return methodChannel;
    }
    
    public final void setMethodChannel(@org.jetbrains.annotations.Nullable()
    MethodChannel methodChannel) {
        // Only notifyFileImport and similar later reads use the stored channel. The method-call
        // handler installed in configureFlutterEngine is not moved to a replacement channel.
        this.methodChannel = methodChannel;
    }
}
