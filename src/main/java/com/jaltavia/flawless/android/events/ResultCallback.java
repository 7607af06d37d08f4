/*
 * Receiver for a sync event, told its type and whether the work completed.
 */
package com.jaltavia.flawless.android.events;

/**
 * Receives the sync broadcasts a screen registered for.
 */
public interface ResultCallback {
    void onResult(BroadcastType type, boolean isComplete);
}
