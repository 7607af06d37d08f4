// Stand-in for FirebaseInstanceId: the push token, made once per process and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Never null here, unlike Firebase, whose token may still be null.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
