/*
 * Loads and shows a full-screen ad through AdActivity, reporting each step to an optional
 * InterstitialAdListener. load() waits two seconds, then loader() fetches through AdLoaderClient.
 * show() starts AdActivity on the activity tracked by AppStatIO's lifecycle listener. In DEFAULT
 * mode the caller calls show itself. In REPEAT mode a successful load shows at once, and close,
 * click, error and failed shows schedule the next load through postShow. That delay is one minute
 * at first and five minutes later.
 */
package io.appstat.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import io.appstat.sdk.analytics.LifecycleListener;
import io.appstat.sdk.listener.AdLoaderClientListener;
import io.appstat.sdk.listener.InterstitialAdListener;
import io.appstat.sdk.model.Error;
import io.appstat.sdk.network.AdLoaderClient;
import io.appstat.sdk.util.Logger;

public class InterstitialAd {

    /** Переменная окружение */
    private Context mContext;
    private InterstitialAdListener mInterstitialAdListener = null;
    /**
     * Counts load calls in REPEAT mode: the first call sets timeout to 0, the second sets it to 5,
     * and later calls leave it at 5.
     */
    private int counter = 0;
    public static final int DEFAULT = 0;
    public static final int REPEAT = 1;
    /**
     * Static and shared by all instances; it keeps show from starting another AdActivity until
     * close, click or error clears it.
     */
    public static boolean isShowing;
    /**
     * Every constructor overwrites this, so getInstance returns the most recently built object.
     */
    private static InterstitialAd instance;
    /**
     * Minutes to wait before the next load in REPEAT mode; 0 means the one-minute delay in
     * postShow.
     */
    private int timeout = 0;

    private boolean isShowWithStart = true;
    private int mAdvertisingType = DEFAULT;
    /** Флаг, если реклама уже загружена */
    private boolean isLoaded = false;

    public InterstitialAd(Context context) {
        instance = this;
        this.mContext = context;
    }

