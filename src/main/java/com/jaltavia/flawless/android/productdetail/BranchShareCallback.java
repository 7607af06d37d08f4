/*
 * Listens to the Branch share sheet opened by ShareLinkCallback. When a link share response
 * arrives, it reports the share to the backend for the stored user and the fragment's product.
 * SaveShareCallback is the completion callback, and it reloads the product so the share count can
 * be rebound. The dialog launch, dismiss and channel-selection events have empty handlers.
 */
package com.jaltavia.flawless.android.productdetail;

import com.jaltavia.flawless.android.controller.BaseController;
import com.jaltavia.flawless.android.controller.SaveShareSubscriber;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.request.ItemRequest;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class BranchShareCallback implements Branch.BranchLinkShareListener {
    final ProductDetailFragment fragment;

    BranchShareCallback(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public void onShareLinkDialogLaunched() {
    }

    @Override
    public void onShareLinkDialogDismissed() {
    }

    @Override
    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
        // The user id is read from preferences under the key USER_ID and paired with the
        // fragment's productId to form the request.
        String userId = MediaUtils.getPreferenceString(fragment.l(), "USER_ID");
        ItemRequest request = new ItemRequest(userId, fragment.productId);

        BaseController baseController = fragment.controller;
        BaseController.CompletionCallback callback = new SaveShareCallback(fragment);
        // The request runs on the io scheduler and its result is observed on the Android main
        // thread, because completion leads to a product reload that updates views; the
        // subscription is handed to the fragment through addSubscription.
        fragment.addSubscription(baseController.apiClient.api.sendSaveShare(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveShareSubscriber(baseController, callback)));

    }

    @Override
    public void onChannelSelected(String channelName) {
    }

}
