/*
 * After an image upload, copies the returned image URL and background image onto the cached
 * profile and stores it back through saveProfile. It then broadcasts PHOTO_UPLOADED true, while a
 * failure broadcasts false.
 */
package com.jaltavia.flawless.android.controller;

import android.content.Context;

import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.model2.ImageResponse;

import rx.SingleSubscriber;

public final class UploadProfileSubscriber extends SingleSubscriber<ImageResponse> {
    final PhotoController controller;
    final Context context;

    public UploadProfileSubscriber(PhotoController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final void onSuccess(ImageResponse result) {
        // A null response skips the profile update but still broadcasts success.
        if (result != null) {
            // Reads the one profile kept by saveProfile; saving it back goes through
            // clear-then-save, so only the updated copy remains.
            ProfileSummary profile = this.controller.profileStore.getProfile();
            profile.image = result.imgUrl;
            profile.backgroundImage = result.userBackgroundImage;
            this.controller.saveProfile(profile);
        }
        BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, true);
    }

    @Override
    public final void onError(Throwable error) {
        BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, false);
    }
}
