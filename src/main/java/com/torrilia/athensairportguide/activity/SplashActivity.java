/*
 * Shows a splash layout while an interstitial ad loads, then opens AirportActivity. The listener
 * attached in the posted runnable shows the ad once it has loaded. When the ad is closed it loads
 * a fresh ad and moves on, and a load failure moves on straight away. Leaving the splash therefore
 * depends on one of these callbacks firing.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrilia.athensairportguide.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Replaced each time loadInterstitialAd runs, and the listener goes on whichever instance
     * exists when the posted runnable executes.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadInterstitialAd();
        // Posted to the main looper, so the listener is attached after onCreate returns and after
        // loadAd has already been called.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        // Both the close and the failure path open the same screen and finish the
                        // splash, so back does not return here.
                        startActivity(new Intent(SplashActivity.this,AirportActivity.class));
                        finish();
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        startActivity(new Intent(SplashActivity.this,AirportActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Creates a new ad object on each call, sets the unit id from resources and starts an
     * asynchronous load with a test device registered on the request.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(SplashActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
