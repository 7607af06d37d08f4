// Stand-in for Play services' fused location provider: the newest last-known location of the framework's GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** Needs the location permission; returns null when no provider knows a location. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.connectedContext().getSystemService(Context.LOCATION_SERVICE);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null || network == null) {
            return gps != null ? gps : network;
        }
        // Newer of the two framework fixes, ties to GPS; Play services returns its own fused fix
        // instead.
        return gps.getTime() >= network.getTime() ? gps : network;
    }
}
