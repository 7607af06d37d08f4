// Stand-in for Branch's ShareSheetStyle (io.branch.referral.b.c_2): the message and title of the share sheet.
package io.branch.referral.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.branch.referral.ag;

public class c_2 {
    public final String messageTitle;
    public final String messageBody;
    public String sheetTitle;

    public c_2(Context context, String messageTitle, String messageBody) {
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    // The copy-link and more-options rows and the preferred targets arrange Branch's own sheet;
    // the system chooser offers every target itself.
    public c_2 a(Drawable icon, String label, String copiedMessage) {
        return this;
    }

    public c_2 a(Drawable icon, String label) {
        return this;
    }

    public c_2 a(ag.a_2 target) {
        return this;
    }

    /** Full-width style of Branch's own sheet. */
    public c_2 a() {
        return this;
    }

    public c_2 a(String title) {
        sheetTitle = title;
        return this;
    }
}
