package com.qualelix.teams.Utilities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app. It is built on the application context, so a screen
 * that queues a request and then closes is not kept alive by the queue. A new application (the
 * app process restarted in the same VM) gets a new queue and the old one is stopped.
 */
public class VolleyHandler {

    private static VolleyHandler instance;

    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleyHandler(Context appContext) {
        this.appContext = appContext;
        requestQueue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleyHandler getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) instance.requestQueue.stop();
            instance = new VolleyHandler(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every queued or running request that carries this tag.
     */
    public void cancelRequest(String tag) {
        requestQueue.cancelAll(tag);
    }
}
