/*
 * Base for Robolectric app tests. Before each test it registers media info for the soundtrack
 * resource, nulls two static fields by reflection so nothing carries over from an earlier test in
 * the same process, and starts the local offers HTTP server with no completions; after each test
 * it stops the server. Subclasses get helpers to launch the manifest's launcher activity, fetch
 * the newest alert dialog, click and then drain the main looper, pop started intents, and reach
 * private or static fields by reflection.
 */
package com.tallerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.tallerio.colorripple.R;
import com.tallerio.colorripple.SoundManager;
import com.tallerio.colorripple.free.ColorRippleOfferStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import offers.OffersServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does, with the offers server stand-in running and the process-wide
 * state of an earlier test cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startFresh() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it.
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tallerio.colorripple/"
                + R.raw.soundtrack_alex_blu_02), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Nulls the singleton so this test starts without an earlier test's SoundManager instance.
        setStatic(SoundManager.class, "instance", null);
        setStatic(ColorRippleOfferStatus.class, "offerCompleted", false);
        // start returns at once if a server is already running. clear then drops completions
        // recorded by an earlier test.
        OffersServer.start();
        OffersServer.clear();
    }

    @After
    public void stopServer() {
        // Frees port 80 so the next test's start can bind it again. It does nothing if the test
        // already stopped the server itself.
        OffersServer.stop();
    }

    /** The manifest's MAIN/LAUNCHER activity, created, resumed and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch() throws Exception {
        // Resolves the launcher activity from the manifest, so the same helper serves whichever
        // activity the build declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so dialogs shown during
        // startup exist when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected SharedPreferences offerPrefs() {
        return app.getSharedPreferences("COLOR_RIPPLE_BASIC_PREFS", 0);
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(View view) {
        view.performClick();
        // Draining the main looper runs work queued by the click, such as a dismissal or an
        // activity start, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStartedActivity() {
        // Each call consumes the oldest started intent not yet read, and returns null once none
        // remain.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static MediaPlayer soundtrack() throws Exception {
        Field field = SoundManager.class.getDeclaredField("mp");
        field.setAccessible(true);
        // Reads the private mp player of the current SoundManager instance.
        return (MediaPlayer) field.get(SoundManager.getInstance());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets a static field. Here it resets singletons and flags between tests.
        field.set(null, value);
    }
}
