/*
 * Drives the running feature end to end. A countdown screen hands over to the map, and simulated
 * satellites and GPS fixes feed the recording fragment's distance and timer. Holding pause reveals
 * the complete button, and completing stores a row that the history list shows, opens and deletes.
 * A shadow LocationManager carries the legacy GpsStatus listener over GnssStatus callbacks. Real
 * worker threads post to the main looper, so the waits advance fake time in small steps while real
 * time runs. The second test checks that a run with no fixes blocks Back and saves nothing.
 */
package com.quavovik.zhukeyunfu.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.band.Taps;
import com.quavovik.zhukeyunfu.db.DbAdapter;
import com.quavovik.zhukeyunfu.ui.run.MapActivity;
import com.quavovik.zhukeyunfu.ui.run.MapShowActivity;
import com.quavovik.zhukeyunfu.ui.run.RunActivity;
import com.quavovik.zhukeyunfu.ui.run.RunHistoryActivity;
import com.quavovik.zhukeyunfu.ui.run.RunStartActivity;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Countdown, a run tracked from GPS fixes, paused by holding, completed, listed, shown and deleted. */
@RunWith(AppTestRunner.class)
@Config(shadows = RunTest.GpsStatusLocationManager.class)
public class RunTest {

    @Before
    public void oneTapAtATime() throws Exception {
        Taps.reset();
    }

