// Stand-in for the rate-question library (the library is not served here): check() counts starts
// in preferences and asks the user to rate the app on the 3rd start and every 5th after it, in a
// plain dialog with the params' button colours, until the user rates or declines. Rating opens the
// app's store page; no mail is sent.
package com.involta.popuprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;

public class PopUpRateChecker {
    private static final String PREFS = "PopUpRate", STARTS = "starts", ANSWERED = "answered";
    private final Activity activity;
    private PopUpDialogsParams params = new PopUpDialogsParams();

    private PopUpRateChecker(Activity activity) {
        this.activity = activity;
    }

    public static PopUpRateChecker getInstance(Activity activity) {
        return new PopUpRateChecker(activity);
    }

    public void setPopUpDialogsParams(PopUpDialogsParams params) {
        this.params = params;
    }

    public void check() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(ANSWERED, false)) return;
        int starts = prefs.getInt(STARTS, 0) + 1;
        prefs.edit().putInt(STARTS, starts).apply();
        if (starts < 3 || (starts - 3) % 5 != 0) return;

        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(ANSWERED, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE)
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Вам нравится приложение? Оцените его!")
                .setPositiveButton("Оценить", answer)
                .setNegativeButton("Нет", answer)
                .setNeutralButton("Позже", null)
                .show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            button.setBackgroundColor(params.buttonsColor);
            button.setTextColor(params.buttonTextColor);
        }
    }
}
