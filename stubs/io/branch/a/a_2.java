// Stand-in for Branch's BranchUniversalObject (io.branch.a.a_2): makes a local link from the object's id and shares it through the system chooser.
package io.branch.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.b.b_2;
import io.branch.referral.b.c_2;
import io.branch.referral.d;
import io.branch.referral.f;

public class a_2 {
    private String id;

    /** Canonical identifier: the id the link is made from. */
    public a_2 a(String canonicalId) {
        id = canonicalId;
        return this;
    }

    // Title, description, image and metadata only describe Branch's hosted link preview; the
    // local link carries the id alone.
    public a_2 b(String title) {
        return this;
    }

    public a_2 c(String description) {
        return this;
    }

    public a_2 d(String imageUrl) {
        return this;
    }

    public a_2 a(String key, String value) {
        return this;
    }

    /** Reports a user action to Branch's analytics, which do nothing here. */
    public void e(String action) {
    }

    /** Makes the link and gives it to the listener on the main thread. */
    public void a(Context context, b_2 properties, final d.b_2 listener) {
        final String link = link();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(link, link == null ? new f("The object has no canonical identifier") : null);
            }
        });
    }

    /** Opens the system chooser with the message and the link, then reports the share. */
    public void a(Activity activity, b_2 properties, c_2 style, d.c_2 listener) {
        String link = link();
        if (link == null) {
            listener.a(null, null, new f("The object has no canonical identifier"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, style.messageTitle)
                .putExtra(Intent.EXTRA_TEXT, style.messageBody + "\n" + link);
        listener.a();
        activity.startActivity(Intent.createChooser(send, style.sheetTitle));
        listener.a(style.sheetTitle, link, null);
        listener.b();
    }

    private String link() {
        return id == null ? null : "flawless://product/" + Uri.encode(id);
    }
}
