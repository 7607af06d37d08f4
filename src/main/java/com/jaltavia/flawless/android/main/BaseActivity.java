/*
 * Gives every screen the application's shared ApiClient, a CompositeSubscription that is cleared
 * in onDestroy, and validators that set or clear a field's error. Sign-up sends the account on the
 * io scheduler and handles the reply on the main thread in handleLoginResult. That method stores
 * the user in preferences and opens MainActivity, reading currentUser, so subclasses must set
 * currentUser first. logout clears the stored user and restarts the task at the login screen.
 */
package com.jaltavia.flawless.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.login.LoginActivity;
import com.jaltavia.flawless.android.model.UserProfile;
import com.jaltavia.flawless.android.model2.ProfileResponse;
import com.jaltavia.flawless.android.network.ApiClient;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: the shared api client, the user being signed in, form validation,
 * and request subscriptions that end with the screen.
 */
public class BaseActivity extends AppCompatActivity {
    public ApiClient apiClient;
    /**
     * Set by subclasses; handleLoginResult dereferences it on success, so it must be non-null by
     * then.
     */
    public UserProfile currentUser;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, so subclasses can use apiClient in their own
        // onCreate once they have called super.
        apiClient = ((FlawlessApplication) getApplication()).apiClient;
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes pending requests so their replies never reach a destroyed screen, and
        // leaves the composite usable for later adds.
        subscriptions.clear();
        super.onDestroy();
    }

    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Each validator sets the field's error and returns false when the text is not acceptable.
     */
    public final boolean validateEmail(TextView field, String email) {
        // The whole string must match the email pattern; a null email fails without reaching the
        // matcher.
        return check(field, email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches(), R.string.error_invalid_email);
    }

    /**
     * A password needs at least six characters.
     */
    public final boolean validatePassword(TextView field, String password) {
        // Only the length is checked, spaces included, so six spaces pass.
        return check(field, password != null && password.length() >= 6, R.string.error_invalid_password);
    }

    public final boolean validateNotEmpty(TextView field, String text) {
        // Text is trimmed first, so blank text such as three spaces fails.
        return check(field, text != null && !text.trim().isEmpty(), R.string.error_field_required);
    }

    private boolean check(TextView field, boolean valid, int errorRes) {
        // A valid result sets the error to null, so validating again after a correction removes
        // the earlier message.
        field.setError(valid ? null : getString(errorRes));
        return valid;
    }

    /**
     * Creates the account for user and signs in with the reply.
     */
    public final void signUp(UserProfile user) {
        // The subscription is kept so onDestroy can cancel the request if the screen goes away
        // first.
        addSubscription(apiClient.api.createAccount(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileResponse>() {
                    // Does nothing, since the single reply is already handled in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures only show an error; nothing is stored and the
                        // screen stays open.
                        ApiClient.showError(BaseActivity.this, e);
                    }

                    @Override
                    public void onNext(ProfileResponse response) {
                        handleLoginResult(response);
                    }
                }));
    }

    /**
     * On success stores the signed-in user and opens the main screen, handing on the product id this
     * screen was given; otherwise shows the server's message.
     */
    public final void handleLoginResult(ProfileResponse response) {
        // A null success counts as failure instead of throwing while unboxing.
        if (Boolean.TRUE.equals(response.success)) {
            // Falls back to the first name on currentUser when the reply carries none.
            String name = response.firstName != null ? response.firstName : currentUser.firstName;
            MediaUtils.putPreferenceString(this, "USER_ID", response.userId);
            // The email is taken from currentUser, not from the reply.
            MediaUtils.putPreferenceString(this, "USER_EMAIL", currentUser.email);
            MediaUtils.putPreferenceString(this, "USER_NAME", name);
            startMainActivity(getIntent().getStringExtra("flawless.extra_product_id"));
        } else {
            Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the main screen, handing on productId when there is one, and closes this screen.
     */
    public final void startMainActivity(String productId) {
        Intent intent = new Intent(this, MainActivity.class);
        // An empty id is treated like null, so MainActivity gets no extra at all.
        if (productId != null && !productId.isEmpty()) {
            intent.putExtra("flawless.extra_product_id", productId);
        }
        startActivity(intent);
        // finish removes this screen, so Back from the main screen does not return to it.
        finish();
    }

    /**
     * Forgets the signed-in user and returns to the login screen, closing the screens above it.
     */
    public final void logout() {
        getSharedPreferences(MediaUtils.PREFERENCES, MODE_PRIVATE).edit()
                .remove("USER_ID").remove("USER_EMAIL").remove("USER_NAME").apply();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the whole task before the login screen starts, so no
        // signed-in screen stays beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
