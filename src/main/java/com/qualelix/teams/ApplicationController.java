/*
 * Tracks the app leaving for and returning from the background. Per-activity callbacks keep
 * appResumed up to date and schedule the runSaveToLocal counter on pause. On stop they start a
 * ten-minute timer that reports through sendUserDuration if no activity resumes. A process
 * lifecycle observer keeps the static inForeground flag, and destroying an activity while in the
 * background also reports. Both resume and destroy apply FLAG_SECURE when the screenshot
 * preference is on, so onCreate must initialise PrefrenceServices before any callback reads it.
 */
package com.qualelix.teams;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers for per-activity callbacks and process lifecycle events. runSaveToLocal is posted on every
 * pause and removed by any later create, start or resume, so it runs only when no activity comes
 * back within 1000 ms.
 */
public class ApplicationController extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * True while an activity is resumed; the timer reads it to decide whether to stop early or to
     * report.
     */
    private boolean appResumed = true;
    /**
     * Set on the first pause and never cleared here, so it only blocks destroy reporting until
     * some activity has paused once.
     */
    private boolean activityPaused = false;
    private CountDownTimer timer;
    private Handler handler;
    /**
     * Set true on process ON_START and false on ON_PAUSE and ON_STOP; public and static so other
     * classes can read it.
     */
    public static boolean inForeground;

    public ApplicationController() {
    }

    public void onCreate() {
        super.onCreate();
        PrefrenceServices.init(this);
        this.registerActivityLifecycleCallbacks(this);
        // Bound to the main looper, so runSaveToLocal runs on the same thread as the callbacks
        // that cancel it.
        this.handler = new Handler(this.getMainLooper());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.handler.removeCallbacks(this.runSaveToLocal);
    }

    public void onActivityStarted(Activity activity) {
        this.handler.removeCallbacks(this.runSaveToLocal);
    }

    public void onActivityResumed(Activity activity) {
        this.handler.removeCallbacks(this.runSaveToLocal);
        // FLAG_SECURE keeps the window's content out of screenshots; it is applied on each resume,
        // so every newly shown activity gets it too.
        if (PrefrenceServices.getInstance().getScreenShotEnable()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.appResumed = true;
    }

    public void onActivityPaused(Activity activity) {
        this.activityPaused = true;
        this.appResumed = false;
        this.handler.postDelayed(this.runSaveToLocal, 1000L);
    }

    public void onActivityStopped(Activity activity) {
        // The timer is built only once. Later stops cancel the running countdown so that the start
        // below restarts it from the full ten minutes.
        if (this.timer != null) {
            this.timer.cancel();
        } else {
            // 600000 ms is 10 minutes, ticking every 60000 ms, so up to 10 checks of appResumed
            // before onFinish.
            this.timer = new CountDownTimer(600000L, 60000L) {
                public void onTick(long millisUntilFinished) {
                    if (ApplicationController.this.appResumed) {
                        ApplicationController.this.timer.cancel();
                    }

                }

                public void onFinish() {
                    if (!ApplicationController.this.appResumed) {
                        ApplicationController.this.sendUserDuration();
                    }

                }
            };
        }

        // Only started while no activity is resumed, so a stop that comes after another activity
        // has already resumed leaves the timer idle.
        if (!this.appResumed) {
            this.timer.start();
        }

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Needs at least one earlier pause and a user id other than -1, and inForeground false,
        // which holds after process ON_PAUSE or ON_STOP.
        if (this.activityPaused && !String.valueOf(Values.getUserId(this)).equalsIgnoreCase("-1")) {
            if (!inForeground) {
                this.sendUserDuration();
            }
        }

        if (PrefrenceServices.getInstance().getScreenShotEnable()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void sendUserDuration() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String request = jsonObject.toString();

        String encData = "";
        try {
            // If encryption throws, encData stays empty and the request is still sent with an
            // empty data parameter.
            encData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(request,
                    EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://api1.teamsportal.example/api/general/updateLearnerActivityDuration?data=" + encData;

        // This two-listener constructor sends a GET. The reply is only parsed, and a parse or
        // network error is printed and otherwise ignored.
        StringRequest durationRequest = new StringRequest(url,
                response -> {
                    try {
                        new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
            e.printStackTrace();
        });
        int socketTimeOut = 10000;
        // 10000 ms timeout with no retries, so each report is attempted once.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0,
                1);

        durationRequest.setRetryPolicy(retryPolicy);
        VolleyHandler.getInstance(this).addToRequestQueue(durationRequest);
    }

    /**
     * One shared instance is needed because removeCallbacks only removes the exact Runnable object
     * that postDelayed queued.
     */
    private Runnable runSaveToLocal = this::saveToLocal;

    // Counts how often the app has been left
    private void saveToLocal() {

        SharedPreferences sf = getSharedPreferences("user_data", MODE_PRIVATE);
        // A missing key reads as 0, so the first departure stores 1.
        int count        = sf.getInt("app_uses_count", 0);
        SharedPreferences.Editor editor = sf.edit();

        editor.putInt("app_uses_count", count + 1);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inForeground = false;
    }

    /**
     * The process pause also clears inForeground, so the flag is already false before the stop
     * event arrives.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void ON_PAUSE() {
        ApplicationController.inForeground = false;
    }

    public void onActivityPostDestroyed(Activity activity) {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
