// Stand-in for Play services' LocationServices under its short name (location.e): a is the API, b the fused provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class e {
    public static final Api a = new Api("LocationServices.API");
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();

    private e() {
    }
}
