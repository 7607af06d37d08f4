/*
 * Fetches photo lists from the API on the io scheduler and delivers them on the Android main
 * thread. Each list is mirrored into a local PhotoCache tagged by rank: 0 for getUserMatches
 * results and 1 for getUserPhotos results. getPhotosByType reads those ranks back, and saveProfile
 * keeps one profile in a UserCache. PhotoUploadSubscriber and UploadProfileSubscriber reach into
 * photoStore and profileStore through this controller, so both stores are state shared with them.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.db.PhotoCache;
import com.jaltavia.flawless.android.db.DeleteByIdTransaction;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.db.UserCache;
import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.PageRequest;
import com.jaltavia.flawless.android.model2.PhotoListResponse;
import com.jaltavia.flawless.android.network.ApiCalls;
import com.jaltavia.flawless.android.network.ApiClient;

import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoController {
    static final String tag = PhotoController.class.getSimpleName();
    public final ApiClient apiClient;
    public UserCache profileStore;
    public PhotoCache photoStore;

    public PhotoController(ApiClient client) {
        this.apiClient = client;
        this.profileStore = new UserCache();
        this.photoStore = new PhotoCache();
    }

    /**
     * Returns the Subscription so the caller can unsubscribe, after which neither onSuccess nor
     * onError runs.
     */
    public final Subscription loadUserMatches(PageRequest request, ApiCalls.PhotosCallback callback) {
        return this.apiClient.api
                .getUserMatches(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<PhotoListResponse>() {
                    @Override
                    public final void onSuccess(PhotoListResponse response) {
                        // A null items list skips the cache entirely, but the callback still
                        // receives the response.
                        if (response.items != null) {
                            // debug text, built but not logged
                            new StringBuilder("getUserMatches() Got num photos = ").append(response.items.size());
                            for (Look photo : response.items) {
                                // Rank is set before saveAll so each cached match lands under
                                // position 0, the value getPhotosByType(0) queries.
                                photo.rank = 0;
                                // A reload replaces the cached copy instead of adding a second one.
                                RealmHelper.executeTransaction(new DeleteByIdTransaction(photoStore, photo.id));
                            }
                            // Runs only after every per-id delete, so saved rows replace earlier
                            // copies; three items mean three delete transactions, then one batch
                            // save.
                            photoStore.saveAll(response.items);
                        }

                        // The callback runs after caching, so a listener that calls
                        // getPhotosByType already sees the new rows.
                        if (callback != null) {
                            callback.onPhotosLoaded(response);
                        }
                    }

                    @Override
                    public final void onError(Throwable error) {
                        // Errors leave the cache untouched and only reach the optional callback.
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Same flow as loadUserMatches, but rows are tagged rank 1, the rank getPhotosByType returns
     * for every type other than 0.
     */
    public final Subscription loadUserPhotos(BaseUserRequest request, ApiCalls.PhotosCallback callback) {
        return this.apiClient.api
                .getUserPhotos(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<PhotoListResponse>() {
                    @Override
                    public final void onSuccess(PhotoListResponse response) {
                        if (response.items != null) {
                            for (Look photo : response.items) {
                                photo.rank = 1;
                                // A reload replaces the cached copy instead of adding a second one.
                                RealmHelper.executeTransaction(new DeleteByIdTransaction(photoStore, photo.id));
                            }
                            photoStore.saveAll(response.items);
                        }

                        if (callback != null) {
                            callback.onPhotosLoaded(response);
                        }
                    }

                    @Override
                    public final void onError(Throwable error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Replaces the one profile kept in the UserCache held as profileStore, which is read back with
     * find-first.
     */
    public final void saveProfile(ProfileSummary profile) {
        // Clear must come before save; in the other order the new profile would be wiped.
        this.profileStore.clearAll();
        this.profileStore.save(profile);
    }

    /**
     * Any type other than 0 queries rank 1. The store keeps rank in its position column and
     * createTime, the order, in its price column.
     */
    public final List<Look> getPhotosByType(int type) {
        // Example: getPhotosByType(2) and getPhotosByType(-1) both return the same rank-1 list as
        // getPhotosByType(1).
        if (type == 0) {
            return this.photoStore.queryList("position", 0, "price");
        } else {
            return this.photoStore.queryList("position", 1, "price");
        }
    }
}
