/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, which no registry here serves; an ad
 * service is not rebuilt). There is never an ad to give: once the request has had its time, the listener
 * is told on the main thread that it failed with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public static final long REQUEST_MILLIS = 1000;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored here, while the real class needs one before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, REQUEST_MILLIS);
    }

    public void show() {
    }
}
