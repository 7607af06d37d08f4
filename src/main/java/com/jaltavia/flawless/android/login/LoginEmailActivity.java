/*
 * Signs a user in with email and password. Both fields are checked by the inherited validators,
 * and only when both pass is a login request sent through the application's shared API client. The
 * typed credentials are kept in the inherited currentUser. The server reply fills in the name and
 * image before handleLoginResult takes over. Failed validation shows a generic toast, while
 * network or server errors go to the shared error display.
 */
package com.jaltavia.flawless.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Toast;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model.LoginRequest;
import com.jaltavia.flawless.android.model.UserProfile;
import com.jaltavia.flawless.android.model2.ProfileResponse;
import com.jaltavia.flawless.android.network.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginEmailActivity extends BaseActivity {

    private static final String TAG = LoginEmailActivity.class.getSimpleName();

    private ApiClient networkClient;

    private TextInputEditText emailEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application object rather than the inherited apiClient field. It must be
        // set here before onLoginPressed can run.
        networkClient = ((FlawlessApplication) getApplication()).apiClient;
        setContentView(R.layout.activity_login_email);

        emailEditText = (TextInputEditText) findViewById(R.id.loginEmailTextView);
        passwordEditText = (TextInputEditText) findViewById(R.id.loginPasswordTextView);
    }

    /**
     * Opens registration on top of this screen, which stays in the back stack.
     */
    public void onSignUpPressed(final View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void onLoginPressed(final View view) {

        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Both validators are called into separate variables, so validatePassword still runs when
        // the email fails; a short-circuit && would skip it.
        boolean isEmailValid = validateEmail(emailEditText, email);
        boolean isPasswordValid = validatePassword(passwordEditText, password);

        if (isEmailValid && isPasswordValid) {
            // Each attempt starts a fresh profile, so the reply handler fills in the credentials
            // of this attempt and not an earlier one.
            currentUser = new UserProfile();
            currentUser.email = email;
            currentUser.password = password;

            addSubscription(
                    networkClient.api.loginEmail(new LoginRequest(email, password))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ProfileResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Uses the application context, so the error display does not
                                    // depend on this activity.
                                    ApiClient.showError(getApplicationContext(), e);
                                }

                                @Override
                                public void onNext(ProfileResponse response) {
                                    // Only the name and image come from the reply; the email and
                                    // password stay as typed.
                                    currentUser.firstName   = response.firstName;
                                    currentUser.lastName    = response.lastName;
                                    currentUser.note        = response.userImage;
                                    handleLoginResult(response);
                                }
                            })
            );
        } else {
            Toast.makeText(this, getString(R.string.error_incorrect_input), Toast.LENGTH_LONG).show();
        }
    }

    public void onForgotPwdPressed(final View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }
}
