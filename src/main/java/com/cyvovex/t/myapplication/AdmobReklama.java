/*
 * Base activity that gives extending screens AdMob ads. run_reklama binds the banner view from the
 * layout, requests a banner and advances a launch counter kept in SharedPreferences, while
 * full_screen loads an interstitial and shows it once it has loaded. The lifecycle overrides pass
 * resume, pause and destroy to the banner once it exists, and onCreateDialog builds an exit
 * confirmation dialog for id 2. run_reklama needs the layout holding R.id.admob to be set first,
 * or findViewById returns null and banner calls loadAd on null.
 */
package com.cyvovex.t.myapplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobReklama extends AppCompatActivity {


    //Admob реклама

    //Отведём 2 переменные логическую что бы каждый раз не создавать объявление
    private boolean adAdded = false;
    private boolean adAdded2 = false;
    /**
     * Launch counter mirrored from the "otschet" preference; it cycles through 1 to 11.
     */
    private int otschet;

    private AdView adView;
    private InterstitialAd interstitial;


    //Запуск рекламы
    public void run_reklama(boolean ot) {
        adView = findViewById(R.id.admob);

        if (ot) {
            banner();

            loadOt();
            // Wraps after 11: a stored 10 becomes 11 and a stored 11 becomes 1, while a first run
            // reads the default 1 and saves 2.
            if (otschet>10){otschet=1;} else {otschet+=1;}

            saveOt();
        }
    }
    //баннер: запрос рекламы отдаётся в AdView
    public void banner (){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    public void full_screen(){
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // adAdded2 is never reset, so only the first interstitial loaded during this
                // activity instance is shown, even if full_screen is called again.
                if (!adAdded2) {
                    adAdded2 = true;
                    interstitial.show();
                }
            }
        });
        interstitial.loadAd(adRequest);
    }

    void loadOt () {
        // получаем экземпляр
        SharedPreferences sPref = getSharedPreferences("Admob_Reklama", MODE_PRIVATE);
        otschet = sPref.getInt("otschet",1);
    }

    // сохранение счетчика
    void saveOt() {
        // получаем экземпляр SharedPreferences
        SharedPreferences sPref = getSharedPreferences("Admob_Reklama", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt("otschet",otschet);
        // commit writes synchronously on the calling thread and returns whether it succeeded, and
        // that result is ignored here.
        ed.commit();
    }


    // обработка нажатия


    DialogInterface.OnClickListener myClickListener2 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Both buttons share this listener. Only the negative one closes the activity, while
            // the positive one falls to default and the dialog just dismisses.
            switch (which) {
                // негативная кнопка
                case Dialog.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // обработка создания диалога
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 2:
                // создаем билдер и передаем контекст приложения
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                // устанавливаем сообщение
                adb.setMessage("Вы хотите выйти из приложения?");
                // добавляем кнопки
                adb.setPositiveButton("НЕТ", myClickListener2);
                adb.setNegativeButton("ВЫЙТИ", myClickListener2);
                // создаем диалог
                dialog = adb.create();
                break;
            // Any id other than 2 goes to the framework's default handling.
            default: dialog = super.onCreateDialog(id);
               }
        return dialog;
    }

        @Override
        public void onResume() {
            super.onResume();
            // adView stays null until run_reklama runs, hence the null checks here and in the two
            // methods below.
            if (adView != null) {
                adView.resume();
            }
        }

        @Override
        public void onPause() {
            // The banner is paused before the activity's own pause and destroyed before
            // super.onDestroy.
            if (adView != null) {
                adView.pause();
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            if (adView != null) {
                adView.destroy();
            };
            super.onDestroy();
        }


}
