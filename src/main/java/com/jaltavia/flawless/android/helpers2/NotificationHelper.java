/*
 * Holds the application and a NotificationManager that stays null until someone assigns it from
 * outside.
 */
package com.jaltavia.flawless.android.helpers2;

import android.app.NotificationManager;

import com.jaltavia.flawless.android.FlawlessApplication;

/**
 * Holds what showing a push notification needs; the messaging service looks the manager up once
 * and keeps it here.
 */
public final class NotificationHelper {
    public final FlawlessApplication application;
    /**
     * Not final, so it can be set after construction; readers must handle null until then.
     */
    public NotificationManager notificationManager;

    public NotificationHelper(FlawlessApplication application) {
        this.application = application;
    }
}
