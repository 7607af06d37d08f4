/*
 * Realm-stored wrapper for a list of Feed sections and their published_at stamp, read from JSON by
 * Gson. The version field has no Gson annotations and is set to 1 in the constructor.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Feed;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Magazine extends RealmObject {

    @SerializedName("sections")
    @Expose
    private RealmList<Feed> sections;
    @SerializedName("published_at")
    @Expose
    private String publishedAt;
    int version;

    public Magazine() {
        setDefaults();
        // An empty RealmList means a freshly built magazine returns no sections rather than null.
        setSections(new RealmList<>());
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Invoked by the constructor, so changing the value here changes the starting version of every
     * new Magazine.
     */
    public void setDefaults() {
        this.version = 1;
    }

    public void setSections(RealmList<Feed> sections) {
        this.sections = sections;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public RealmList<Feed> getSections() {
        return sections;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

}
