/*
 * Screen opened by tapping the profile notification: it shows a banner, preloads an interstitial,
 * and closes from its OK button or a back press. Both exits first show the interstitial when it
 * has loaded and finish once it is dismissed. For that reason admob() must run in onCreate, before
 * either handler can fire.
 */
package com.lannelor.autosetprofile;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Screen opened from the profile notification.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class MyServiceDialog extends AppCompatActivity {

    InterstitialAd interstitialAds;
    // ------------------Object Declaration---------------------------------------//

    Button MyOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_service_dialog);

        admob();
        // The banner's layout is made visible only after an ad loads. An exception while building
        // the banner is caught, so the OK button below is still wired.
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
        }catch (Exception e){}

        MyOk  = (Button)findViewById(R.id.my_ok);
        MyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back press, OK always ends in finish(), whether or not the ad is
                // shown.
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
                    finish();
                }

            }
        });
    }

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
        } else {
            // With no ad ready, the default back handling closes the screen.
            super.onBackPressed();
        }
    }
    /**
     * Loading starts here; until it completes, isLoaded() is false and both exits close at once.
     */
    public void admob(){

        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        interstitialAds.loadAd(adRequest);

    }
}
