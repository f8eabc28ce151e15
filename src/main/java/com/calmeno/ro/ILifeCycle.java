package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, as LifeCycleProxy hands it on to each registered part. Each
 * method but onCreate does nothing unless a part overrides it.
 */
public interface ILifeCycle {
    void onCreate(Activity activity);

    default void onStart(Activity activity) {}

    default void onRestart(Activity activity) {}

    default void onPause(Activity activity) {}

    default void onResume(Activity activity) {}

    default void onStop(Activity activity) {}

    default void onDestroy(Activity activity) {}

    default void onNewIntent(Activity activity, Intent intent) {}

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
