package com.jaltavia.flawless.android.productdetail;

import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jaltavia.flawless.android.R;

import io.branch.referral.ag;
import io.branch.referral.d;
import io.branch.referral.f;

/**
 * Receives the outcome of link creation. On success it opens the share sheet and reports to
 * BranchShareCallback; on error it only logs.
 */
final class ShareLinkCallback implements d.b_2 {
    final ProductDetailFragment fragment;
    final io.branch.a.a_2 linkBuilder;
    final io.branch.referral.b.b_2 linkParams;

    ShareLinkCallback(ProductDetailFragment productDetailFragment, io.branch.a.a_2 builder,
            io.branch.referral.b.b_2 params) {
        fragment = productDetailFragment;
        linkBuilder = builder;
        linkParams = params;
    }

    @Override
    public void a(String url, f error) {
        // url is not used. The sheet offers copy link, show more, Facebook, email, Gmail, message
        // and Twitter.
        if (error == null) {
            linkBuilder.a(fragment.l(),
                    linkParams,
                    new io.branch.referral.b.c_2(fragment.l(),
                            "",
                            fragment.a(R.string.share_subject,
                                    fragment.product.productName))
                            .a(ContextCompat.getDrawable(fragment.l(),
                                    R.drawable.ic_content_copy_accent),
                                    fragment.a(R.string.share_copy_link),
                                    fragment.a(R.string.share_copy_link_clipboard))
                            .a(ContextCompat.getDrawable(fragment.l(),
                                    R.drawable.ic_more_horiz_accent),
                                    fragment.a(R.string.share_show_more))
                            .a(ag.a_2.FACEBOOK)
                            .a(ag.a_2.EMAIL)
                            .a(ag.a_2.GMAIL)
                            .a(ag.a_2.MESSAGE)
                            .a(ag.a_2.TWITTER)
                            .a()
                            .a(fragment.a(R.string.share_title)),
                    new BranchShareCallback(fragment));
        } else {
            Log.e(ProductDetailFragment.TAG, "Error creating share link: " + error.a());
        }
    }

}
