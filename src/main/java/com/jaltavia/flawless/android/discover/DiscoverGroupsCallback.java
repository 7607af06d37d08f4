/*
 * Receives the outcome of a discover groups request for a DiscoverSectionFragment, and both paths
 * hide the loading state first. Loaded groups go to showGroups. A NullPointerException or
 * HttpException reveals the empty view, and any other error goes to the API client's showError.
 */
package com.jaltavia.flawless.android.discover;

import android.view.View;

import com.jaltavia.flawless.android.model2.GroupsResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import retrofit2.adapter.rxjava.HttpException;

final class DiscoverGroupsCallback implements ApiCalls.GroupsCallback {
    final DiscoverSectionFragment discoverSectionFragment;

    DiscoverGroupsCallback(DiscoverSectionFragment fragment) {
        discoverSectionFragment = fragment;
    }

    @Override public void onGroupsLoaded(GroupsResponse response) {
        discoverSectionFragment.hideLoading();
        discoverSectionFragment.showGroups(response.groups);
    }

    @Override public void onGroupsError(Throwable e) {
        discoverSectionFragment.hideLoading();
        if (e instanceof NullPointerException || e instanceof HttpException) {
            discoverSectionFragment.noResultsLayout.setVisibility(View.VISIBLE);
        } else {
            discoverSectionFragment.apiClient.showError(discoverSectionFragment.l(), e);
        }
    }
}
