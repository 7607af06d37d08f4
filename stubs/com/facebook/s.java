// Stand-in for Facebook's GraphRequest (com.facebook.s): a "me" request answered from the profile a sign-in was given.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class s {
    /** The profile behind each access token handed out by a sign-in. */
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final String token;
    private final c_2 callback;
    private Bundle parameters = new Bundle();

    public interface c_2 {
        void a(JSONObject object);
    }

    private s(String token, c_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    /** Called by the login button when it signs someone in. */
    public static synchronized void putProfile(String token, JSONObject profile) {
        PROFILES.put(token, profile);
    }

    public static s a(String accessToken, c_2 callback) {
        return new s(accessToken, callback);
    }

    public void a(Bundle params) {
        parameters = params;
    }

    /**
     * Answers on the main thread with the token's profile, limited to the requested "fields"
     * (names before any "." or "("); an unknown token gets null.
     */
    public void b() {
        p.checkInitialized();
        JSONObject profile;
        synchronized (s.class) {
            profile = PROFILES.get(token);
        }
        final JSONObject answer = profile == null ? null : select(profile, parameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(answer);
            }
        });
    }

    private static JSONObject select(JSONObject profile, String fields) {
        if (fields == null) {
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
