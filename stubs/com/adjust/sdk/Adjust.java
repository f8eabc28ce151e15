// Stand-in for the Adjust attribution SDK (not served): it logs the events that it would send.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "started, app token " + config.appToken + " (" + config.environment + ")");
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event.eventToken == null || event.eventToken.isEmpty()) {
            Log.e(TAG, "event refused: " + (config == null ? "Adjust not started" : "no event token"));
            return;
        }
        Log.d(TAG, "would send event " + event.eventToken + " for app token " + config.appToken);
    }
}
