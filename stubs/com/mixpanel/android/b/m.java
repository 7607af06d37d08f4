// Stand-in for MixpanelAPI (com.mixpanel.android.b.m): analytics, which do nothing here.
package com.mixpanel.android.b;

import android.content.Context;

import org.json.JSONObject;

public class m {
    private m() {
    }

    public static m a(Context context, String token) {
        return new m();
    }

    /** Identify the user. */
    public void a(String distinctId) {
    }

    /** Track an event. */
    public void a(String event, JSONObject properties) {
    }
}
