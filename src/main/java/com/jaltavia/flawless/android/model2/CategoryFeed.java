/*
 * Realm-stored wrapper around a list of Topic categories and their published_at stamp, filled from
 * JSON by Gson. The version field carries no Gson annotations and is set to 1 by the constructor.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Topic;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CategoryFeed extends RealmObject {

    @SerializedName("categories")
    @Expose
    private RealmList<Topic> categories;

    @SerializedName("published_at")
    @Expose
    private String publishedAt;
    int version;

    public CategoryFeed() {
        setDefaults();
        // Starts with an empty RealmList, so a feed built here returns an empty list, not null,
        // until categories are set.
        setCategories(new RealmList<>());
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Called from the constructor, so the value here is the starting version of every new feed.
     */
    public void setDefaults() {
        this.version = 1;
    }

    public void setCategories(RealmList<Topic> categories) {
        this.categories = categories;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public RealmList<Topic> getCategories() {
        return categories;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

}
