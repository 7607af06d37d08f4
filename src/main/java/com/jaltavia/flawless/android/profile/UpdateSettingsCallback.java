package com.jaltavia.flawless.android.profile;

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
     * Success needs no screen change, because the profile views were refreshed before the update
     * request was sent.
     */
    @Override
    public final void onComplete() {
    }


    @Override
    public final void onError(final Throwable e) {
        new StringBuilder("updatedUserSettings error = ").append(e.getMessage());
    }
}
