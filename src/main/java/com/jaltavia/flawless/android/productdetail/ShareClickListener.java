/*
 * Builds a Branch link for the shown product when the share button is tapped and asks Branch for a
 * short URL. ShareLinkCallback then opens the share sheet, and BranchShareCallback reports the
 * share. The link carries the product id as canonical identifier and as metadata under a key taken
 * from a string resource, plus the user id from preferences and the fragment's picture URL as
 * image.
 */
package com.jaltavia.flawless.android.productdetail;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

final class ShareClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    ShareClickListener(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ((AnimatedVectorDrawable) fragment.shareButton.getCompoundDrawables()[1]).start();
        String userId = MediaUtils.getPreferenceString(fragment.l(), "USER_ID");

        BranchUniversalObject linkBuilder = new BranchUniversalObject()
                .setCanonicalIdentifier(fragment.productId)
                .setTitle(fragment.a(R.string.share_title))
                .setContentDescription(fragment.a(R.string.share_subject, fragment.product.productName))
                .setContentImageUrl(fragment.picUrl)
                .addContentMetadata("userId", userId)
                .addContentMetadata(fragment.a(R.string.share_link_param), fragment.productId)
        ;
        linkBuilder.userCompletedAction("Share Completed");

        // The desktop URL control parameter gives the link a page to open outside the app.
        LinkProperties properties =
                new LinkProperties().setFeature("sharing")
                        .addControlParameter("$desktop_url",
                                fragment.a(R.string.share_flawless_web_link));

        // The same builder and properties go to ShareLinkCallback, which passes them on to the
        // share sheet.
        linkBuilder.generateShortUrl(fragment.l(),
                properties,
                new ShareLinkCallback(fragment, linkBuilder, properties));
    }

}
