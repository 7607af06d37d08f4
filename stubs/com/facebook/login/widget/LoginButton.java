// Stand-in for Facebook's LoginButton: a Button that signs in with a profile a test handed over, else reports a cancel.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    /** Profile field -> the read permission it needs (fields not listed need none). */
    private static final String[][] FIELD_PERMISSIONS = {
            {"email", "email"}, {"birthday", "user_birthday"}, {"likes", "user_likes"}};

    private static JSONObject nextProfile;

    private List<String> readPermissions = new ArrayList<>();
    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener call replaces signIn here, whereas Facebook's button keeps
        // its own handler and also runs the app's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * For tests only: the next tap signs in as this profile, given as the JSON a "me" graph
     * request would return. Without it a tap reports a cancelled sign-in.
     */
    public static synchronized void setTestProfile(String profileJson) {
        try {
            nextProfile = profileJson == null ? null : new JSONObject(profileJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.register(callback);
    }

    private void signIn() {
        JSONObject profile;
        synchronized (LoginButton.class) {
            profile = nextProfile;
            nextProfile = null;
        }
        // A tap before registerCallback uses up the test profile and signs nobody in; Facebook's
        // button would still start a login.
        if (callbackManager == null) {
            return;
        }
        if (profile == null) {
            callbackManager.onActivityResult(CallbackManager.LOGIN_REQUEST, Activity.RESULT_CANCELED, null);
            return;
        }
        // The token only reaches the fields the granted permissions allow.
        JSONObject granted;
        try {
            granted = new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (String[] rule : FIELD_PERMISSIONS) {
            if (!readPermissions.contains(rule[1])) {
                granted.remove(rule[0]);
            }
        }
        String token = UUID.randomUUID().toString();
        GraphRequest.putProfile(token, granted);
        callbackManager.onActivityResult(CallbackManager.LOGIN_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_TOKEN, token));
    }
}
