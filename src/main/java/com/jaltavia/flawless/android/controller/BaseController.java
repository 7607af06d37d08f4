/*
 * Holds the API client and a newly created ItemCache, which ProductsSubscriber clears and refills,
 * and declares CompletionCallback, the no-argument hook SaveShareSubscriber fires on success.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.db.ItemCache;
import com.jaltavia.flawless.android.network.ApiClient;

public class BaseController {
    private static final String tag = BaseController.class.getSimpleName();
    public final ApiClient apiClient;
    public ItemCache cache;

    public BaseController(ApiClient client) {
        this.apiClient = client;
        this.cache = new ItemCache();
    }

    public interface CompletionCallback {
        void onComplete();
    }
}
