/*
 * Receives the server profile load started by ProfileFragment.loadUserProfile. A non-null profile
 * replaces the fragment's userProfile, is saved through the presenter, starts the settings load
 * and refreshes the views; a null one is ignored. On error, loading is hidden and the error shown.
 */
package com.jaltavia.flawless.android.profile;

import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.network.ApiClient;
import com.jaltavia.flawless.android.network.ApiCalls;

/**
 * Callback for when a device user's information is refreshed from the server.
 */
final class ProfileLoadCallback implements ApiCalls.ProfileCallback {
    final ProfileFragment fragment;

    ProfileLoadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProfileLoaded(ProfileSummary profile) {
        if (profile != null) {

            fragment.userProfile = profile;
            fragment.presenter.saveProfile(profile);

            // Load user's settings
            fragment.loadUserSettings();

            fragment.updateProfileViews();
        }
    }


    @Override
    public final void onError(Throwable e) {
        fragment.hideLoading();

        ApiClient.showError(fragment.l(), e);
    }
}
