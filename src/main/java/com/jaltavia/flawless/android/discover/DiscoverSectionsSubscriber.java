package com.jaltavia.flawless.android.discover;

import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.model2.Magazine;

import rx.Observer;

final class DiscoverSectionsSubscriber implements Observer<Magazine> {
    final DiscoverFragment discoverFragment;

    DiscoverSectionsSubscriber(DiscoverFragment fragment) {
        discoverFragment = fragment;
    }

    @Override public void onCompleted() {
        // do nothing
    }

    /**
     * Errors are ignored. The screen keeps the cached tabs, or shows none if there were none.
     */
    @Override public void onError(Throwable e) {
    }

    @Override public void onNext(Magazine magazine) {
            discoverFragment.discoverSections = magazine;
            // Saved before populateTabs because the section pages read their data from the store,
            // not from this object. It replaces the copy saved before, as pages read the first one.
            RealmHelper.deleteAll(Magazine.class, discoverFragment.realm);
            RealmHelper.saveObject(discoverFragment.discoverSections, discoverFragment.realm);
            discoverFragment.populateTabs();
    }
}
