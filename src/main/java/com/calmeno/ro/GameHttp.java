package com.calmeno.ro;

import android.app.Activity;

/**
 * Keeps the game's activity for the game's HTTP calls.
 */
public class GameHttp {
    private static Activity _activity = null;

    public static void onCreate(Activity activity) {
        _activity = activity;
    }
}
