/*
 * Names the app's sync events and maps each to a local broadcast action made from a fixed prefix
 * plus its enum name. sendBroadcast sends that action and fromAction reverses it over the same
 * string.
 */
package com.jaltavia.flawless.android.events;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app sync events, sent through LocalBroadcastManager with a completion flag.
 */
public enum BroadcastType {
    PROFILE_EDIT, PROFILE_UPDATED, PROFILE_TAKE_PHOTO, PHOTO_UPLOADED;

    public String getAction() {
        // Example: PHOTO_UPLOADED gives com.jaltavia.flawless.android.sync.PHOTO_UPLOADED, so
        // renaming a constant changes its action.
        return "com.jaltavia.flawless.android.sync." + name();
    }

    /**
     * Returns null for an action that belongs to no type.
     */
    public static BroadcastType fromAction(String action) {
        // A linear scan over the constants; a null action matches nothing, because equals is
        // called on the type's action.
        for (BroadcastType type : values()) {
            if (type.getAction().equals(action)) {
                return type;
            }
        }
        return null;
    }

    public static void sendBroadcast(Context context, BroadcastType type, boolean isComplete) {
        Intent intent = new Intent(type.getAction());
        intent.putExtra("com.nextraq.common.sync.extra_is_complete", isComplete);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
