// Stand-in for the ad SDK's banner view (the SDK is not served here): loadAd shows a plain
// placeholder with a word on it; there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.parseColor("#455A64"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Реклама");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
