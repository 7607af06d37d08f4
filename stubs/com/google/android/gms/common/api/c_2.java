// Stand-in for Play services' GoogleApiClient under its short name (common.api.c_2): connecting always succeeds and is reported to the callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final Context context;
    private final List<b_2> callbacks;
    private boolean connected;

    c_2(Context context, List<b_2> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** Connect: reports connected to every callback on the main thread. */
    public void a() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    for (b_2 callback : callbacks) {
                        callback.a_((android.os.Bundle) null);
                    }
                }
            }
        });
    }

    /** Disconnect. */
    public void b() {
        connected = false;
    }

    /** The context of a connected client, for the APIs to work with. */
    public Context connectedContext() {
        if (!connected) {
            throw new IllegalStateException("The client is not connected yet");
        }
        return context;
    }

    public interface b_2 {
        /** Connected. */
        void a_(android.os.Bundle connectionHint);

        /** Connection suspended. */
        void a_(int cause);
    }

    public interface c_3 {
        /** Connection failed. */
        void a(com.google.android.gms.common.a_2 result);
    }

    public static class a_2 {
        private final Context context;
        private final List<b_2> callbacks = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 callback) {
            callbacks.add(callback);
            return this;
        }

        /** Failure listener: connecting never fails here. */
        public a_2 a(c_3 listener) {
            return this;
        }

        /** Every API works over the one connection, so nothing is set up per API. */
        public a_2 a(Api api) {
            return this;
        }

        public c_2 b() {
            return new c_2(context, callbacks);
        }
    }
}
