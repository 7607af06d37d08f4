/*
 * Gson mapping of a look: its author, title, counters, image URLs in three sizes, a color palette
 * and untyped product entries.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Look {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("create_time")
    @Expose
    public String createTime;

    /**
     * likes arrives as a string while shares is an Integer, so a likes count has to be parsed
     * before it can be compared numerically.
     */
    @SerializedName("likes")
    @Expose
    public String likes;

    @SerializedName("shares")
    @Expose
    public Integer shares;

    @SerializedName("userImageUrl")
    @Expose
    public String userImageUrl;

    @SerializedName("img_url")
    @Expose
    public String imgUrl;

    @SerializedName("img_url_thumb")
    @Expose
    public String imgUrlThumb;

    @SerializedName("img_url_large")
    @Expose
    public String imgUrlLarge;

    @SerializedName("uri")
    @Expose
    public String uri;

    @SerializedName("featured")
    @Expose
    public Integer featured;

    /**
     * Has no SerializedName or Expose, so its JSON key would be rank, and a Gson built to require
     * Expose skips it, leaving the int at 0.
     */
    public int rank;

    @SerializedName("palette")
    @Expose
    public List<String> palette = null;

    @SerializedName("products")
    @Expose
    public List<Object> products = null;
}
