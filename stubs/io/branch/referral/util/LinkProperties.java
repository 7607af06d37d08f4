// Stand-in for Branch's LinkProperties; they tune Branch's hosted links only, so the local link ignores them.
package io.branch.referral.util;

public class LinkProperties {
    /** Feature name for Branch's analytics. */
    public LinkProperties setFeature(String feature) {
        return this;
    }

    /** Control parameter of the hosted link. */
    public LinkProperties addControlParameter(String key, String value) {
        return this;
    }
}
