package com.jaltavia.flawless.android.profile;

import com.jaltavia.flawless.android.network.ApiClient;
import com.jaltavia.flawless.android.network.ApiCalls;

/**
 * Callback for the result of updating the user's settings.
 */
final class UpdateSettingsCallback implements ApiCalls.CompletionCallback {
    final ProfileFragment fragment;

    UpdateSettingsCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The profile asked for when the screen resumed may have been read before this update, so it
     * is asked for again.
     */
    @Override
    public final void onComplete() {
        fragment.loadUserProfile();
    }


    @Override
    public final void onError(final Throwable e) {
        ApiClient.showError(fragment.l(), e);
    }
}
