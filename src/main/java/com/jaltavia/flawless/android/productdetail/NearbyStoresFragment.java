/*
 * Shows stores near the device's last known location once both the location permission and a
 * Google Play services location client are available. onCreate asks for the permission and builds
 * the client, which is connected in onStart and disconnected in onStop. A load is tried from three
 * places: when the client connects, when the permission is granted, and on pull-to-refresh. Each
 * goes through loadNearbyStores(), which reads the fused last location and passes it to the
 * Location overload for the actual store lookup.
 */
package com.jaltavia.flawless.android.productdetail;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseProductFragment;

public class NearbyStoresFragment extends BaseProductFragment implements SwipeRefreshLayout.OnRefreshListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = NearbyStoresFragment.class.getSimpleName();

    View rootView;
    GoogleApiClient googleApiClient;
    Location lastLocation;

    public NearbyStoresFragment() {
    }

    public static NearbyStoresFragment newInstance() {
        return new NearbyStoresFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // make sure to request location permissions when user first opens the nearby stores screen
        requestLocationPermissions();

        // Built only once per fragment instance, so repeated onCreate calls reuse the same
        // client.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(l())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby_stores, container, false);

        // hide the available stores label on this view
        TextView availableStoresLabel = (TextView) rootView.findViewById(R.id.available_stores_textview);
        availableStoresLabel.setVisibility(View.GONE);

        // configure toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The two-argument getDrawable(int, Theme) exists only from Lollipop, so older devices
        // keep the toolbar's default navigation icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black,
                    null));
        }

        toolbar.setTitle(a(R.string.nearby_stores));

        // The cast means this fragment can only be hosted by NearbyStoresActivity; any other host
        // activity throws ClassCastException here.
        NearbyStoresActivity act = (NearbyStoresActivity) l();
        act.setSupportActionBar(toolbar);

        // Setup refresh listener which triggers new data loading
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Connecting on every start makes onConnected fire again, so stores reload each time the
        // screen returns to the foreground.
        googleApiClient.connect();
    }

    @Override
    public final void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        loadNearbyStores();
    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result is checked, so a result
        // with an empty array loads nothing.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadNearbyStores();
            }
        }
    }

    /**
     * Load nearby stores around the user's last known location
     */
    private void loadNearbyStores() {

        // Without permission nothing is requested, but the loading state is still ended.
        if (hasLocationPermissions()) {

            // The fused provider can return null when it has no cached fix, for example right
            // after location was turned on.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (lastLocation == null) {
                hideLoading();
                Toast t = Toast.makeText(l().getApplicationContext(),
                        R.string.toast_location_error, Toast.LENGTH_LONG);
                t.show();
            } else {
                // The list is bound only when a location exists, so a failed lookup leaves the
                // list as it was.
                recyclerView = (RecyclerView) rootView.findViewById(R.id.available_stores_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(l()));
                loadNearbyStores(lastLocation);
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public final void onRefresh() {
        loadNearbyStores();
    }
}
