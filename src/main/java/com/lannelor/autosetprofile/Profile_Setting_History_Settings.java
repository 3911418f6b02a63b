/*
 * Shows the schedule stored in the first row of the profile table and offers a delete button that
 * empties that table. Columns are read by position in the order Profile_Setting_Entry inserts
 * them: start type, start time, end time, end type, timing label, status. All five labels turn
 * green when the status is "ON" and red otherwise. Banner and interstitial ads work as on the
 * other screens.
 */
package com.lannelor.autosetprofile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Profile_Setting_History_Settings extends AppCompatActivity {

    InterstitialAd interstitialAds;

    /**
     * Lets the click listener reach the activity, since `this` inside it is the listener.
     */
    final Context context = this;
    TextView MyStatus,MyStartTime,MyEndTime,MyProfile,MyAfterProfile;
    Button MyDelete;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile__setting__history__settings);

        // Creates interstitialAds first, so onBackPressed never sees it null.
        admob();

        try{
            final  AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Global.bannerid);
            final  RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }catch (Exception e){

        }

        MyStatus=(TextView)findViewById(R.id.my_status);
        MyStartTime=(TextView)findViewById(R.id.my_start_time);
        MyEndTime=(TextView)findViewById(R.id.my_end_time);
        MyProfile=(TextView)findViewById(R.id.my_set_profile);
        MyAfterProfile=(TextView)findViewById(R.id.my_set_afterprofile);

        MyDelete=(Button)findViewById(R.id.mydelete);
        OpenDataBase DB= new OpenDataBase(context);

        // SELECT * keeps the insert's column order, which the numeric getString indexes depend on.
        Cursor cursor = DB.getWritableDatabase().rawQuery("SELECT * FROM profile",null);

        // With an empty table, the labels keep their layout text and colours.
        if(cursor.getCount()!=0){
            if(cursor.moveToFirst()){

                // Any status value other than "ON" takes the red branch.
                if(cursor.getString(5).equals("ON")){

                    MyStatus.setTextColor(Color.rgb(100,255,100));
                    MyStartTime.setTextColor(Color.rgb(100,255,100));
                    MyEndTime.setTextColor(Color.rgb(100,255,100));
                    MyProfile.setTextColor(Color.rgb(100,255,100));
                    MyAfterProfile.setTextColor(Color.rgb(100,255,100));

                }else {
                    MyStatus.setTextColor(Color.rgb(255,100,100));
                    MyStartTime.setTextColor(Color.rgb(255,100,100));
                    MyEndTime.setTextColor(Color.rgb(255,100,100));
                    MyProfile.setTextColor(Color.rgb(255,100,100));
                    MyAfterProfile.setTextColor(Color.rgb(255,100,100));
                }
                // Joins the timing label and the status, for example "<label> ON".
                MyStatus.setText(cursor.getString(4)+" "+cursor.getString(5));
                MyStartTime.setText(cursor.getString(1));
                MyEndTime.setText(cursor.getString(2));
                MyProfile.setText(cursor.getString(0));
                MyAfterProfile.setText(cursor.getString(3));
            }
        }
        // The cursor is closed before its helper.
        cursor.close();
        DB.close();

        MyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper is made because the one from onCreate is already closed.
                OpenDataBase DB= new OpenDataBase(context);
                SQLiteDatabase RS = DB.getWritableDatabase();
                // Removes every row, so any schedule saved from the entry screen is gone.
                RS.execSQL("DELETE From profile");
                DB.close();

                // Opens the history screen after deleting. This activity stays on the back stack.
                Intent GoToMyProfileHistory = new Intent(Profile_Setting_History_Settings.this,Profile_Setting_History.class);
                startActivity(GoToMyProfileHistory);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial if it is ready and finishes when it closes. Otherwise back
        // behaves normally.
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
     * Starts loading the interstitial in the background, so it may not yet be ready when back is
     * pressed.
     */
    public  void admob(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        interstitialAds.loadAd(adRequest);
    }
}
