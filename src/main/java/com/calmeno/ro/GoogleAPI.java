/*
 * Handles Google sign-in through the Play Services GoogleApiClient and reports the outcome to the
 * native game via GameSDK.callNative. onCreate builds a client that asks for an ID token and
 * email, but only when Play Services is available; onStart and login build it on demand if it is
 * still missing. onStart connects the client and onStop disconnects it. login starts the sign-in
 * activity with RC_SIGN_IN, and onActivityResult turns the matching result into a JSON message
 * with the token and profile, or code -102 for cancel and -100 for other failures.
 * checkPlayService gates each of these steps and may show Google's error dialog.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Array;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own connection callback and connection-failure listener; those callbacks only log.
 */
public class GoogleAPI implements ILifeCycle, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static Activity _activity;
    private static String TAG = "GoogleAPI_LUA";
    private static GoogleAPI _api = null;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to recognize the sign-in result; it ignores other
     * codes.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set to the ID token of the most recent successful sign-in.
     */
    private String access_token = null;
    private String notify = null;
    private Array idList = null;
    public static GoogleAPI getInstance() {
        if (_api == null) {
            _api = new GoogleAPI();
        }
        return _api;
    }
    /**
     * Construction registers with LifeCycleProxy and replaces the shared instance, as in the other
     * wrappers.
     */
    public GoogleAPI() {
        _api = this;
        LifeCycleProxy.getInstance().addListener(this);
    }
    public void init() {
        Log.d(TAG, "init...");
    }

    public void login() {
        // When Play Services is missing, the user may see a resolution dialog, and the game
        // receives code -100 at once.
        if (checkPlayService()) {
            GameSDK.log(TAG, "google login for client");
            // Builds the client here if onCreate ran while Play Services was unavailable.
            if (mGoogleApiClient == null) onCreate(_activity);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // The sign-in result comes back through onActivityResult with RC_SIGN_IN; connect is
            // requested right after the intent is launched.
            _activity.startActivityForResult(signInIntent, RC_SIGN_IN);
            mGoogleApiClient.connect();
        }else {
            Log.d(TAG, "isGooglePlayServicesAvailable false");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platform", GameSDK.PLATFORM);
                jsonObject.put("act", "login");
                jsonObject.put("code", -100);
                jsonObject.put("source", "google");
                jsonObject.put("msg", "Google Play Services is not available");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameSDK.callNative(jsonObject.toString());
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSDK.log(TAG, "onActivityResult=>" + requestCode);

        // Only the sign-in request code is handled; other results, such as Facebook's, pass
        // through without a message.
        if (requestCode == RC_SIGN_IN ) {
            // The message gets platform, act and source first, then either the profile fields or a
            // failure code, chosen by the status read from data.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GameSDK.log(TAG, "result:" + result.getStatus());
            GameSDK.log(TAG, "handleSignInResult:" + result.isSuccess());
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("platform", GameSDK.PLATFORM);
                jsonObject.put("act", "login");
                jsonObject.put("source", "google");
                if (result.isSuccess()) {
                    // 登录成功
                    GoogleSignInAccount acct = result.getSignInAccount();
                    // The ID token is present because onCreate asked for one with requestIdToken;
                    // it goes out under the key access_token.
                    String token = acct.getIdToken();
                    String email = acct.getEmail();
                    String name = acct.getDisplayName();
                    String uid = acct.getId();
                    this.access_token = token;

                    jsonObject.put("access_token", token);
                    jsonObject.put("email", email);
                    jsonObject.put("id", uid);
                    jsonObject.put("nickname", name);
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "login success");
                } else {
                    int statusCode = result.getStatus().getStatusCode();
                    // 12501: sign-in cancelled by the user
                    if ( statusCode == 12501) {
                        jsonObject.put("code", -102);
                        jsonObject.put("msg", "登录取消");
                    }else {
                        jsonObject.put("code", -100);
                        jsonObject.put("msg", "登录失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sent for every RC_SIGN_IN result, success or failure.
            GameSDK.callNative(jsonObject.toString());
        }
    }

    /**
     * mGoogleApiClient is built only if Play Services is available at this point; otherwise it
     * stays null until onStart or login finds Play Services available.
     */
    @Override
    public void onCreate(Activity activity) {
        _activity = activity;
        if (checkPlayService()) {
            // DEFAULT_SIGN_IN plus requestIdToken and requestEmail supplies the account id,
            // display name, email and ID token that onActivityResult reads.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(_activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    public boolean checkPlayService() {
        boolean bRet = false;
        // Returns true only when the availability check gives ConnectionResult.SUCCESS.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_activity);
        if (result != ConnectionResult.SUCCESS) {
            // For user-resolvable errors, such as an outdated Play Services, a dialog is shown on
            // every call, and onCreate, onStart and login each make that call.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                GoogleApiAvailability.getInstance().getErrorDialog(_activity, result,
                        2404).show();
            }
        }else {
            bRet = true;
        }
        return bRet;
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "on Start connect");
        if (checkPlayService()) {
            // Builds the client if onCreate skipped it, then connects on every start; onStop
            // disconnects it.
            if (mGoogleApiClient == null) onCreate(activity);
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // The client is only built once Play Services is available
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connection callbacks only log; sign-in results arrive through onActivityResult instead.
        GameSDK.log(TAG, "onConnected:" + bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended:" + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GameSDK.log(TAG, "onConnectionFailed:" + connectionResult);
    }
}
