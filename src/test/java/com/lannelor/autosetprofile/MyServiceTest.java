/*
 * Runs MyService against a moved clock. Each test inserts one profile row, sets a vibrate
 * baseline, starts the service, then sets the clock to chosen minutes and sleeps so that the
 * service's own polling thread can react. Checks read back the ringer mode, posted notifications
 * and the row's remark column. The @After step destroys the service and waits for its thread
 * before the next test.
 */
package com.lannelor.autosetprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SQLiteDatabase db = new OpenDataBase(app).getWritableDatabase();
    private ServiceController<MyService> service;

    /**
     * row is spliced into the INSERT as its value list, so it must hold six quoted values in table
     * order. Vibrate is set first so that any other mode afterwards shows the service acted;
     * startCommand(0, 1) passes flags 0 and start id 1.
     */
    private void start(String row) {
        db.execSQL("INSERT INTO profile VALUES(" + row + ")");
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        service = Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
    }

    /** Ends the service and waits out its thread's last one-second turn. */
    @After
    public void stop() throws InterruptedException {
        // Null in tests that never called start.
        if (service != null) {
            service.destroy();
            Thread.sleep(1500);
        }
    }

    private static void at(int hour, int minute) throws InterruptedException {
        at(hour, minute, 0);
    }

    /** Moves the device clock to hour:minute:second and gives the service's thread time to act. */
    private static void at(int hour, int minute, int second) throws InterruptedException {
        Calendar time = Calendar.getInstance();
        // clear() zeroes the milliseconds and other fields, so the clock lands exactly on the
        // given second.
        time.clear();
        time.set(2026, Calendar.DECEMBER, 18, hour, minute, second);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        // 2500 ms spans more than two one-second turns, so the thread sees the new time at least
        // once.
        Thread.sleep(2500);
    }

    private String remark() {
        Cursor row = db.rawQuery("SELECT remark FROM profile", null);
        row.moveToFirst();
        return row.getString(0);
    }

    @Test
    public void startAndEndMinutesSetRingerAndNotify() throws Exception {
        start("'SILENT','08:00','09:00','NORMAL','Only Today','ON'");
        // 08:00 is the row's start minute: the ringer turns silent and notification id 0 is
        // posted, and tapping it opens MyServiceDialog.
        at(8, 0);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Auto Set Profile", shadowOf(posted).getContentTitle().toString());
        assertEquals("Profile Activated Wirh SILENT Mode....", shadowOf(posted).getContentText().toString());
        assertEquals(R.drawable.notification_logo, posted.getSmallIcon().getResId());
        assertEquals(MyServiceDialog.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // At the end minute the after-profile NORMAL is set, notification 0 is replaced, and an
        // Only Today row is switched to OFF.
        at(9, 0);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("Profile Activated Wirh NORMAL Mode....",
                shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
        assertEquals("OFF", remark());
    }

    @Test
    public void repeatingRowStaysOnAtItsEnd() throws Exception {
        start("'SILENT','08:00','09:00','NORMAL','Every Day','ON'");
        at(9, 0);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("ON", remark());
    }

    @Test
    public void offRowAndOtherMinutesChangeNothing() throws Exception {
        // An OFF row is ignored at both its minutes, and switching it ON at 10:00, which matches
        // neither, still changes nothing.
        start("'SILENT','08:00','09:00','NORMAL','Only Today','OFF'");
        at(8, 0);
        at(9, 0);
        db.execSQL("UPDATE profile SET remark = 'ON'");
        at(10, 0);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A second start command starts no second polling thread, and a wake past second 0 acts once. */
    @Test
    public void oneCheckPerMinuteEvenPastSecondZero() throws Exception {
        start("'SILENT','08:00','09:00','NORMAL','Every Day','ON'");
        // Start id 2 arrives while the first thread runs.
        service.startCommand(0, 2);
        // Waking at second 1 tests that the minute is matched without requiring second 0.
        at(8, 0, 1);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // One entry under this log tag means one check ran for the minute.
        assertEquals(1, ShadowLog.getLogsForTag("My Process...").size());
        // Counts live threads whose stack includes MyService$1.run; a count of one means the
        // second start command reused the running thread.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.toString(t.getStackTrace()).contains("MyService$1.run")).count());
    }

    @Test
    public void notificationScreenOkCloses() {
        MyServiceDialog dialog = Robolectric.buildActivity(MyServiceDialog.class).setup().get();
        dialog.findViewById(R.id.my_ok).performClick();
        assertTrue(dialog.isFinishing());
    }
}
