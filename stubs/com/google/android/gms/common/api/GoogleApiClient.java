// Stand-in for Play services' GoogleApiClient under its real name: the c_2 client with the real-named callbacks and builder.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient extends c_2 {
    GoogleApiClient(Context context, List<b_2> callbacks) {
        super(context, callbacks);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<b_2> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callback) {
            callbacks.add(new b_2() {
                @Override
                public void a_(Bundle connectionHint) {
                    callback.onConnected(connectionHint);
                }

                @Override
                public void a_(int cause) {
                    callback.onConnectionSuspended(cause);
                }
            });
            return this;
        }

        /** Connecting never fails here. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
