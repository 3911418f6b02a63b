/*
 * Home screen that starts the background profile service, loads a banner and an interstitial ad,
 * and sends two buttons to the profile entry and history screens. admob() runs in onCreate, before
 * any back press can happen, so the interstitial field is set when onBackPressed reads it. The
 * history button picks its target by whether the profile table in OpenDataBase holds any rows.
 */
package com.lannelor.autosetprofile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Its is a Main Screen Used To My Profile Option And History Option Ui..
 */

public class MainActivity extends AppCompatActivity {

    InterstitialAd interstitialAds;
    // ------------------Object Declaration---------------------------------------//

    final Context context = this;
    Button MyProfile,MySetting;
    TextView MyTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Starting the service on every launch does no harm, because MyService ignores start
        // commands once its polling thread exists.
        Intent MyServiceIntent = new Intent(MainActivity.this,MyService.class);
        startService(MyServiceIntent);

        admob();
        // The banner is added to mainLayout, and that layout is made visible only when an ad
        // loads. Any exception here leaves the screen without a banner but lets the rest of
        // onCreate run.
        try {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Global.bannerid);
            final RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainLayout);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }catch (Exception e) {}


// -------------------- Custome Action Bar Title Create........................................//
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hiding the default title leaves the toolbar_title TextView as the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        MyTitle = toolbar.findViewById(R.id.toolbar_title);

        MyTitle.setTextSize(24);

// ------------------------- Profile Button Create ----------------------------------------//
        MyProfile = (Button)findViewById(R.id.mysetprofile);
        MyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent GoToMyProfileEntry = new Intent(MainActivity.this,Profile_Setting_Entry.class);
                startActivity(GoToMyProfileEntry);
            }
        });

        MySetting = (Button)findViewById(R.id.mysettings);
        MySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDataBase DB = new OpenDataBase(context);
                SQLiteDatabase RS = DB.getWritableDatabase();
                // Only the row count matters: with at least one saved profile the user goes to
                // Profile_Setting_History_Settings, and with none to Profile_Setting_History.
                Cursor C = RS.rawQuery("SELECT * FROM "+OpenDataBase.PROFILE_TABLE, null);

                if (C.getCount() != 0){
                    Intent GoToMyProfileHistory = new Intent(MainActivity.this,Profile_Setting_History_Settings.class);
                    startActivity(GoToMyProfileHistory);
                }else {
                    Intent GoToMyProfileHistory = new Intent(MainActivity.this,Profile_Setting_History.class);
                    startActivity(GoToMyProfileHistory);
                }
                // The cursor and helper are closed after the choice, so each click opens and
                // releases its own connection.
                C.close();
                DB.close();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // When an interstitial is ready it is shown, and the activity finishes once the ad closes;
        // otherwise the back press behaves as usual.
        if (interstitialAds.isLoaded()) {
            interstitialAds.show();
            interstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Creates the interstitial and starts loading it; isLoaded() stays false until that load
     * finishes, so an early back press simply leaves.
     */
    public void admob(){

        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        interstitialAds.loadAd(adRequest);

    }
}
