// Stand-in for Play services' LocationServices under its real name; the same API and provider as location.e.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = e.a;
    public static final FusedLocationProviderApi FusedLocationApi = e.b;

    private LocationServices() {
    }
}
