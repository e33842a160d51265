// A stand-in for Google Mobile Ads, which is not served here: it only lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The stand-in has no ad service to start. */
    public static void initialize(Context context, String applicationCode) {
    }
}
