// Stand-in for Facebook's CallbackManager (com.facebook.f): routes the sign-in result to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.o;

public class f {
    /** Request code of the sign-in result, as the real SDK's login uses. */
    public static final int LOGIN_REQUEST = 0xface;
    /** Extra of the sign-in result that carries the access token. */
    public static final String EXTRA_TOKEN = "com.facebook.token";

    private j<o> loginCallback;

    f() {
    }

    public static final class a_2 {
        private a_2() {
        }

        public static f a() {
            return new f();
        }
    }

    /** Registers the sign-in callback (called by the login button). */
    public void register(j<o> callback) {
        loginCallback = callback;
    }

    /**
     * Hands a sign-in result to the callback. A cancelled result is not reported: the callback
     * interface has only the success method. Returns whether the result was a sign-in result.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && loginCallback != null) {
            loginCallback.a(new o(data.getStringExtra(EXTRA_TOKEN)));
        }
        return true;
    }
}
