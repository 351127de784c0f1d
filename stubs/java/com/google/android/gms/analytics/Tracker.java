// Stand-in for Google Analytics' tracker: each hit's fields go to the log under the tag "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /**
     * Only logs the hit, while the library's tracker queues it for dispatch.
     */
    public void send(Map<String, String> params) {
        Log.i("Tracker", params.toString());
    }
}
