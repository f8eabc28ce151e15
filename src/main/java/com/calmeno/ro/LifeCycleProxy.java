/*
 * Fans the activity's lifecycle out to the registered ILifeCycle parts in the order they
 * registered. setActivity stores the activity and sends onCreate, and every later dispatch passes
 * that stored activity, which stays null until setActivity runs. One lazily created instance holds
 * the list, and nothing removes a part from it.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Hands the game activity's lifecycle to every registered ILifeCycle. A part that registers after
 * setActivity still gets onCreate, at once.
 */
public class LifeCycleProxy {
    private static LifeCycleProxy _proxy = null;
    private Activity _activity = null;
    /**
     * The order of this list is the order of every call, and a part added twice gets each call
     * twice.
     */
    private List<ILifeCycle> _listeners = new ArrayList<ILifeCycle>();

    public static LifeCycleProxy getInstance() {
        if (_proxy == null)
            _proxy = new LifeCycleProxy();
        return _proxy;
    }

    public void setActivity(Activity activity) {
        _activity = activity;
        // Calling setActivity a second time sends onCreate again to every part.
        dispatch(listener -> listener.onCreate(activity));
    }

    public void addListener(ILifeCycle listener) {
        _listeners.add(listener);
        // A late part gets onCreate at once but none of the onStart or onResume calls it missed,
        // only the calls after it registers.
        if (_activity != null)
            listener.onCreate(_activity);
    }

    private void dispatch(Consumer<ILifeCycle> call) {
        // The loop runs over the live list, so a part that registers during a dispatch makes the
        // next step throw ConcurrentModificationException.
        for (ILifeCycle listener : _listeners)
            call.accept(listener);
    }

    public void dispatchStart() {
        dispatch(listener -> listener.onStart(_activity));
    }

    public void dispatchRestart() {
        dispatch(listener -> listener.onRestart(_activity));
    }

    public void dispatchPause() {
        dispatch(listener -> listener.onPause(_activity));
    }

    public void dispatchResume() {
        dispatch(listener -> listener.onResume(_activity));
    }

    public void dispatchStop() {
        dispatch(listener -> listener.onStop(_activity));
    }

    public void dispatchDestroy() {
        dispatch(listener -> listener.onDestroy(_activity));
    }

    public void dispatchNewIntent(Intent intent) {
        dispatch(listener -> listener.onNewIntent(_activity, intent));
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch(listener -> listener.onActivityResult(_activity, requestCode, resultCode, data));
    }
}
