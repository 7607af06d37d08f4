// Stand-in for Branch (io.branch.referral.d): the session object and its link and share-sheet listeners.
package io.branch.referral;

import android.content.Context;

public final class d {
    private static d instance;

    private d() {
    }

    /** The app-wide instance; the local links need no session, so it holds nothing. */
    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public interface b_2 {
        /** The link, or null with the error. */
        void a(String url, f error);
    }

    public interface c_2 {
        /** The share sheet was opened. */
        void a();

        /** The share sheet was closed. */
        void b();

        /** The link was handed to a target (or the error). */
        void a(String channel, String sharedLink, f error);

        /** A target was picked. */
        void a(String channel);
    }
}
