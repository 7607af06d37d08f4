package com.jaltavia.flawless.android.controller;

import rx.SingleSubscriber;

public final class SaveShareSubscriber extends SingleSubscriber<Void> {
    final BaseController controller;
    final BaseController.CompletionCallback callback;

    public SaveShareSubscriber(BaseController controller, BaseController.CompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Void response) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    /**
     * On error the callback gets no call, since CompletionCallback has only onComplete.
     */
    @Override
    public final void onError(Throwable error) {}
}
