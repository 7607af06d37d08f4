/*
 * Passes a fetched ProfileSummary or an error straight to an ApiCalls.ProfileCallback without
 * writing the profile to the controller's profileStore.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.network.ApiCalls;

import rx.SingleSubscriber;

public final class ProfileSubscriber extends SingleSubscriber<ProfileSummary> {
    final PhotoController controller;
    final ApiCalls.ProfileCallback callback;

    public ProfileSubscriber(PhotoController controller, ApiCalls.ProfileCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ProfileSummary profile) {
        // With a null callback the profile is dropped and errors are swallowed, since neither path
        // has another effect.
        if (this.callback != null) {
            this.callback.onProfileLoaded(profile);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
