package com.jaltavia.flawless.android.productdetail;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;

/**
 * Builds a share link for the product, then opens the share sheet through ShareLinkCallback.
 */
final class ShareClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    ShareClickListener(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ((AnimatedVectorDrawable) fragment.shareButton.getCompoundDrawables()[1]).start();
        String userId = MediaUtils.getPreferenceString(fragment.l(), "USER_ID");

        // The link data holds the product id, the titles, the picture URL and the user id. It also
        // holds the product id again under the share_link_param key.
        io.branch.a.a_2 linkBuilder = new io.branch.a.a_2()
                .a(fragment.productId)
                .b(fragment.a(R.string.share_title))
                .c(fragment.a(R.string.share_subject, fragment.product.productName))
                .d(fragment.picUrl)
                .a("userId", userId)
                .a(fragment.a(R.string.share_link_param), fragment.productId)
        ;
        linkBuilder.e("Share Completed");

        io.branch.referral.b.b_2 properties =
                new io.branch.referral.b.b_2().a("sharing")
                        .a("$desktop_url",
                                fragment.a(R.string.share_flawless_web_link));

        // The same builder and properties go to the callback so the share sheet is built from them
        // again.
        linkBuilder.a(fragment.l(),
                properties,
                new ShareLinkCallback(fragment, linkBuilder, properties));
    }

}
