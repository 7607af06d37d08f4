// Stand-in for Facebook's CallbackManager: routes the sign-in result to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    /** Request code of the sign-in result, as the real SDK's login uses. */
    public static final int LOGIN_REQUEST = 0xface;
    /** Extra of the sign-in result that carries the access token. */
    public static final String EXTRA_TOKEN = "com.facebook.token";

    private FacebookCallback<LoginResult> loginCallback;

    CallbackManager() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Registers the sign-in callback (called by the login button). */
    public void register(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Hands a sign-in result to the callback. A cancelled result is not reported: the callback
     * interface has only the success method. Returns whether the result was a sign-in result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && loginCallback != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN))));
        }
        return true;
    }
}
