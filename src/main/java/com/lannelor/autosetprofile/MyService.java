/*
 * Background service that switches the phone's ringer mode on a schedule read from the profile
 * table. Once a second a polling thread builds the current time as an "HH:mm" string in MyTime,
 * and on each new minute GoToMyProcess looks up rows whose start or end time equals that string. A
 * matching row whose remark is ON fills MyProfileSettings, MySettingTiming and MySettingMod.
 * MySettings then applies the ringer mode, posts a notification and may switch the row off. These
 * shared fields are set just before each MySettings call, all on the polling thread.
 */
package com.lannelor.autosetprofile;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.Calendar;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.N)
public class MyService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; the polling loop checks it after each sleep, so
     * the loop stops within about a second of the service being destroyed.
     */
    private boolean isRunning=false;
    private Calendar cal= Calendar.getInstance();
    int Hours,Minutes,Seconds;
    StringBuilder MyTime;
    final Context context = this;
    private AudioManager Audiomanager ;
    private String MyProfileSettings,MySettingTiming,MySettingMod;
    private Thread BackgroundThread;
    /**
     * Last "HH:mm" value handled; it starts null, so the first minute seen always triggers a
     * check.
     */
    private String LastTime;


    @Override


    public void onCreate() {
        Log.e("Service....", "Service onCreate");
        this.isRunning=true;
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Service....", "Service onStartCommand");
        // Only the first start command starts the polling thread, the one user of the time fields
        // below; later ones find it running.
        if (BackgroundThread != null) return START_STICKY;
        BackgroundThread=new Thread(new Runnable() {

            @Override
            public void run() {
            // Checks the clock every second and runs the profile check on the first wake of each
            // minute
            while(isRunning){
                try {
                Thread.sleep(1000);
                }
                catch (Exception e) {
                }
                cal = Calendar.getInstance();
                Hours = cal.get(Calendar.HOUR_OF_DAY);
                Minutes = cal.get(Calendar.MINUTE);
                Seconds = cal.get(Calendar.SECOND);

                // For 9:05 this gives "09:05", the string GoToMyProcess compares with start_time
                // and end_time, so rows match only when they are saved in that same form.
                MyTime = new StringBuilder().append(pad(Hours)).append(":").append(pad(Minutes));

                Log.e("Times..",""+Hours+" : "+Minutes+" : "+Seconds);


                // The check runs once per minute, on the first wake that finds a new minute, so a
                // sleep that drifts past second 0 misses no minute.
                if (!MyTime.toString().equals(LastTime)) {
                    LastTime = MyTime.toString();
                    GoToMyProcess();
                }

                }
            }
        });
        BackgroundThread.start();
        // START_STICKY asks the system to recreate the service if it is killed; onCreate then sets
        // isRunning again, and the next start command launches a new thread.
        return START_STICKY;
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private static String pad(int c)
    {
        return  c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    protected  void GoToMyProcess(){
        Log.e("My Process...", "Wel Come To My Service..");
        cal = Calendar.getInstance();
        OpenDataBase DB = new OpenDataBase(context);
        SQLiteDatabase RS = DB.getWritableDatabase();


        // Only the first matching row is acted on. Following the column order in
        // CREATE_PROFILE_TABLE, column 0 (profile_start) is the mode applied when the window
        // opens, column 4 (settings) is the timing and column 5 (remark) is the ON/OFF flag.
        Cursor C = RS.rawQuery("SELECT * FROM "+ OpenDataBase.PROFILE_TABLE+" Where "+OpenDataBase.PROFILE_START_TIME+" = '"+MyTime+"'", null);
        if (C.getCount() != 0){
            if (C.moveToFirst()){
                if (C.getString(5).equals("ON")){
                    MyProfileSettings=C.getString(0);
                    MySettingTiming = C.getString(4);
                    MySettingMod = "START";
                    MySettings();
                }
            }
        }
            // The end check runs after the start check. If one row starts and another ends in the
            // same minute, the end mode (column 3, profile_after) stays in force, and its
            // notification replaces the start one because both use id 0.
            Cursor D = RS.rawQuery("SELECT * FROM "+ OpenDataBase.PROFILE_TABLE+" Where "+OpenDataBase.PROFILE_END_TIME+" = '"+MyTime+"'", null);
            if (D.getCount() != 0){
                if (D.moveToFirst()){
                    if (D.getString(5).equals("ON")){
                        MyProfileSettings=D.getString(3);
                        MySettingTiming = D.getString(4);
                        MySettingMod = "END";
                        MySettings();
                    }
                }
            }
            C.close();
            D.close();
            DB.close();
    }

    /**
     * Changes the ringer only when the current mode differs from MyProfileSettings. A value other
     * than SILENT, VIBRATE or NORMAL changes nothing but still posts the notification.
     */
    private void MySettings() {
        Audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (MyProfileSettings.equals("SILENT")) {

            if (Audiomanager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                    Audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        if (MyProfileSettings.equals("VIBRATE")) {
            if (Audiomanager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
                    Audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }

        if (MyProfileSettings.equals("NORMAL")) {
            if (Audiomanager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                    Audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        }
        Intent resultIntent = new Intent(MyService.this, MyServiceDialog.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens MyServiceDialog.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this,
                0, resultIntent, 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Profile Activated Wirh "+MyProfileSettings+" Mode....")
                .setDefaults( Notification.DEFAULT_ALL )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Id 0 means each new profile notification replaces the previous one.
        notificationManager.notify(0,mBuilder.build());

        // Rows marked "Only Today" are switched off once their end time fires, so the remark check
        // in GoToMyProcess skips them on later days; rows with other timings stay ON and match
        // again every day.
        if (MySettingTiming.equals("Only Today")){
            if (MySettingMod.equals("END")){
                OpenDataBase DB = new OpenDataBase(context);
                SQLiteDatabase RS = DB.getWritableDatabase();

                // Only the "Only Today" rows that end this minute are turned off.
                RS.execSQL("UPDATE "+OpenDataBase.PROFILE_TABLE+" SET "+ OpenDataBase.PROFILE_REMARK +" = 'OFF' Where "+OpenDataBase.PROFILE_END_TIME+" = ? AND "+OpenDataBase.PROFILE_SET_REMARK+" = ?", new Object[]{MyTime.toString(), MySettingTiming});
                DB.close();
            }

        }

    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service....", "Service onBind");
        return null;
    }
    @Override
    public void onDestroy() {
        isRunning=false;
        Log.e("Service....", "Service onDestroy");
    }

}
