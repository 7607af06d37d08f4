// Stand-in for Branch's LinkProperties (io.branch.referral.b.b_2); they tune Branch's hosted links only, so the local link ignores them.
package io.branch.referral.b;

public class b_2 {
    /** Feature name for Branch's analytics. */
    public b_2 a(String feature) {
        return this;
    }

    /** Control parameter of the hosted link. */
    public b_2 a(String key, String value) {
        return this;
    }
}
