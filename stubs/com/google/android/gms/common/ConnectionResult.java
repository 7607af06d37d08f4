// Stand-in for Play services' ConnectionResult: the reason a connection failed (connecting never fails here).
package com.google.android.gms.common;

public class ConnectionResult {
}
