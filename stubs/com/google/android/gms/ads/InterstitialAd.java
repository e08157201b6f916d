// Stand-in for the ad SDK's full-screen ad (the SDK is not served here): loadAd reports onAdLoaded
// on the main thread, as there is no ad server; show() shows a plain dialog with a word on it.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Реклама").setPositiveButton("Закрыть", null).show();
    }
}
