// Stand-in for the support library's LocalBroadcastManager (android.support.v4.content.LocalBroadcastManager): in-process broadcasts delivered on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    /**
     * Unlike the support library, which keeps its first instance for the whole process, a
     * different application context here replaces the manager and drops its receivers.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // One manager per application (a new test's application starts with no receivers).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int n = receivers.size() - 1; n >= 0; n--) {
            if (receivers.get(n) == receiver) {
                receivers.remove(n);
                filters.remove(n);
            }
        }
    }

    /** Posts the intent to every receiver whose filter matches it; returns whether any did. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        String type = intent.resolveTypeIfNeeded(context.getContentResolver());
        boolean sent = false;
        for (int n = 0; n < receivers.size(); n++) {
            if (filters.get(n).match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                    intent.getCategories(), "LocalBroadcastManager") >= 0) {
                final BroadcastReceiver receiver = receivers.get(n);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRegistered(receiver)) {
                            receiver.onReceive(context, intent);
                        }
                    }
                });
                sent = true;
            }
        }
        return sent;
    }

    private synchronized boolean isRegistered(BroadcastReceiver receiver) {
        return receivers.contains(receiver);
    }
}
