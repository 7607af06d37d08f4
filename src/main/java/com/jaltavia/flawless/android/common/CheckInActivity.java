/*
 * Shows a store's picture and name, both passed in through the intent, and lets the user check in
 * there by typing a pin. Tapping the confirm button sends the saved user id and the pin as an
 * ArtistRequest to checkInAtStore. The reply arrives on the main thread; on success it closes the
 * screen, and in either case it shows the server's message as a toast.
 */
package com.jaltavia.flawless.android.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.request.ArtistRequest;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        // UI elements
        String pictureUrl = getIntent().getStringExtra("flawless.extra_picture_url");
        String storeName = getIntent().getStringExtra("flawless.store_name");

        ImageView storeImageView = (ImageView) findViewById(R.id.checkInStoreImageView);
        // Glide fetches the picture URL from the intent extra and puts it into the store image
        // view.
        Glide.with(this)
                .load(pictureUrl)
                .into(storeImageView);

        TextView storeNameTextView = (TextView) findViewById(R.id.checkInStoreTextView);
        // The store name from the intent is inserted into the formatted check_in_store_name
        // string.
        storeNameTextView.setText(getString(R.string.check_in_store_name, storeName));

        final EditText pinEditText = (EditText) findViewById(R.id.checkInPinEditTextView);

        Button doneButton = (Button) findViewById(R.id.checkInConfirmButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinEditText.getText().toString();
                // An empty pin returns before any request is built, so the tap does nothing.
                if (pin == null || pin.equals("")) {
                    return;
                }

                // The user id is read from saved preferences under the key USER_ID and sent with
                // the pin.
                String userId = MediaUtils.getPreferenceString(CheckInActivity.this, "USER_ID");

                ArtistRequest checkInRequest = new ArtistRequest(userId, pin);
                // The call is subscribed on the io scheduler and observed on the main thread, so
                // finish() and the toast run on the UI thread. The subscription is handed to
                // addSubscription from BaseActivity.
                addSubscription(apiClient.api
                        .checkInAtStore(checkInRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request only shows the error; the screen stays open so
                                // the user can try another pin.
                                apiClient.showError(getApplicationContext(), e);
                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                // Only a successful check-in closes the screen. The toast below
                                // uses the application context, so it still shows after finish().
                                if (baseResponse.success) {
                                    finish();
                                }
                                Toast.makeText(getApplicationContext(), baseResponse.message, Toast.LENGTH_LONG).show();
                            }
                        }));
            }
        });
    }

}
