// Stand-in for the Facebook SDK (a sign-in service): a token and the user that it belongs to.
package com.facebook;

import java.util.Map;

public class AccessToken {
    private final String token;
    final Map<String, Object> user;

    public AccessToken(String token, Map<String, Object> user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }
}
