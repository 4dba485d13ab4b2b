/*
 * Holds one Volley request queue for the whole process, built lazily from the application context
 * on the first getInstance. Contexts passed on later calls are ignored. addToRequestQueue starts a
 * request, and Volley delivers its results to the request's listeners.
 */
package com.torrilia.athensairportguide.utils.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ExampleRequestManager {

    private static ExampleRequestManager instance;
    private RequestQueue mRequestQueue;

    private ExampleRequestManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ExampleRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExampleRequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
