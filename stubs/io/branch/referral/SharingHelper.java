// Stand-in for Branch's SharingHelper with its share targets SHARE_WITH.
package io.branch.referral;

public final class SharingHelper {
    private SharingHelper() {
    }

    public enum SHARE_WITH {
        /**
         * Branch's enum lists more targets than these five.
         */
        FACEBOOK, EMAIL, GMAIL, MESSAGE, TWITTER
    }
}
