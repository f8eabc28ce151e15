/*
 * Runs Facebook login and reports the outcome to the native game as JSON strings through
 * GameSDK.callNative. init must run before login and before any activity result arrives: it
 * creates the CallbackManager that onActivityResult feeds and registers the login callback on it.
 * On success the callback issues an asynchronous Graph "me" request and sends the user's id, email
 * and business token with code 0; cancel sends -102 and an error sends -100 through loginFailed.
 * onCreate starts the SDK and app-event logging, and onPause and onResume mark the app inactive
 * and active for that logging.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like the other SDK wrappers, it registers with LifeCycleProxy on construction and keeps the last
 * constructed instance as its singleton.
 */
public class FacebookAPI implements ILifeCycle {
    private static FacebookAPI _api = null;
    private static String TAG = "FacebookAPI_LUA";
    private Activity _activity = null;
    /**
     * Created in init; onActivityResult hands every result to it, and that is how login results
     * reach the callback registered in init.
     */
    private CallbackManager callbackManager;

    public FacebookAPI() {
        _api = this;
        LifeCycleProxy.getInstance().addListener(this);
    }

    public static FacebookAPI getInstance() {
        if (_api == null)
            _api = new FacebookAPI();
        return _api;
    }
    public void init() {
        Log.d(TAG, "init...");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, loginResult.toString());
                        final AccessToken accessToken = loginResult.getAccessToken();
                        Log.d(TAG, "access token received");
                        // The login result carries only the access token, so the profile fields
                        // come from this separate Graph request, and its callback sends the
                        // success message.
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        Log.d(TAG, response.toString());
                                        Log.d(TAG, object.toString());
                                        // optString returns "" for a field the response lacks, for
                                        // example when email was not granted, so the message still
                                        // goes out with "email": "".
                                        String uid = object.optString("id");
                                        String email = object.optString("email");
                                        String token = object.optString("token_for_business");
                                        JSONObject out = new JSONObject();
                                        try {
                                            out.put("platform", GameSDK.PLATFORM);
                                            out.put("act", "login");
                                            out.put("source", "facebook");
                                            // Code 0 marks success; loginFailed uses -100 for
                                            // errors and -102 for cancel, the same codes GoogleAPI
                                            // sends.
                                            out.put("code", 0);
                                            out.put("id", uid);
                                            out.put("email", email);
                                            out.put("token_for_business", token);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        GameSDK.callNative(out.toString());
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Only the fields that the callback above reads are requested.
                        parameters.putString("fields", "id,email,token_for_business");
                        request.setParameters(parameters);
                        // executeAsync returns at once, so onSuccess ends before the profile
                        // arrives; the native side hears of success only when onCompleted runs.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "login cancel");
                        loginFailed(-102, "登录取消");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, exception.getMessage());
                        loginFailed(-100, "登录失败");
                    }
                });
    }

    /**
     * Builds the same envelope as a success but with msg in place of the profile fields; it needs
     * no instance state, so it is static.
     */
    private static void loginFailed(int code, String msg) {
        JSONObject out = new JSONObject();
        try {
            out.put("platform", GameSDK.PLATFORM);
            out.put("act", "login");
            out.put("source", "facebook");
            out.put("code", code);
            out.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSDK.callNative(out.toString());
    }

    public void login() {
        // Relies on _activity having been set by onCreate. The dialog's result comes back through
        // the activity's onActivityResult and must reach this class's onActivityResult for the
        // registered callback to fire.
        LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate...");
        _activity = activity;
        // Logs 'install' and 'app activate' App Events.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        // Pairs with activateApp in onResume, so app events see when the app is in the foreground.
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Requires init to have run, because callbackManager is only created there; every request
        // code is passed on and the manager acts only on Facebook's own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
