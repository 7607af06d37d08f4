// Stand-in for Facebook's AccessToken: the token string a sign-in hands out.
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
