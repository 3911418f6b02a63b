/*
 * Shows the history layout with a banner ad, and preloads an interstitial that is offered when the
 * user presses back.
 */
package com.lannelor.autosetprofile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Profile_Setting_History extends AppCompatActivity {

    InterstitialAd interstitialAds;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile__setting__history);

        // Creates interstitialAds before anything else, so onBackPressed never sees it null.
        admob();

        // Banner failures are ignored, and the screen still shows without the banner.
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
    }

    /**
     * If the interstitial is ready, it is shown and the activity finishes after it closes.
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
     * Starts loading the interstitial in the background, so it may not be ready for a quick back
     * press.
     */
    public  void admob(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        interstitialAds.loadAd(adRequest);
    }
}