    static InterstitialAd getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAd(context);
        }
        return instance;
    }

    /**
     * Метод установки типа рекламы.
     * Если advertisingType == InterstitialAd.REPEAT - устанавливаем зависимость загрузки и показа рекламы, иначе она показывается
     * без привязки и зависимости друг к другу.
     * @param advertisingType тип показа интерстишела
     */
    public void setAdvertisingType(int advertisingType) {
        mAdvertisingType = advertisingType;
    }

    /**
     * Установка листенера коллбэков
     * @param interstitialAdListener слушатель коллбэков
     */
    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    /**
     * Загружаем рекламу с задержкой в 2 секунды через метод {@link InterstitialAd#loader()}
     * Метод {@link #load()} вызывается и из коллбэков - процесс загрузки рекламы будет продолжаться
     */
    public void load() {
        if (mAdvertisingType == REPEAT) {
            if (counter == 0) {
                timeout = 0;
                counter++;
            } else if (counter == 1) {
                timeout = 5;
                counter++;
            } else {
                counter++;
            }
        }
        // Needs an activity from AppStatIO's lifecycle listener. Without one, noActivity retries
        // load every two seconds with no limit, and in REPEAT mode each retry also advances
        // counter.
        if (AppStatIO.getLifecycleListener() != null ) {
            if (AppStatIO.getLifecycleListener().getActivity() != null) {
                // Handler() binds to the calling thread's Looper, so load must run on a thread
                // that has one, such as the main thread.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader();
                    }
                }, 2000);
            } else {
                noActivity();
            }
        } else {
            noActivity();
        }
    }

    private void loader() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialLoading();
        }
        // Builds a new client for each load, on the application context.
        final AdLoaderClient adLoaderClient = new AdLoaderClient(mContext.getApplicationContext());
        adLoaderClient.setAdLoaderClientListener(new AdLoaderClientListener() {
            @Override
            public void onLoad() {
                Logger.log("InterstitialAd", "onLoad");
                // In DEFAULT mode the ad is only reported as loaded. In REPEAT mode it is marked
                // loaded so that postShow shows it right away.
                if (mAdvertisingType == DEFAULT) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialLoaded(InterstitialAd.this);
                    }
                } else {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialLoaded(InterstitialAd.this);
                    }
                    isLoaded = true;
                    postShow();
                }
            }

            @Override
            public void onError(Error error) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialError(error);
                }
                // isLoaded is still false here, so in REPEAT mode postShow schedules another load
                // instead of showing.
                if (mAdvertisingType == REPEAT) {
                    errorShow();
                }
                Logger.log("InterstitialAd", "onError");
            }
        });
        adLoaderClient.load();
    }

    public void show() {
        if (!isShowing) {
            if (AppStatIO.getLifecycleListener() != null) {
                LifecycleListener lifecycle = AppStatIO.getLifecycleListener();
                if (lifecycle.getActivity() != null) {
                    Activity a = lifecycle.getActivity();
                    Intent intent = new Intent(a, AdActivity.class);
                    a.startActivity(intent);
                    // isShowing is set only after startActivity returns; a second show before
                    // close, click or error does nothing.
                    isShowing = true;
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialShowed();
                    }
                } else {
                    // With no activity the ad counts as not loaded; in REPEAT mode a retry is
                    // scheduled before the error is reported.
                    isLoaded = false;
                    isShowing = false;
                    if (mAdvertisingType == REPEAT) {
                        errorShow();
                    }
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialError(new Error("ERROR_APPLICATION_CONTEXT_IS_NULL"));
                    }
                }
            } else {
                isLoaded = false;
                isShowing = false;
                if (mAdvertisingType == REPEAT) {
                    errorShow();
                }
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialError(new Error("ERROR_LIFECYCLE_LISTENER_IS_NULL"));
                }
            }
        }
    }


    /**
     * With isLoaded true it shows at once; otherwise it schedules load. For example, after the
     * first ad closes timeout is still 0, giving 60000 ms. The second load sets timeout to 5, so
     * after the next close the wait is 300000 ms.
     */
    private void postShow() {
        if (isLoaded) {
            show();
        } else {
            if (timeout == 0) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, 60000);
            } else {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, timeout * 60000);
            }
        }
    }

    private void noActivity() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 2000);
    }

    private void errorShow() {
        postShow();
    }

    /**
     * Called when the ad is dismissed. In REPEAT mode it clears isLoaded, so postShow schedules
     * the next load instead of showing again.
     */
    void close() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialClosed();
        }
        isShowing = false;
        if (mAdvertisingType == REPEAT) {
            isLoaded = false;
            postShow();
        }
    }

    /**
     * url must be non-null when an activity exists, since startsWith is called on it. A store link
     * is first opened as it is, and then through the web store if no app handles it.
     */
    void click(String url) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialClicked();
        }
        isShowing = false;
        if (mAdvertisingType == REPEAT) {
            isLoaded = false;
            postShow();
        }
        if (AppStatIO.getLifecycleListener() != null) {
            LifecycleListener lifecycle = AppStatIO.getLifecycleListener();
            if (lifecycle.getActivity() != null) {
                Activity a = lifecycle.getActivity();
                if (url.startsWith("market")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        a.startActivity(intent);
                    } catch (Exception e) {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        newIntent.setData(Uri.parse(url.replace("market://", "https://play.google.com/store/apps/")));
                        try {
                            a.startActivity(newIntent);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        a.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unlike close, this only notifies the listener; isShowing and the REPEAT schedule stay
     * unchanged.
     */
    void complete() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialClosed();
        }
    }

    /**
     * Clears isShowing and reports the error; in REPEAT mode it then schedules a new load through
     * postShow.
     */
    void error(Error error) {
        isShowing = false;
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialError(error);
        }
        if (mAdvertisingType == REPEAT) {
            isLoaded = false;
            errorShow();
        }
    }

}
