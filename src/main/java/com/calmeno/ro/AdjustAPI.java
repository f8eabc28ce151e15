/*
 * Tracks game events with Adjust. The one instance from getInstance registers with LifeCycleProxy,
 * so its onCreate builds a sandbox AdjustConfig from the activity and starts Adjust; tracking then
 * sends one event per token. Calling tracking before onCreate has run reaches Adjust unstarted.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

/**
 * Adjust attribution and event tracking. The constructor registers with LifeCycleProxy, whose
 * onCreate starts Adjust before any event is tracked.
 */
public class AdjustAPI implements ILifeCycle {
    private static String TAG = "AdjustAPI_LUA";
    private static AdjustAPI _api = null;

    public AdjustAPI() {
        _api = this;
        LifeCycleProxy.getInstance().addListener(this);
    }

    public static AdjustAPI getInstance() {
        if (_api == null)
            _api = new AdjustAPI();
        return _api;
    }

    public void tracking(String eventToken) {
        Log.d(TAG, "tracking..." + eventToken);
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate...");
        AdjustConfig config = new AdjustConfig(activity, "YOUR_APP_TOKEN", AdjustConfig.ENVIRONMENT_SANDBOX);
        Adjust.onCreate(config);
    }
}
