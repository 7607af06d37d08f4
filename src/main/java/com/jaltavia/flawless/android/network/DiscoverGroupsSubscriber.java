/*
 * Forwards the one result of a Single<GroupsResponse>, such as getDiscoverGroups, to an
 * ApiCalls.GroupsCallback. Success goes to onGroupsLoaded and a failure goes to onGroupsError with
 * its Throwable; a null callback receives nothing.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.model2.GroupsResponse;

import rx.SingleSubscriber;

public final class DiscoverGroupsSubscriber extends SingleSubscriber<GroupsResponse> {
    final ApiCalls apiCalls;
    final ApiCalls.GroupsCallback callback;

    public DiscoverGroupsSubscriber(
            final ApiCalls apiCalls,
            final ApiCalls.GroupsCallback callback) {

        this.apiCalls = apiCalls;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final GroupsResponse groups) {
        if (callback != null) {
            callback.onGroupsLoaded(groups);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onGroupsError(e);
        }
    }
}
