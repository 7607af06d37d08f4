/*
 * Turns the outcome of an upload that returns an ImageResponse into a PHOTO_UPLOADED broadcast:
 * true on success, false on error. It ignores the response contents and touches no cache.
 */
package com.jaltavia.flawless.android.controller;

import android.content.Context;

import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.model2.ImageResponse;

import rx.SingleSubscriber;

public final class UploadCompleteSubscriber extends SingleSubscriber<ImageResponse> {
    final PhotoController controller;
    final Context context;

    public UploadCompleteSubscriber(PhotoController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final void onSuccess(ImageResponse response) {
        // Receivers learn only that the upload finished, not the returned image URL.
        BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, true);
    }

    @Override
    public final void onError(Throwable error) {
        BroadcastType.sendBroadcast(this.context, BroadcastType.PHOTO_UPLOADED, false);
    }
}
