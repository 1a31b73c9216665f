/*
 * Starts MainActivity under Robolectric and drains its work, so a test can assert straight after
 * an action. Everything funnels into settle: start, click, back and background all end with it.
 * freshDatabase has to run before a test's first database access, and both start and background
 * call it.
 */
package com.soltavan.voicetotext;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Looper;

import com.soltavan.voicetotext.activity.MainActivity;
import com.soltavan.voicetotext.db.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its users do and lets its background work finish.
 */
public final class Run {
    private Run() {
    }

    /**
     * Launches MainActivity (App as the application) with recording granted, up to the note
     * screen. The activity's real-time timer is stopped so that a test runs its ticks itself
     * (activity.onTick()), and the recogniser restart that a tick may have asked for is done.
     */
    public static MainActivity start() {
        // The database check runs before the activity is built, so the activity's first loads use
        // this test's database.
        freshDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // setup() takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.stopTimer();
        settle();
        // Moves the paused main looper clock forward 20 ms so that delayed posts from the first
        // settle also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    /**
     * Clicks a view of the top screen as a user does, and lets what it starts finish.
     */
    public static void click(MainActivity activity, int id) {
        activity.getTopView().findViewById(id).performClick();
        settle();
    }

    public static void back(MainActivity activity) {
        activity.onBackPressed();
        settle();
    }

    /**
     * Runs database work where Room allows it, off the main thread, and waits for it.
     */
    public static void background(Runnable work) {
        freshDatabase();
        // SERIAL_EXECUTOR runs one task at a time in submission order, so the marker that settle
        // queues behind this work completes only after the work does.
        AsyncTask.SERIAL_EXECUTOR.execute(work);
        settle();
    }

    /**
     * AppDatabase keeps its instance in a static field, which outlives the test that opened it:
     * a new test gets a database in its own app's files.
     */
    static void freshDatabase() {
        // Reads the private static field by reflection. The instance is cleared only when its file
        // path lies outside this app's external files directory, so repeated calls within one test
        // keep the same database.
        AppDatabase db = ReflectionHelpers.getStaticField(AppDatabase.class, "instance");
        String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        if (db != null && !db.getOpenHelper().getDatabaseName().startsWith(dir))
            ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
    }

    /**
     * Waits for the AsyncTask queue (notes, words and languages load and save there) and runs
     * what it posts to the main thread, a few rounds, since posted work queues more.
     */
    public static void settle() {
        // Each round queues a latch countdown behind whatever is already waiting, then runs the
        // main looper. Four rounds cover work that posts more work. The result of await is
        // ignored, so after 10 s the loop goes on without failing.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
