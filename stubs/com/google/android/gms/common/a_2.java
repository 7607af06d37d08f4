// Stand-in for Play services' ConnectionResult under its short name (common.a_2); connecting never fails here.
package com.google.android.gms.common;

public class a_2 {
}
