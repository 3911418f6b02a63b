/*
 * Collects one profile schedule from the user: a start time, an end time, a profile type to apply
 * at the start, one to apply afterwards, and a timing choice from a radio group. It then stores
 * that schedule as the only row of the profile table. Both time fields open one shared time
 * picker, and the static MyTime flag tells the picker's listener which field should receive the
 * "HH:mm" text. Save runs its checks in a fixed order: start time filled, end time filled, start
 * not after end, and the two types different. Each failed check shows the same custom message
 * dialog and stops. Banner and interstitial ads are requested in onCreate, and the interstitial is
 * offered on back and after a successful save.
 */
package com.lannelor.autosetprofile;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The android.icu SimpleDateFormat used to parse the times needs API level 24 (N).
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class Profile_Setting_Entry extends AppCompatActivity {

    /**
     * Listeners use this field where `this` would be the anonymous listener, not the activity.
     */
    final Context context = this;
    TextView MyTitle;
    EditText MyStartTime,MyEndTime;
    Spinner MyStartProfileType,MyEndProfileType;
    RadioGroup MyProfileTiming;
    RadioButton MyProfileTimingButton;
    Button MyProfileSettingSave;
    List<String> ProfileTypelist;
    ArrayAdapter<String> ProfileTypeResult;
    /**
     * The id passed to showDialog and matched in onCreateDialog.
     */
    static final int TIME_DIALOG_ID=1;
    /**
     * Set to 1 for the start field or 2 for the end field before the picker opens, and reset to 0
     * once a time is written. Because it is static, every instance of this activity shares it.
     */
    static int MyTime;
    private Calendar cal = Calendar.getInstance();
    /**
     * The pattern matches the text that timePickerListener writes, so parsing gives only a time of
     * day, for example "09:30".
     */
    SimpleDateFormat SDF = new SimpleDateFormat("HH:mm");
    InterstitialAd interstitialAds;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile__setting__entry);

        // Creates interstitialAds before anything else, so onBackPressed and the save dialog never
        // see it null.
        admob();

        // Any exception while building the banner is swallowed, and the form still works without
        // it.
        try{
            final  AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Global.bannerid);
            final  RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // The container is made visible only after a banner has loaded.
                    layout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }catch (Exception e){

        }

        //declaring Custom Action Bar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        MyTitle=toolbar.findViewById(R.id.toolbar_title);
        MyTitle.setTextSize(24);

        cal = Calendar.getInstance();

        MyStartTime=(EditText)findViewById(R.id.set_start_time);
        MyStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showDialog so the listener writes the picked time into the start
                // field.
                MyTime=1;
                // Activity creates the picker through onCreateDialog on the first call and reopens
                // that cached dialog on later calls.
                showDialog(TIME_DIALOG_ID);
            }
        });

        MyStartProfileType=(Spinner)findViewById(R.id.set_new_type);
        ProfileTypelist= new ArrayList<String >();
        // These exact labels are what get stored in the profile table.
        ProfileTypelist.add("SILENT");
        ProfileTypelist.add("VIBRATE");
        ProfileTypelist.add("NORMAL");
        ProfileTypeResult = new ArrayAdapter<String >(this,android.R.layout.simple_spinner_item, ProfileTypelist);
        ProfileTypeResult.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        MyStartProfileType.setAdapter(ProfileTypeResult);

        MyEndProfileType=(Spinner)findViewById(R.id.set_new_after_type);
        // Both spinners share one adapter, so they always offer the same three choices.
        MyEndProfileType.setAdapter(ProfileTypeResult);

        MyEndTime=(EditText)findViewById(R.id.set_end_time);
        MyEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTime=2;
                showDialog(TIME_DIALOG_ID);
            }
        });

        MyProfileTiming=(RadioGroup)findViewById(R.id.my_profile_setting);

        MyProfileSettingSave=(Button)findViewById(R.id.mysettings);
        MyProfileSettingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checked button's label is saved as the fifth column.
                int selectedId = MyProfileTiming.getCheckedRadioButtonId();
                MyProfileTimingButton = (RadioButton) findViewById(selectedId);

                // The checks run in order, and only the first failure is reported.
                if(MyStartTime.getText().length() == 0){
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.my_msgbox_dialog);

                        final TextView MyMessage=alertDialog.findViewById(R.id.my_massage);
                        final Button MyOk=alertDialog.findViewById(R.id.my_ok);

                        MyMessage.setText("Please, Enter Profile Start Time..");
                        MyOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The field is cleared, MyTime is pointed at the start field, and
                                // the picker reopens right away.
                                MyStartTime.setText("");
                                MyTime=1;
                                showDialog(TIME_DIALOG_ID);
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                }else if(MyEndTime.getText().length() == 0){
                    final Dialog alertDialog = new Dialog(context);
                    alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.my_msgbox_dialog);

                    final TextView MyMessage=alertDialog.findViewById(R.id.my_massage);
                    final Button MyOk=alertDialog.findViewById(R.id.my_ok);

                    MyMessage.setText("Please, Enter Profile End Time..");
                    MyOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same as the start case, but aimed at the end field through MyTime =
                            // 2.
                            MyEndTime.setText("");
                            MyTime=2;
                            showDialog(TIME_DIALOG_ID);
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else {

                    Date My_StartTime = null;
                    Date My_EndTime = null;
                    try {
                        // If either text fails to parse, the catch below prints the trace, the
                        // order check is skipped, and the flow goes on to the type check.
                        My_StartTime = SDF.parse(MyStartTime.getText().toString());
                        My_EndTime = SDF.parse(MyEndTime.getText().toString());

                    // Compares times of day only, and only a strictly later start is rejected. For
                    // example, 18:00 to 09:30 is refused, 09:30 to 09:30 passes, and a range
                    // across midnight such as 22:00 to 06:00 is refused.
                    if (My_StartTime.after(My_EndTime)) {

                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.my_msgbox_dialog);

                        final TextView MyMessage=alertDialog.findViewById(R.id.my_massage);
                        final Button MyOk=alertDialog.findViewById(R.id.my_ok);

                        MyMessage.setText("Please, Check Your End Profile Time ..");
                        MyOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        // Leaves onClick so that nothing is saved.
                        return;
                    }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Rejects a schedule whose before and after profiles carry the same label.
                    if (MyStartProfileType.getSelectedItem().toString().equals(MyEndProfileType.getSelectedItem().toString())) {

                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.my_msgbox_dialog);

                        final TextView MyMessage=alertDialog.findViewById(R.id.my_massage);
                        final Button MyOk=alertDialog.findViewById(R.id.my_ok);

                        MyMessage.setText("Please, Check After Setting Profile ..");
                        MyOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {

                        OpenDataBase DB= new OpenDataBase(context);
                        SQLiteDatabase RS = DB.getWritableDatabase();
                        // Every existing row is deleted first, so after the insert the table holds
                        // just this one schedule.
                        RS.execSQL("DELETE From profile");

                        // Column order is start type, start time, end time, end type, timing
                        // label, then the fixed status 'ON'. Profile_Setting_History_Settings
                        // reads the columns by these positions.
                        RS.execSQL("INSERT INTO profile VALUES(?,?,?,?,?,'ON');", new Object[]{MyStartProfileType.getSelectedItem().toString(), MyStartTime.getText().toString(), MyEndTime.getText().toString(), MyEndProfileType.getSelectedItem().toString(), MyProfileTimingButton.getText().toString()});
                        DB.close();

                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.my_msgbox_dialog);

                        final TextView MyMessage=alertDialog.findViewById(R.id.my_massage);
                        final Button MyOk=alertDialog.findViewById(R.id.my_ok);

                        MyMessage.setText("Set Your Profile Successfully..");
                        MyOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If the interstitial is ready, it is shown and the activity
                                // finishes when it closes. If not, only the message closes and the
                                // user stays on the form.
                                if (interstitialAds.isLoaded()) {
                                    interstitialAds.show();
                                    interstitialAds.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            finish();
                                        }
                                    });
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Writes the picked time, zero-padded, into the field chosen by MyTime. It then clears MyTime,
     * so a later callback with no field chosen changes nothing. For example, 9 and 5 become
     * "09:05".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =  new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            if(MyTime==1){
                MyStartTime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
            }
            if (MyTime==2){
                MyEndTime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
            }
            MyTime=0;
        }
    };
    /**
     * Both start at 0, so the picker first opens at midnight. Once created, it is the cached
     * dialog that is reopened.
     */
    private int hour;
    private int minute;
    @Override //Creates the time picker shown for the start and end time fields
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case TIME_DIALOG_ID:
                // The last argument false gives a 12-hour display. selectedHour still arrives as
                // 0–23, so the stored text stays 24-hour.
                dialog = new TimePickerDialog(this,timePickerListener, hour, minute,false);
                break;
        }
        // Any id other than TIME_DIALOG_ID returns null.
        return dialog;
    }

    /**
     * Adds a leading zero below 10. For example, 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int MyNumber) {
        if (MyNumber >= 10)
            return String.valueOf(MyNumber);
        else
            return "0" + String.valueOf(MyNumber);
    }

    /**
     * If the interstitial is ready, it is shown and the activity finishes once it closes.
     * Otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAds.isLoaded()) {
            interstitialAds.show();
            interstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        }else {
            super.onBackPressed();

        }
    }

    /**
     * Builds the interstitial and starts loading it. Loading runs in the background, so isLoaded
     * stays false until it finishes.
     */
    public  void admob(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        interstitialAds.loadAd(adRequest);
    }
}
