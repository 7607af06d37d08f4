/*
 * Null-safe emptiness check: a null collection counts as empty, so isNotEmpty returns false for
 * it.
 */
package com.jaltavia.flawless.android.helpers2;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
