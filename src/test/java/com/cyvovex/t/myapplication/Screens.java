/*
 * Tests read screens through these helpers rather than through adapters. A RecyclerView's rows
 * exist only after the main looper has run pending work and the list has been measured and laid
 * out, so every read goes through rows first. Favourites are written straight into the Izbrannoe
 * preferences, with the title as key and its TITLES index as a string value.
 */
package com.cyvovex.t.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests do as a user: lay a list out and read its rows, type, follow a started activity. */
final class Screens {

    /**
     * The order matches list positions 0 to 2 and the pos extras the screens pass on.
     */
    static final String[] TITLES = {"Котлеты по-киевски", "Борщ", "Блины"};

    static void favourite(int pos) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Izbrannoe", Context.MODE_PRIVATE)
                .edit().putString(TITLES[pos], "" + pos).commit();
    }

    static List<View> rows(RecyclerView list) {
        // Idling first lets posted adapter updates land before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates children only for the space it is laid out in. 4000 exact pixels
        // leaves room for every row, while a shorter height could drop rows from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the list's rows, a row's texts joined by "|". */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(text(row));
        return texts;
    }

    static String text(View view) {
        // A nested RecyclerView, such as the favourites header, flattens into its rows' texts
        // joined by "|".
        if (view instanceof RecyclerView) return String.join("|", texts((RecyclerView) view));
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> parts = new ArrayList<>();
        // Views that are neither text nor group give "". Empty parts are skipped, so a row with
        // texts "A" and "" reads "A".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (!part.isEmpty()) parts.add(part);
        }
        return String.join("|", parts);
    }

    /** Lets Picasso's threads and the main looper run until the image view shows a picture. */
    static boolean awaitImage(ImageView view) throws InterruptedException {
        // Up to 250 rounds, each of a 20 ms sleep for Picasso's threads plus 250 ms of main-looper
        // time. If no picture arrives, the result is false.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return view.getDrawable() != null;
    }

    static void typeAndEnter(TextView field, String text) {
        field.setText(text);
        // Only an ACTION_DOWN Enter event is sent, with no ACTION_UP.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static Intent nextStarted() {
        // Robolectric removes the intent from its queue, so each call returns the next started
        // activity, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the last click asked for, as the system would. */
    static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        // A click that started some other class fails here with the component named, instead of
        // building the wrong activity.
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("started " + intent.getComponent());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
