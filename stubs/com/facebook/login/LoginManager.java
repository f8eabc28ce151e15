// Stand-in for Facebook Login (a sign-in service): it opens the login screen for a result, and
// turns the screen's answer into onSuccess (the user's id and email, with a fresh token), onCancel
// or onError (an "error" extra).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 7001;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
            if (extras.containsKey("error")) {
                callback.onError(new FacebookException(extras.getString("error")));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                Map<String, Object> user = new HashMap<>();
                for (String key : extras.keySet())
                    user.put(key, extras.get(key));
                callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), user)));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }
}
