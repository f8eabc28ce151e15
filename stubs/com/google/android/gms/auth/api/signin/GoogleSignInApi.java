// Stand-in for Google Sign-In (a sign-in service): it opens the sign-in screen, and turns the
// screen's answer into the account (its "id", "email" and "name", with a fresh ID token) or,
// without an "id", into the "status" that it gives, 12501 (cancelled) when it gives none.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        if (!extras.containsKey("id"))
            return new GoogleSignInResult(null, new Status(extras.getInt("status", 12501)));
        GoogleSignInAccount account = new GoogleSignInAccount(extras.getString("id"), extras.getString("email"),
                extras.getString("name"), UUID.randomUUID().toString());
        return new GoogleSignInResult(account, new Status(0));
    }
}
