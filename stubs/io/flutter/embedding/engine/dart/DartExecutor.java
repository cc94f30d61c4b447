// Stand-in for Flutter's DartExecutor, playing the Dart side of the method channels: it keeps
// each channel's call handler, records the calls the app makes toward Dart, and delivers calls
// from Dart to the app.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** The calls the app made toward Dart, in order, as "channel: method(arguments)". */
    public final List<String> callsToDart = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void invokeMethod(String channel, MethodCall call) {
        callsToDart.add(channel + ": " + call.method + "(" + call.arguments + ")");
    }

    /** A call from the Dart side: the channel's handler answers, or notImplemented without one. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
