/*
 * Entry screen for signing in, which can hand off to email sign-in, registration, three web pages
 * shown in WebViewActivity, or a Facebook login. If a USER_EMAIL preference is stored, it goes
 * straight to the main screen with any product id from the launching intent. The Facebook path
 * runs in two asynchronous steps. The login button's result is routed through callbackManager from
 * onActivityResult, then a Graph request fetches the profile, which is copied into the inherited
 * currentUser and passed to signUp. onResume and onPause bracket the Facebook app-event session,
 * and onResume also fades in the title text.
 */
package com.jaltavia.flawless.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.activities.WebViewActivity;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model.Brand;
import com.jaltavia.flawless.android.model.UserProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Log tag used by the nested callback when the Graph reply cannot be parsed.
     */
    static final String TAG = LoginActivity.class.getSimpleName();

    private TextView flawlessTextView;
    private LoginButton facebookLoginButton;
    /**
     * Created once in onCreate. Every activity result must be fed to it for the Facebook login
     * button to finish its flow.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // If the intent has no product id extra, an empty string is passed on, not null.
        String productId = "";
        Intent intent = getIntent();
        if ((intent != null) && (intent.hasExtra("flawless.extra_product_id"))) {
            productId = intent.getStringExtra("flawless.extra_product_id");
        }
        // Check if user has already loged in
        boolean hasUserLoggedIn = MediaUtils.getPreferenceString(this.getApplicationContext(), "USER_EMAIL") != null;
        // Any non-null stored email counts as logged in, even an empty one. The rest of onCreate
        // still runs after startMainActivity, so the views and listeners below are set up in
        // either case.
        if (hasUserLoggedIn)
            startMainActivity(productId);

        // Facebook requires reading permissions
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = (LoginButton) findViewById(R.id.facebookLoginButton);
        // These permissions cover the fields read later by the Graph call. If the user declines
        // email, birthday or likes, those fields are absent, and the callback reads them as
        // optional.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends", "user_birthday", "user_likes"));
        // The callback holds the activity only weakly, so a Graph reply that arrives after the
        // activity is gone is dropped.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        flawlessTextView = (TextView)findViewById(R.id.loginFlawlessTextView);
        // Starts invisible so that the first onResume can fade it in.
        flawlessTextView.setAlpha(0f);

        TextView termsButton = (TextView)findViewById(R.id.loginTermsButton);
        // Each of the three links opens WebViewActivity with a URL under flawless.web_link and a
        // localized title under flawless.web_title.
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("flawless.web_link", "https://www.company.example/terms.php");
                intent.putExtra("flawless.web_title", getString(R.string.login_terms_title));
                LoginActivity.this.startActivity(intent);
            }
        });

        TextView privacyButton = (TextView)findViewById(R.id.loginPrivacyButton);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("flawless.web_link", "https://www.iubenda.com/privacy-policy/YOUR_IUBENDA_POLICY_ID");
                intent.putExtra("flawless.web_title", getString(R.string.login_privacy_title));
                LoginActivity.this.startActivity(intent);
            }
        });

        TextView helpButton = (TextView)findViewById(R.id.loginHelpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("flawless.web_link", "https://feedback.userreport.com/YOUR_USERREPORT_ID/#submit/bug");
                intent.putExtra("flawless.web_title", getString(R.string.login_help_title));
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the result were not forwarded here, the Facebook login button's registered callback
        // would never be called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with activateApp in onResume; keep the two calls together.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);

        // Fades over one second from the current alpha. Only the first resume after onCreate
        // starts from 0, so later resumes show no change.
        flawlessTextView.animate().alpha(1f).setDuration(1000);
    }

    public void onSignInPressed(final View view) {
        // Copies every extra of this screen's intent, including any product id, into the email
        // sign-in screen.
        startActivity(new Intent(this, LoginEmailActivity.class).putExtras(getIntent()));
    }

    public void onSignUpPressed(final View view) {
        // Unlike sign-in, registration receives none of this screen's extras.
        startActivity(new Intent(this, RegisterActivity.class));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Facebook signIn callback class
     */
    static final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        /**
         * Held weakly so that the pending Graph request does not keep a closed activity alive, and
         * checked for null before each use.
         */
        WeakReference<LoginActivity> activityRef;

        public FacebookLoginCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Login itself yields only an access token. The profile is fetched with a second,
         * asynchronous Graph call that uses this token.
         */
        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Ask the current FB AccessToken for details of the signIn
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // Reads the Facebook profile and signs the user up with it
                    try {
                        // The activity may be destroyed while the request is in flight; in that
                        // case the profile is discarded.
                        final LoginActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }

                        activity.currentUser = new UserProfile();
                        // getString throws JSONException when id, first_name, last_name or the
                        // picture URL is missing, which aborts the whole sign-up and only logs.
                        // The optString fields default to null instead.
                        activity.currentUser.id = object.getString("id");
                        activity.currentUser.email = object.optString("email", null);
                        activity.currentUser.firstName = object.getString("first_name");
                        activity.currentUser.lastName = object.getString("last_name");
                        activity.currentUser.birthday = object.optString("birthday", null);
                        activity.currentUser.locale = object.optString("locale", null);
                        // The time zone comes from the device, not from the Facebook profile.
                        activity.currentUser.timezone = TimeZone.getDefault().getID();

                        // The picture URL goes into the note field, the same field the email login
                        // fills with the user image.
                        String profilePicUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");
                        activity.currentUser.note = profilePicUrl;

                        // A profile without likes (none, or the permission declined) signs up
                        // without them.
                        ArrayList<Brand> likes = new ArrayList<>();
                        JSONObject likesObject = object.optJSONObject("likes");
                        JSONArray likesArray = likesObject != null ? likesObject.optJSONArray("data") : null;
                        // When no likes array is present, currentUser.likes is left unset. A
                        // present but empty array yields an empty list.
                        if (likesArray != null) {
                            for (int i = 0; i < likesArray.length(); i++) {
                                JSONObject jsonObject = likesArray.getJSONObject(i);
                                Brand like = new Brand();
                                like.id = jsonObject.getString("id");
                                like.name = jsonObject.getString("name");
                                // Each like needs id, name and created_time; a single incomplete
                                // entry throws and abandons the sign-up.
                                like.createdTime = jsonObject.getString("created_time");
                                likes.add(like);
                            }
                            activity.currentUser.likes = likes;
                        }

                        activity.signUp(activity.currentUser);
                    } catch (JSONException e) {
                        Log.d(TAG, "Facebook graph exception = " + e.getMessage());
                    }
                }
            });
            Bundle params = new Bundle();
            // picture.width(120).height(120) asks Graph for a 120x120 picture, whose data.url is
            // read in the callback above.
            params.putString("fields", "id,first_name,last_name,email,gender,birthday,locale,picture.width(120).height(120),likes");
            request.setParameters(params);
            // Returns at once; the profile callback runs later.
            request.executeAsync();
        }
    }
}