    /**
     * The app targets SDK 28, where GpsStatus listeners still work on a real device; Robolectric's shadow refuses them
     * above SDK 30, so this one carries them over its GnssStatus callbacks.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        /**
         * Keeps the callback that wraps each listener, so that removal can unregister the same
         * callback object that was registered.
         */
        private final Map<GpsStatus.Listener, GnssStatus.Callback> callbacks = new HashMap<>();
        /**
         * Holds the most recent satellite status for getGpsStatus; it is null until the first
         * status arrives.
         */
        private GnssStatus last;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    // The status is stored before the listener is told, so a listener that calls
                    // getGpsStatus inside this callback already sees the new satellites.
                    last = status;
                    listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
                }
            };
            callbacks.put(listener, callback);
            // Using a main-looper Handler means the callbacks are delivered when the test idles
            // the main looper.
            return registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            GnssStatus.Callback callback = callbacks.remove(listener);
            // Removing a listener that was never added does nothing.
            if (callback != null) {
                unregisterGnssStatusCallback(callback);
            }
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            // Rebuilds a GpsStatus from the last GnssStatus; it returns null before any status has
            // been simulated.
            return last == null ? null : GpsStatus.create(last, 0);
        }
    }

    /** Lets fake time pass while real threads (the run timer, the hold progress) post to the main looper. */
    private static void passUntil(String what, Callable<Boolean> done) throws Exception {
        // Allows 15 seconds of real time. Each pass advances the main looper 50 ms of fake time,
        // then sleeps 10 ms of real time so background threads get a chance to post.
        long end = System.nanoTime() + 15_000_000_000L;
        // A null answer from the condition counts as not yet done.
        while (!Boolean.TRUE.equals(done.call())) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void fix(LocationManager lm, double lat, double lng) {
        // Advances two fake seconds before each fix, so consecutive fixes are spaced apart in
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        // Stamps the fix on both the wall clock and the elapsed-realtime clock with the current
        // time.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Idling delivers the simulated location to the listeners on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackedRunIsSavedListedFirstShownAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DbAdapter db = new DbAdapter(app);
        db.open();
        // Seeds one earlier run, so history must list two rows in order. Its distance is stored in
        // metres: 5230 m is shown later as 5.23.
        db.createrecord("5230", "1800", "0.0029", "39.8,116.3;39.81,116.3;", "39.8,116.3", "39.81,116.3", "2020.05.03 07:45");
        db.close();

        RunActivity run = Robolectric.buildActivity(RunActivity.class).setup().get();
        Taps.tap(run.findViewById(R.id.tv_run_start));
        Intent startIntent = shadowOf(run).getNextStartedActivity();
        RunStartActivity start = Robolectric.buildActivity(RunStartActivity.class, startIntent).setup().get();
        // After 1.5 fake seconds the countdown reads 3; three seconds later it reads GO! and has
        // started the map screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3", text(start.getWindow().getDecorView(), R.id.tv_countdown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("GO!", text(start.getWindow().getDecorView(), R.id.tv_countdown));
        Intent mapIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());

        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        View record = map.getSupportFragmentManager().findFragmentByTag("recordfragment").getView();
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        GnssStatus.Builder sats = new GnssStatus.Builder();
        for (int svid = 1; svid <= 4; svid++) {
            // Four GPS satellites, each marked as used in the fix, are reported before any
            // location arrives.
            sats.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f * svid, true, true, true, false, 0f, false, 0f);
        }
        shadowOf(lm).simulateGnssStatus(sats.build());
        shadowOf(Looper.getMainLooper()).idle();
        // three fixes 0.0005 degrees apart due north: 2 x 55.6 m
        fix(lm, 39.9000, 116.4000);
        fix(lm, 39.9005, 116.4000);
        fix(lm, 39.9010, 116.4000);
        // 2 × 55.6 m = 111.2 m, shown in kilometres with two decimals as 0.11.
        passUntil("distance", () -> "0.11".equals(text(record, R.id.tv_distance)));
        passUntil("timer", () -> text(record, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));

        // hold the pause button until the semicircle fills; complete/continue appear
        View pause = record.findViewById(R.id.tv_pause);
        // A DOWN with no UP is a hold; the wait lets the hold progress run until the complete
        // button appears.
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        passUntil("pause", () -> record.findViewById(R.id.tv_complete).getVisibility() == View.VISIBLE);
        // The UP, 900 ms after the DOWN, ends the hold.
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 10, 10, 0));
        // A fix that arrives while paused must leave the distance at 0.11.
        fix(lm, 39.9015, 116.4000);
        assertEquals("0.11", text(record, R.id.tv_distance));

        Taps.tap(record.findViewById(R.id.tv_complete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.11", text(map.getWindow().getDecorView(), R.id.tv_distance3));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_sport_info).getVisibility());

        db.open();
        Cursor c = db.getallrecord();
        // The seeded row plus the new one; moveToLast reads the new run.
        assertEquals(2, c.getCount());
        c.moveToLast();
        float saved = Float.parseFloat(c.getString(c.getColumnIndex("distance")));
        // The distance is stored in metres, so 111.2 ± 0.5.
        assertEquals(111.2f, saved, 0.5f);
        // Each fix is joined as "lat,lng;" using Java's double text, so 39.9000 appears as 39.9.
        // The fix taken while paused is absent.
        assertEquals("39.9,116.4;39.9005,116.4;39.901,116.4;", c.getString(c.getColumnIndex("pathline")));
        c.close();
        db.close();

        Taps.tap(run.findViewById(R.id.tv_run_history));
        Intent historyIntent = shadowOf(run).getNextStartedActivity();
        RunHistoryActivity history = Robolectric.buildActivity(RunHistoryActivity.class, historyIntent).setup().get();
        SwipeMenuListView list = history.findViewById(R.id.swipemenulistview);
        TestSupport.waitFor("history", () -> list.getAdapter().getCount() == 2);
        // Measuring and laying out the window gives the list child views; the newest run must come
        // first.
        history.getWindow().getDecorView().measure(1080, 1920);
        history.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        assertEquals("0.11", text(list.getChildAt(0), R.id.tv_length));
        assertEquals("5.23", text(list.getChildAt(1), R.id.tv_length));

        // Position 0 is the run just saved, which opens on MapShowActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent showIntent = shadowOf(history).getNextStartedActivity();
        MapShowActivity show = Robolectric.buildActivity(MapShowActivity.class, showIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.11", text(show.getWindow().getDecorView(), R.id.tv_distance3));

        // Opens the swipe menu of row 0, then lays the window out again so the menu's views exist
        // before child 1 of the row is clicked.
        list.smoothOpenMenu(0);
        shadowOf(Looper.getMainLooper()).idle();
        history.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting drops the row from both the adapter and the database.
        assertEquals(1, list.getAdapter().getCount());
        db.open();
        c = db.getallrecord();
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void runWithoutFixesBlocksBackAndSavesNothing() throws Exception {
        // Built without an intent and without any fix, so the run has no points.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        View record = map.getSupportFragmentManager().findFragmentByTag("recordfragment").getView();
        // Back during a run only shows the please_finish_run toast.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(map.getString(R.string.please_finish_run), ShadowToast.getTextOfLatestToast());
        passUntil("timer", () -> text(record, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        View pause = record.findViewById(R.id.tv_pause);
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        passUntil("pause", () -> record.findViewById(R.id.tv_complete).getVisibility() == View.VISIBLE);
        pause.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 10, 10, 0));
        Taps.tap(record.findViewById(R.id.tv_complete));
        // Completing with no fixes shows no_record_run, and the count check below proves no row
        // was written.
        assertEquals(map.getString(R.string.no_record_run), ShadowToast.getTextOfLatestToast());
        DbAdapter db = new DbAdapter(map);
        db.open();
        Cursor c = db.getallrecord();
        assertEquals(0, c.getCount());
        c.close();
        db.close();
    }
}
