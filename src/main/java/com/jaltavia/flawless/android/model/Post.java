package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Post extends SignedBase {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * The timestamp is taken when the object is built, not when it is sent.
     */
    public Post(String userId, String title, String image) {
        this.userId = userId;
        this.title = title;
        this.image = image;
        // Month pattern MMM is a short English month name, whatever the device locale. The time is
        // rendered in GMT.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        timestamp = df.format(new Date());
    }
}
