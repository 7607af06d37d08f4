/*
 * Lets a user ask the server for a password reset by email. The address typed into the field is
 * checked with the inherited validator, and only a valid one is sent to the forgotPassword
 * endpoint. The request runs on an I/O thread and its reply arrives on the main thread. A
 * successful reply shows the server's message and closes the screen; a transport or server error
 * goes to the shared error display.
 */
package com.jaltavia.flawless.android.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.request.EmailRequest;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.network.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseActivity {

    TextView emailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        emailTextView = (TextView) findViewById(R.id.forgotPwdEmailTextView);
    }

    /**
     * Bound from the layout as a click handler, so the view argument is unused. Invalid input
     * never reaches the network and only triggers a generic toast.
     */
    public void onSubmitPressed(final View view) {

        String email = emailTextView.getText().toString();
        if (validateEmail(emailTextView, email)) {
            // The call runs on Schedulers.io() and its callbacks come back on the main thread,
            // which the Toast and finish() in onNext require.
            addSubscription(
                    apiClient.api.forgotPassword(new EmailRequest(email))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ApiClient.showError(ForgotPasswordActivity.this, e);
                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    // Only a reply with success true shows the message and closes
                                    // the screen; any other reply leaves the screen as it was.
                                    if (baseResponse.success) {
                                        Toast.makeText(ForgotPasswordActivity.this,
                                                baseResponse.message,
                                                Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            })
            );
        } else {
            Toast.makeText(this, getString(R.string.error_incorrect_input), Toast.LENGTH_LONG).show();
        }
    }
}
