/*
 * Handles a tap on the notify-me button of the not-available view. It sends the user id, last
 * location and city label to notifyMe on an IO thread and passes the reply to NotifyMeSubscriber
 * along with the views that subscriber should update.
 */
package com.jaltavia.flawless.android.city;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.request.CityLocationRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class NotifyMeClickListener implements View.OnClickListener {
    final MyCityFragment fragment;
    final TextView confirmText;
    final Button notifyButton;

    NotifyMeClickListener(MyCityFragment fragment, TextView confirmText, Button notifyButton) {
        this.fragment = fragment;
        this.confirmText = confirmText;
        this.notifyButton = notifyButton;
    }

    @Override
    public final void onClick(View v) {
        String userId = MediaUtils.getPreferenceString(fragment.l(), "USER_ID");
        // currentCity may be null when geocoding found nothing, and it is sent as it is; each tap
        // sends a new request until a successful reply hides the button.
        fragment.addSubscription(fragment.apiClient.api.notifyMe(new CityLocationRequest(userId,fragment.lastLocation, fragment.currentCity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NotifyMeSubscriber(this.fragment, this.confirmText, this.notifyButton)));
    }
}
