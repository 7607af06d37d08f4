/*
 * Saves a preference flag once sendPushToken reports success, so MyMuaSubscriber stops sending the
 * token; a failed reply leaves the flag unset so a later reply tries again.
 */
package com.jaltavia.flawless.android.city;

import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

final class PushTokenSavedListener implements ApiCalls.SuccessCallback {
    final MyCityFragment fragment;

    PushTokenSavedListener(MyCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(BaseResponse response) {
        if (response.success) {
            MediaUtils.putPreferenceBoolean(this.fragment.l(), "REGISTERED_PUSH_TOKEN", true);
        }
    }
}
