/*
 * Collects a new account's first and last name, email, password and zip code. If every field is
 * valid, it builds the inherited currentUser from them plus the device time zone and passes it to
 * signUp. Each field is checked on every press, so a failure in an earlier field never skips the
 * later checks.
 */
package com.jaltavia.flawless.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model.UserProfile;

import java.util.TimeZone;

public class RegisterActivity extends BaseActivity {

    private TextInputEditText firstNameEditText, lastNameEditText, emailEditText, passwordEditText, zipCodeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        firstNameEditText= (TextInputEditText) findViewById(R.id.registerFirstNameTextView);
        lastNameEditText = (TextInputEditText) findViewById(R.id.registerLastNameTextView);
        emailEditText = (TextInputEditText) findViewById(R.id.registerEmailTextView);
        passwordEditText = (TextInputEditText) findViewById(R.id.registerPasswordTextView);
        zipCodeEditText = (TextInputEditText) findViewById(R.id.registerZipCodeTextView);
    }

    public void onRegisterPressed(final View view) {

        String firstname    = firstNameEditText.getText().toString();
        String lastname     = lastNameEditText.getText().toString();
        String email        = emailEditText.getText().toString();
        String password     = passwordEditText.getText().toString();
        String zipcode      = zipCodeEditText.getText().toString();

        boolean isFirstName = validateNotEmpty(firstNameEditText, firstname);
        boolean isLastName  = validateNotEmpty(lastNameEditText, lastname);
        boolean isEmail     = validateEmail(emailEditText, email);
        boolean isPassword  = validatePassword(passwordEditText, password);
        // A zip code is valid only as exactly five digits. For example, 02134 passes, while 2134
        // and 0213A fail. An empty string fails on length before isDigitsOnly is reached.
        boolean isZipCode = zipcode.length() == 5 && TextUtils.isDigitsOnly(zipcode);
        // No inherited validator is used for the zip code, so its field error is set here
        // directly.
        if (!isZipCode)
            zipCodeEditText.setError(getResources().getString(R.string.error_invalid_zip));

        if ((isFirstName) && (isLastName) && (isEmail) && (isPassword) && (isZipCode)) {
            currentUser = new UserProfile();
            currentUser.firstName   = firstname;
            currentUser.lastName    = lastname;
            currentUser.email       = email;
            currentUser.password    = password;
            // Stores the device's time zone ID string, as the Facebook path does.
            currentUser.timezone    = TimeZone.getDefault().getID();
            currentUser.zipcode     = zipcode;

            // The same signUp the Facebook path calls, here with a password and zip code instead
            // of Facebook profile data.
            signUp(currentUser);
        }
    }

    public void onSignInPressed(final View view) {
        startActivity(new Intent(this, LoginEmailActivity.class));
        // Closes registration, so going back from sign-in does not return here.
        finish();
    }
}
