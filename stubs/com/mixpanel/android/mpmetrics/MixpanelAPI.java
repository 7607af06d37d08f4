// Stand-in for MixpanelAPI: analytics, which do nothing here.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

public class MixpanelAPI {
    private MixpanelAPI() {
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        // A new object each call, while Mixpanel keeps one instance per token.
        return new MixpanelAPI();
    }

    public void identify(String distinctId) {
    }

    public void track(String eventName, JSONObject properties) {
    }
}
