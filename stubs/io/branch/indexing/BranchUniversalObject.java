// Stand-in for Branch's BranchUniversalObject: makes a local link from the object's id and shares it through the system chooser.
package io.branch.indexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

public class BranchUniversalObject {
    private String id;

    /** Canonical identifier: the id the link is made from. */
    public BranchUniversalObject setCanonicalIdentifier(String canonicalId) {
        id = canonicalId;
        return this;
    }

    // Title, description, image and metadata only describe Branch's hosted link preview; the
    // local link carries the id alone.
    public BranchUniversalObject setTitle(String title) {
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        return this;
    }

    /** Reports a user action to Branch's analytics, which do nothing here. */
    public void userCompletedAction(String action) {
    }

    /** Makes the link and gives it to the listener on the main thread. */
    public void generateShortUrl(Context context, LinkProperties properties, final Branch.BranchLinkCreateListener listener) {
        final String link = link();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLinkCreate(link, link == null ? new BranchError("The object has no canonical identifier") : null);
            }
        });
    }

    /** Opens the system chooser with the message and the link, then reports the share. */
    public void showShareSheet(Activity activity, LinkProperties properties, ShareSheetStyle style,
            Branch.BranchLinkShareListener listener) {
        String link = link();
        if (link == null) {
            listener.onLinkShareResponse(null, null, new BranchError("The object has no canonical identifier"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, style.messageTitle)
                .putExtra(Intent.EXTRA_TEXT, style.messageBody + "\n" + link);
        listener.onShareLinkDialogLaunched();
        activity.startActivity(Intent.createChooser(send, style.sheetTitle));
        // Reported as soon as the chooser starts, with the sheet title as the channel, and
        // onChannelSelected is never called; Branch reports these only after the user picks a
        // target.
        listener.onLinkShareResponse(link, style.sheetTitle, null);
        listener.onShareLinkDialogDismissed();
    }

    private String link() {
        return id == null ? null : "flawless://product/" + Uri.encode(id);
    }
}
