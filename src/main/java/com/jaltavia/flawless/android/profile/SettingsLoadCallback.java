/*
 * Receives the settings load started by ProfileFragment.loadUserSettings. It sets response.user as
 * the account of the fragment's current profile, then saves that profile through the presenter. It
 * skips this if either the profile or the response is null, and only shows errors.
 */
package com.jaltavia.flawless.android.profile;

import com.jaltavia.flawless.android.model2.UserResponse;
import com.jaltavia.flawless.android.network.ApiClient;
import com.jaltavia.flawless.android.network.ApiCalls;

/**
 * Callback that receives the user's settings loaded from the server.
 */
final class SettingsLoadCallback implements ApiCalls.SettingsCallback {
    final ProfileFragment fragment;

    SettingsLoadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSettingsLoaded(UserResponse response) {
        if (fragment.userProfile != null && response != null) {
            fragment.userProfile.account = response.user;
            fragment.presenter.saveProfile(fragment.userProfile);
        }
    }


    @Override
    public final void onError(Throwable e) {
        ApiClient.showError(fragment.l(), e);
    }
}
