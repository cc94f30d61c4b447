/*
 * Builds a launch intent from system properties and runs MainActivity through setup, then idles
 * the main looper. It then replays each requested Dart call and prints the replies, the calls the
 * app made toward Dart, and each activity it started.
 */
package com.lorletec.nationwide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches MainActivity under Robolectric, the Android host, as the
 * launcher or another app does, then plays the Dart side. Not part of the test run.
 * -Dlaunch=plain|shortcut|view (view takes -Duri and -Dtype); -Dcalls=method,...,onUninstall=package
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String launch = System.getProperty("launch", "plain");
        // The plain and shortcut launches both use this launcher intent, and any unknown launch
        // value acts as plain.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (launch.equals("shortcut")) {
            intent.putExtra("delete_shortcut", true);
        } else if (launch.equals("view")) {
            // A view launch replaces the intent entirely, so it has no launcher category or
            // shortcut extra.
            intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(System.getProperty("uri")), System.getProperty("type"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Two idle seconds let delayed work, such as the one-second file-import call, run before
        // the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        System.out.println();
        // An empty calls property splits into one empty entry, which is skipped below.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            // Splitting at the first = keeps any later = in the argument, and a present argument
            // is always passed as a String.
            String[] parts = call.split("=", 2);
            dart.callFromDart(activity.channelName, new MethodCall(parts[0], parts.length > 1 ? parts[1] : null),
                    new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            System.out.println("Dart called " + call + ", reply: " + result);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            System.out.println("Dart called " + call + ", error: " + errorCode + " " + errorMessage);
                        }

                        @Override
                        public void notImplemented() {
                            System.out.println("Dart called " + call + ", reply: notImplemented");
                        }
                    });
        }
        // This is printed after the replayed calls, so it covers calls made at launch and while
        // answering them.
        for (String call : dart.callsToDart) {
            System.out.println("app called Dart: " + call);
        }
        // Drains Robolectric's queue of started activities in order until it returns null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("app started: " + started + ", data " + started.getDataString());
        }
    }
}
