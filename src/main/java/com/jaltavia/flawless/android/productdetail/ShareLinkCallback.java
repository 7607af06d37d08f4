/*
 * Receives the result of Branch short-link creation and, when there is no error, shows the Branch
 * share sheet for the product. The sheet gets a subject naming the product, copy-link and
 * more-options entries with icons, five preferred channels, full-width layout and a sharing title.
 * Responses from the sheet go to BranchShareCallback, which reports the share. On error it only
 * logs the message under the fragment's tag, so no sheet appears.
 */
package com.jaltavia.flawless.android.productdetail;

import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jaltavia.flawless.android.R;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

final class ShareLinkCallback implements Branch.BranchLinkCreateListener {
    final ProductDetailFragment fragment;
    final BranchUniversalObject linkBuilder;
    final LinkProperties linkParams;

    ShareLinkCallback(ProductDetailFragment productDetailFragment, BranchUniversalObject builder,
            LinkProperties params) {
        fragment = productDetailFragment;
        linkBuilder = builder;
        linkParams = params;
    }

    @Override
    public void onLinkCreate(String url, BranchError error) {
        if (error == null) {
            // The builder and link properties kept from ShareClickListener are handed back to
            // showShareSheet, so the sheet shares the link built there.
            linkBuilder.showShareSheet(fragment.l(),
                    linkParams,
                    new ShareSheetStyle(fragment.l(),
                            "",
                            fragment.a(R.string.share_subject,
                                    fragment.product.productName))
                            .setCopyUrlStyle(ContextCompat.getDrawable(fragment.l(),
                                    R.drawable.ic_content_copy_accent),
                                    fragment.a(R.string.share_copy_link),
                                    fragment.a(R.string.share_copy_link_clipboard))
                            .setMoreOptionStyle(ContextCompat.getDrawable(fragment.l(),
                                    R.drawable.ic_more_horiz_accent),
                                    fragment.a(R.string.share_show_more))
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.GMAIL)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                            .addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
                            .setAsFullWidthStyle(true)
                            .setSharingTitle(fragment.a(R.string.share_title)),
                    new BranchShareCallback(fragment));
        } else {
            // Only the error's message is logged; the user gets no feedback.
            Log.e(ProductDetailFragment.TAG, "Error creating share link: " + error.getMessage());
        }
    }

}
