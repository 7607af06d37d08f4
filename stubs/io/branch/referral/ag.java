// Stand-in for Branch's SharingHelper (io.branch.referral.ag) with its share targets ag.a_2.
package io.branch.referral;

public final class ag {
    private ag() {
    }

    public enum a_2 {
        FACEBOOK, EMAIL, GMAIL, MESSAGE, TWITTER
    }
}
