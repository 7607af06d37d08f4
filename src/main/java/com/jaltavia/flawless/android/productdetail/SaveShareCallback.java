/*
 * Completion callback for the save-share request sent by BranchShareCallback; on completion it
 * reloads the product without the spinner so the counts are bound again.
 */
package com.jaltavia.flawless.android.productdetail;

import com.jaltavia.flawless.android.controller.BaseController.CompletionCallback;

final class SaveShareCallback implements CompletionCallback {
    final ProductDetailFragment fragment;

    SaveShareCallback(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public void onComplete() {
        fragment.loadProduct(false);
    }

}
