/*
 * Application subclass holding the ad unit IDs read by both ad-showing screens.
 */
package com.lannelor.autosetprofile;

import android.app.Application;

public class Global extends Application {

    public static String interid = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerid = "YOUR_BANNER_AD_UNIT_ID";

}
