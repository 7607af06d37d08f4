/*
 * Confirms a notify-me request by showing the confirmation text and removing the button, but only
 * when the reply reports success.
 */
package com.jaltavia.flawless.android.city;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavia.flawless.android.model2.BaseResponse;

import rx.Observer;

final class NotifyMeSubscriber implements Observer {
    final MyCityFragment fragment;
    final TextView confirmText;
    final Button notifyButton;

    NotifyMeSubscriber(MyCityFragment fragment, TextView confirmText, Button notifyButton) {
        this.fragment = fragment;
        this.confirmText = confirmText;
        this.notifyButton = notifyButton;
    }

    @Override
    public final void onNext(Object o) {
        BaseResponse response = (BaseResponse) o;
        // A failed reply or an error leaves the button visible, so the user can tap again.
        if (response.success) {
            // A non-empty server message replaces the confirmation text; an empty one leaves the
            // layout's own text in place.
            if (!response.message.isEmpty()) {
                this.confirmText.setText(response.message);
            }
            this.confirmText.setVisibility(View.VISIBLE);
            this.notifyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCompleted() { }

    @Override
    public final void onError(Throwable e) { }
}
