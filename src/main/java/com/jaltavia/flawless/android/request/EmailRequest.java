/*
 * Signed request whose only own field is the email address, sent under the key email, with no
 * user_id.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.SignedBase;

public final class EmailRequest extends SignedBase {

    @SerializedName("email")
    String emailAddress;

    public EmailRequest(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
