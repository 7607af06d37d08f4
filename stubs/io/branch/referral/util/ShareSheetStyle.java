// Stand-in for Branch's ShareSheetStyle: the message and title of the share sheet.
package io.branch.referral.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.branch.referral.SharingHelper;

public class ShareSheetStyle {
    public final String messageTitle;
    public final String messageBody;
    public String sheetTitle;

    public ShareSheetStyle(Context context, String messageTitle, String messageBody) {
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    // The copy-link and more-options rows and the preferred targets arrange Branch's own sheet;
    // the system chooser offers every target itself.
    public ShareSheetStyle setCopyUrlStyle(Drawable icon, String label, String copiedMessage) {
        return this;
    }

    public ShareSheetStyle setMoreOptionStyle(Drawable icon, String label) {
        return this;
    }

    public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH target) {
        return this;
    }

    /** Full-width style of Branch's own sheet. */
    public ShareSheetStyle setAsFullWidthStyle(boolean fullWidth) {
        return this;
    }

    public ShareSheetStyle setSharingTitle(String title) {
        sheetTitle = title;
        return this;
    }
}
