/*
 * Hands a UserResponse or an error to an ApiCalls.SettingsCallback unchanged; nothing is cached,
 * so the caller decides what to keep.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.model2.UserResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import rx.SingleSubscriber;

public final class SettingsSubscriber extends SingleSubscriber<UserResponse> {
    final PhotoController controller;
    final ApiCalls.SettingsCallback callback;

    public SettingsSubscriber(PhotoController controller, ApiCalls.SettingsCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(UserResponse response) {
        // A null callback turns both the success and the error path into no-ops.
        if (this.callback != null) {
            this.callback.onSettingsLoaded(response);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
