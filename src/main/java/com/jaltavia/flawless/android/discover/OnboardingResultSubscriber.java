/*
 * Handles the server's reply to the onboarding answers for a DiscoverSectionFragment. Only a
 * non-null reply with success set makes the fragment show its content and reload the section.
 * Errors and completion are ignored.
 */
package com.jaltavia.flawless.android.discover;

import com.jaltavia.flawless.android.model2.BaseResponse;

import rx.Observer;

final class OnboardingResultSubscriber implements Observer<BaseResponse> {
    final DiscoverSectionFragment discoverSectionFragment;

    OnboardingResultSubscriber(DiscoverSectionFragment fragment) {
        discoverSectionFragment = fragment;
    }

    @Override public void onCompleted() {
        // do nothing
    }

    @Override public void onError(Throwable e) {
    }

    @Override public void onNext(BaseResponse response) {
        // Reload the section
        if (response != null && response.success) {
            discoverSectionFragment.showContent();
            discoverSectionFragment.loadContent();
        }
    }
}
