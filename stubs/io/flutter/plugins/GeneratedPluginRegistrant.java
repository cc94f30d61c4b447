// Stand-in: Flutter's tool writes this class from the app's Flutter plugins. Their Android code
// is not part of this project, so there is nothing to register here.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
