// Stand-in for Facebook's GraphRequest: a "me" request answered from the profile a sign-in was given.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphRequest {
    /** The profile behind each access token handed out by a sign-in. */
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final String token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(String token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /** Called by the login button when it signs someone in. */
    public static synchronized void putProfile(String token, JSONObject profile) {
        PROFILES.put(token, profile);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken.getToken(), callback);
    }

    public void setParameters(Bundle params) {
        parameters = params;
    }

    /**
     * Answers on the main thread with the token's profile, limited to the requested "fields"
     * (names before any "." or "("); an unknown token gets null.
     */
    public void executeAsync() {
        FacebookSdk.checkInitialized();
        JSONObject profile;
        synchronized (GraphRequest.class) {
            profile = PROFILES.get(token);
        }
        final JSONObject answer = profile == null ? null : select(profile, parameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The response never carries an error, so an unknown token only shows as a null
                // object; Facebook's response would report the failure through getError().
                callback.onCompleted(answer, new GraphResponse());
            }
        });
    }

    private static JSONObject select(JSONObject profile, String fields) {
        if (fields == null) {
            // With no "fields" the whole stored profile comes back, while the Graph API's /me
            // answers only with default fields such as id and name.
            return profile;
        }
        JSONObject selected = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim().split("[.(]")[0];
                if (profile.has(name)) {
                    selected.put(name, profile.get(name));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return selected;
    }
}
