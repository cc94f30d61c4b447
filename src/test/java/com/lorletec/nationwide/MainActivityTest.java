/*
 * Drives MainActivity under Robolectric and plays the Dart side through the stub DartExecutor.
 * Each test launches the activity, sends method calls on the ts_flutter_plugin channel with
 * callFromDart, and checks the replies, the callsToDart record or the activities the app started.
 * The launch, dart and call helpers are the single route in. Other tests call MainActivity's
 * helpers directly, with Robolectric shadows for the content resolver, media retriever and package
 * manager.
 */
package com.lorletec.nationwide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.jallenia.ad.startover.AdInit;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The Dart side's view of a reply. */
    private static final class Reply implements MethodChannel.Result {
        /**
         * Holds the success result or, on error, only the error code, so each test compares one
         * field whatever path the handler took.
         */
        Object value;
        /**
         * Only notImplemented sets this flag, and value stays null in that case, so tests check
         * the flag instead.
         */
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            value = errorCode;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and the stub's onCreate builds
     * the engine and passes it to configureFlutterEngine, so the channel handler exists once this
     * returns.
     */
    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static DartExecutor dart(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor();
    }

    /**
     * The stub executor delivers the call synchronously, so the Reply is filled when this returns;
     * a channel with no handler answers notImplemented.
     */
    private static Reply call(MainActivity activity, String method, Object arguments) {
        Reply reply = new Reply();
        dart(activity).callFromDart("ts_flutter_plugin", new MethodCall(method, arguments), reply);
        return reply;
    }

    @Test
    public void launchInstallsChannelWithFastUninstallOff() {
        // Set true first, so the assertion below proves that the launch itself clears the flag
        // rather than leaving the default false.
        AdInit.INSTANCE.setFastUninstall(true);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(AdInit.INSTANCE.getFastUninstall());
        assertEquals(Boolean.FALSE, call(activity, "isShortCut", null).value);
        assertTrue(call(activity, "noSuchMethod", null).notImplemented);
        // A null method name also ends in notImplemented.
        assertTrue(call(activity, null, null).notImplemented);
        // A plain launcher start sends nothing toward Dart.
        assertTrue(dart(activity).callsToDart.isEmpty());
    }

    @Test
    public void shortcutLaunchTurnsFastUninstallOnAndKeepsTheCapturedFlag() {
        // The delete_shortcut extra marks a shortcut start even without the launcher category.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("delete_shortcut", true));
        assertTrue(AdInit.INSTANCE.getFastUninstall());
        assertEquals(List.of("ts_flutter_plugin: isFromShortCut(true)"), dart(activity).callsToDart);
        assertEquals(Boolean.TRUE, call(activity, "isShortCut", null).value);
        assertEquals(Boolean.TRUE, call(activity, "resetIntentShortCut", null).value);
        // resetIntentShortCut strips the extra from the activity's intent, yet isShortCut still
        // answers true, so the flag was captured at launch and is not reread from the intent.
        assertFalse(activity.getIntent().hasExtra("delete_shortcut"));
        assertEquals(Boolean.TRUE, call(activity, "isShortCut", null).value);
    }

    @Test
    public void appFactsForDart() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals("com.cstsflashlight.ultrabright.cert.pem", call(activity, "getAccessPem", null).value);
        assertEquals("brightsuper", call(activity, "getProductFlavor", null).value);
        assertEquals("001", call(activity, "getChannel", null).value);
    }

    @Test
    public void uninstallStartsUninstallScreenThenDeleteThenFails() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        PackageManager packageManager = activity.getPackageManager();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no known activity resolves, which is how both starts fail here.
        shadowOf(activity.getApplication()).checkActivities(true);
        // No screen takes either intent: both starts fail.
        assertEquals(Boolean.FALSE, call(activity, "onUninstall", "com.example.other").value);

        // One fake component gains filters in steps, first DELETE only and then UNINSTALL_PACKAGE
        // as well, which shows that UNINSTALL_PACKAGE is tried first and DELETE is the fallback.
        ComponentName deleter = new ComponentName("com.android.packageinstaller", "Uninstaller");
        shadowOf(packageManager).addActivityIfNotPresent(deleter);
        IntentFilter deleteFilter = new IntentFilter(Intent.ACTION_DELETE);
        deleteFilter.addDataScheme("package");
        // Resolving an implicit start needs CATEGORY_DEFAULT in the filter, and the package scheme
        // matches the package: URI the app builds from its argument.
        deleteFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(deleter, deleteFilter);
        assertEquals(Boolean.TRUE, call(activity, "onUninstall", "com.example.other").value);
        // The next started intent is the DELETE one, so the failed UNINSTALL_PACKAGE attempt left
        // nothing in the started queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.other", started.getDataString());

        IntentFilter uninstallFilter = new IntentFilter(Intent.ACTION_UNINSTALL_PACKAGE);
        uninstallFilter.addDataScheme("package");
        uninstallFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(deleter, uninstallFilter);
        assertEquals(Boolean.TRUE, call(activity, "onUninstall", "com.example.other").value);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.getAction());
        assertEquals("package:com.example.other", started.getDataString());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // The mask checks only that both flags are set; other flags may be present too.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void dxfViewIntentsReachDartAfterOneSecond() {
        Uri dxf = Uri.parse("content://com.example.files/plan.dxf");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(dxf, "application/dxf")).setup();
        // This is the executor's live list, so it grows as the delayed calls run.
        List<String> calls = dart(controller.get()).callsToDart;
        // 900 ms is too early; the extra 100 ms reaches one second and delivers onFileImport with
        // the URI as its argument.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("ts_flutter_plugin: onFileImport(" + dxf + ")"), calls);

        Uri acad = Uri.parse("content://com.example.files/site.dwg");
        // An application/acad view is forwarded like DXF, but the text/plain one sent right after
        // is not, so only one new call appears.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(acad, "application/acad"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(acad, "text/plain"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("ts_flutter_plugin: onFileImport(" + dxf + ")",
                "ts_flutter_plugin: onFileImport(" + acad + ")"), calls);
    }

    /** Another app's provider, serving the _data column; it has no row for a gone file. */
    public static final class FilesProvider extends ContentProvider {
        /**
         * Keeps the cursor from the latest query so a test can check that the caller closed it.
         */
        static MatrixCursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = last = new MatrixCursor(new String[] {"_id", "_data"});
            // A path under /gone gives an empty cursor. Otherwise _data is /sdcard/Download plus
            // the URI path, so /plan.dxf becomes /sdcard/Download/plan.dxf.
            if (!uri.getPath().startsWith("/gone")) {
                cursor.addRow(new Object[] {1, "/sdcard/Download" + uri.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void filePathComesFromTheProvidersDataColumn() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Registers FilesProvider under the authority com.example.files, so only that authority
        // resolves.
        Robolectric.setupContentProvider(FilesProvider.class, "com.example.files");
        assertEquals("/sdcard/Download/plan.dxf",
                activity.getFilePathFromUri(activity, "content://com.example.files/plan.dxf"));
        // An authority with no provider gives the empty string, as a provider answer with no row
        // does below.
        assertEquals("", activity.getFilePathFromUri(activity, "content://com.example.nobody/plan.dxf"));
        assertEquals("", activity.getFilePathFromUri(activity, "content://com.example.files/gone.dxf"));
        // last is the gone.dxf cursor, so the empty-result path still closes it.
        assertTrue(FilesProvider.last.isClosed());
    }

    @Test
    public void videoDurationAndFrame() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Robolectric's retriever is keyed by data source: clip.mp4 has a duration and a frame,
        // still.mp4 has only a frame, and bad.mp4 throws on setDataSource.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 1000L, frame);
        ShadowMediaMetadataRetriever.addFrame("/sdcard/still.mp4", 1000L, frame);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/sdcard/bad.mp4"), new IllegalArgumentException());

        assertEquals(1500L, activity.getVideoDuration("/sdcard/clip.mp4"));
        // Missing duration metadata and a failing source both give 0.
        assertEquals(0L, activity.getVideoDuration("/sdcard/still.mp4"));
        assertEquals(0L, activity.getVideoDuration("/sdcard/bad.mp4"));

        assertNull(activity.getVideoFrame("/sdcard/bad.mp4"));
        byte[] png = activity.bitmapToPngBytes(activity.getVideoFrame("/sdcard/clip.mp4"));
        // The first eight bytes are the standard PNG signature, so the frame was encoded as PNG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Arrays.copyOf(png, 8));
    }

    @Test
    public void enabledLauncherAliasFollowsRuntimeSettings() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        String packageName = activity.getPackageName();
        // With the manifest defaults, DefaultLauncher is the enabled alias, and its name is
        // qualified with the package.
        assertEquals(packageName + ".DefaultLauncher", activity.findEnabledMainActivityAlias(activity).name);

        PackageManager packageManager = activity.getPackageManager();
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".DefaultLauncher"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Disabling DefaultLauncher leaves no alias enabled, so AlternateLauncher is off by
        // default.
        assertNull(activity.findEnabledMainActivityAlias(activity));
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".AlternateLauncher"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        assertEquals(packageName + ".AlternateLauncher", activity.findEnabledMainActivityAlias(activity).name);
        // Both on again: the last in manifest order wins.
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".DefaultLauncher"),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        assertEquals(packageName + ".AlternateLauncher", activity.findEnabledMainActivityAlias(activity).name);
    }
}
