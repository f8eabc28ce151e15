/*
 * Static bridge between the Cocos2d-x game and the Android SDK wrappers. Game calls such as init,
 * pay, login, tracking and the float-button controls are moved onto the UI thread with
 * runOnUiThread. Results go back through callNative, which queues them on the GL thread to
 * JniCallback as JSON strings with platform, act, code and msg fields. The activity's lifecycle
 * calls are forwarded to LifeCycleProxy, where the wrappers registered themselves. onCreate must
 * run first: it stores the activity that the UI-thread calls post to and constructs the Google and
 * Facebook wrappers.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK
{
    private static String TAG = "GameSDK_LUA";
    private static Activity _gameActivity;
    /**
     * Sent as the platform field of most results; logout sends a fixed value instead.
     */
    public static String PLATFORM = "en";
    private static String appid = "";
    private static String appkey = "";
    private static String access_token = null;
    private static String player_id = null;
    private static String user_id = null;

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        _gameActivity = activity;
        GameHttp.onCreate(_gameActivity);
        // The proxy gets the activity before the wrappers below are constructed and register with
        // it.
        LifeCycleProxy.getInstance().setActivity(_gameActivity);
        DataEye.getInstance();
        // The Google and Facebook wrappers are only constructed here, which registers them with
        // LifeCycleProxy; their init runs later from GameSDK.init. CafeAPI is not created here.
        GoogleAPI.getInstance();
        PayAPI.getInstance();
        FacebookAPI.getInstance();
    }

    public static String encodeString(String sourceString) {
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps long lines and adds
        // a trailing newline; for example "abc" encodes to "YWJj\n".
        return Base64.encodeToString(sourceString.getBytes(), Base64.DEFAULT);
    }

    public static String decodeString(String destString) {
        // Decoding skips the line breaks that DEFAULT inserts, so decodeString(encodeString(s))
        // gives back s when the default charset can represent it.
        return new String(Base64.decode(destString, Base64.DEFAULT));
    }

    public static void log(String TAG, String msg) {
        Log.d(TAG, "================" + msg);
    }

    public static void onStart() {
        LifeCycleProxy.getInstance().dispatchStart();
    }

    public static void onRestart() {
        LifeCycleProxy.getInstance().dispatchRestart();
    }

    public static void onPause() {
        LifeCycleProxy.getInstance().dispatchPause();
    }

    public static void onResume() {
        LifeCycleProxy.getInstance().dispatchResume();
    }
    public static void onStop() {
        LifeCycleProxy.getInstance().dispatchStop();
    }
    public static void onDestroy() {
        LifeCycleProxy.getInstance().dispatchDestroy();
    }

    public static void onNewIntent(Intent intent) {
        LifeCycleProxy.getInstance().dispatchNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifeCycleProxy.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty, so permission results are not forwarded to any wrapper.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * Can be called from any thread, including the UI thread and Facebook's Graph callback; every
     * result is queued to the GL thread, so JniCallback receives them one at a time in queue
     * order.
     */
    public static void callNative(final String result) {
        Log.d(TAG, "callNative calling...");
        // Deliver the result on the GL thread
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            @Override
            public void run() {
                JniCallback.nativeSDKCallback(result);
            }
        });
    }

    public static void init(final String params) {
        Log.d(TAG, "init..."+params);
        // On the UI thread, the client info from params reaches PayAPI before its init runs, and
        // the init success message is posted only after all three wrapper inits return.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayAPI.getInstance().setClientInfo(params);
                GoogleAPI.getInstance().init();
                PayAPI.getInstance().init();
                FacebookAPI.getInstance().init();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform", GameSDK.PLATFORM);
                    jsonObject.put("act", "init");
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "init success");
                    callNative(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void pay(final String params) {
        Log.d(TAG, "pay..."+params);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayAPI.getInstance().pay(params);
            }
        });
    }
    public static void logout() {
        Log.d(TAG, "logout...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Unlike the other results, platform here is a fixed literal. Only a success
                    // message is sent; no wrapper's session is cleared.
                    jsonObject.put("platform", "wegames");
                    jsonObject.put("act", "logout");
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "logout success");
                    callNative(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void startImageWrite(final String url) {
        Log.d(TAG, "startImageWrite..."+url);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CafeAPI.getInstance().startImageWrite(url);
            }
        });
    }

    public static void OnScreenshot() {
        Log.d(TAG, "OnScreenshot...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Tells the native side that the Cafe widget asked for a screenshot; no
                    // capture is taken here.
                    jsonObject.put("platform", GameSDK.PLATFORM);
                    jsonObject.put("act", "screenshot");
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "require screenshot");
                    callNative(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void facebook_login() {
        Log.d(TAG, "facebook_login...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAPI.getInstance().login();
            }
        });
    }

    public static void google_login() {
        Log.d(TAG, "google_login...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleAPI.getInstance().login();
            }
        });
    }

    public static void tracking(final String params) {
        Log.d(TAG, "tracking..."+params);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // optString yields "" when eventtoken is missing, and that empty token is
                    // still passed on; if params is not valid JSON, the exception is caught below
                    // and nothing is tracked.
                    String event_token = jsonObject.optString("eventtoken");
                    AdjustAPI.getInstance().tracking(event_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void show_float_button() {
        Log.d(TAG, "show_float_button...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float-button calls map to the Cafe widget's start and stop, and they can be
                // the first calls that create CafeAPI.
                CafeAPI.getInstance().startWidget();
            }
        });
    }

    public static void hide_float_button() {
        Log.d(TAG, "hide_float_button...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CafeAPI.getInstance().stopWidget();
            }
        });
    }

    public static void exit() {
        Log.d(TAG, "exit...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only finishes the activity; no SDK is signed out or shut down first.
                _gameActivity.finish();
            }
        });
    }
}
