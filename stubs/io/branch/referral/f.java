// Stand-in for Branch's BranchError (io.branch.referral.f).
package io.branch.referral;

public class f {
    private final String message;

    public f(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
