/*
 * Handles the single reply to a photo delete request. On success it deletes the look's row from
 * the controller's photoStore in a Realm transaction, then passes the reply to the optional
 * callback. On error it only forwards the error.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.db.DeleteByIdTransaction;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import rx.SingleSubscriber;

public final class DeletePhotoSubscriber extends SingleSubscriber<BaseResponse> {
    final PhotoController controller;
    final Look look;
    /**
     * May be null, in which case both outcomes finish without telling anyone.
     */
    final ApiCalls.StatusCallback callback;

    public DeletePhotoSubscriber(PhotoController controller, Look look, ApiCalls.StatusCallback callback) {
        this.controller = controller;
        this.look = look;
        this.callback = callback;
    }

    /**
     * Runs whatever result.success holds; the reply is not inspected before the transaction.
     */
    @Override
    public final void onSuccess(BaseResponse result) {
        // The id is read from the look given at construction, when the call succeeds.
        // The transaction runs before the callback is told, so the caller sees its effect already
        // applied.
        RealmHelper.executeTransaction(new DeleteByIdTransaction(this.controller.photoStore, this.look.id));
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    /**
     * A failed request deletes nothing locally, so the stored look remains and only the callback
     * hears of the error.
     */
    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
