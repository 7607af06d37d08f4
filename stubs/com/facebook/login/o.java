// Stand-in for Facebook's LoginResult (com.facebook.login.o): carries the access token.
package com.facebook.login;

public class o {
    private final String token;

    public o(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
