/*
 * Handles a photo upload reply. It takes the first returned Look, marks it rank 1 so it shows
 * among getPhotosByType(1) results, and saves it into the controller's shared PhotoCache. It then
 * broadcasts PHOTO_UPLOADED with true, while a failure broadcasts it with false.
 */
package com.jaltavia.flawless.android.controller;

import android.content.Context;

import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.model2.PhotoListResponse;

import rx.SingleSubscriber;

public final class PhotoUploadSubscriber extends SingleSubscriber<PhotoListResponse> {
    final PhotoController controller;
    final Context context;

    public PhotoUploadSubscriber(PhotoController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final void onSuccess(PhotoListResponse result) {
        // Only the first item is used; a null list or a null first element ends the call with no
        // broadcast at all.
        if (result.items != null) {
            final Look photo = result.items.get(0);
            if (photo != null) {
                photo.rank = 1;
                // debug text, built but not logged
                new StringBuilder("Photo size before insertion = ").append(controller.getPhotosByType(1).size());
                // No delete by id runs first here, unlike the load methods, so the photo is added
                // as it arrives.
                controller.photoStore.save(photo);
                new StringBuilder("Photo size after insertion = ").append(controller.getPhotosByType(1).size());
                BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, true);
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        // debug text, built but not logged
        new StringBuilder("uploadUserPhoto onError() ").append(error.getMessage());
        BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, false);
    }
}
