/*
 * Saves the push token whenever Firebase refreshes it, storing it through MediaUtils under
 * "PUSH_TOKEN" and setting "REGISTERED_PUSH_TOKEN" to false. onDestroy does nothing beyond the
 * superclass.
 */
package com.jaltavia.flawless.android.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jaltavia.flawless.android.helpers2.MediaUtils;

public class FlawlessFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = FlawlessFirebaseInstanceIdService.class
            .getSimpleName();

    @Override
    public final void onTokenRefresh() {
        // getToken can return null; then nothing is written, and the previously stored token and
        // flag stay as they were.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Store the new token and mark it as not yet registered
        if (refreshedToken != null) {
            MediaUtils.putPreferenceString(getApplicationContext(), "PUSH_TOKEN", refreshedToken);
            MediaUtils.putPreferenceBoolean(getApplicationContext(), "REGISTERED_PUSH_TOKEN", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
