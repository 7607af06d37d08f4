// Stand-in for Branch: the session object and its link and share-sheet listeners.
package io.branch.referral;

import android.content.Context;

public final class Branch {
    private static Branch instance;

    private Branch() {
    }

    /** The app-wide instance; the local links need no session, so it holds nothing. */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public interface BranchLinkCreateListener {
        /** The link, or null with the error. */
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        /** The share sheet was opened. */
        void onShareLinkDialogLaunched();

        /** The share sheet was closed. */
        void onShareLinkDialogDismissed();

        /** The link was handed to a target (or the error). */
        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        /** A target was picked. */
        void onChannelSelected(String channelName);
    }
}
