/*
 * Tests MainActivity's ad calls under Robolectric. run_reklama loads the banner into the admob
 * view and steps a counter stored as otschet in the Admob_Reklama preferences. full_screen shows
 * the interstitial as a dialog.
 */
package com.cyvovex.t.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobReklamaTest {

    @Test
    public void runReklamaLoadsTheBannerAndCountsLaunchesFrom1To11() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences counter = main.getSharedPreferences("Admob_Reklama", Context.MODE_PRIVATE);
        main.run_reklama(true);
        assertEquals("Реклама", ((TextView) main.findViewById(R.id.admob)).getText().toString());
        // The expected 2 counts the call made while the activity was set up plus this explicit
        // one.
        assertEquals(2, counter.getInt("otschet", 0));

        // Seeding 10 checks the wrap: the next call gives 11, and the one after starts over at 1
        // rather than 12.
        counter.edit().putInt("otschet", 10).commit();
        main.run_reklama(true);
        assertEquals(11, counter.getInt("otschet", 0));
        main.run_reklama(true);
        assertEquals(1, counter.getInt("otschet", 0));
    }

    @Test
    public void fullScreenShowsTheInterstitialOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.full_screen();
        // InterstitialAd.loadAd posts onAdLoaded to the main looper, so the dialog appears only
        // after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second call must not add a dialog: the interstitial is shown once per activity.
        main.full_screen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
