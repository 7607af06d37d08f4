/*
 * Shows the user's city screen. Each time the Google API client connects, and again when location
 * permission is granted, it reads the last fused location, reverse-geocodes a city label and posts
 * the location to getMyMUA on an IO thread, with MyMuaSubscriber building the screen from the
 * reply. The listener classes in this package read and write its package-private fields, so those
 * fields are the state shared across the screen. The client connects in onStart and disconnects in
 * onStop, so every location read happens between those two calls.
 */
package com.jaltavia.flawless.android.city;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model2.BannerResponse;
import com.jaltavia.flawless.android.request.LocationRequest;

import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCityFragment extends BaseProductFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = MyCityFragment.class.getSimpleName();
    /**
     * Set by MyMuaSubscriber from each getMyMUA reply; AppBarOffsetListener sets a collapsed title
     * only when this is non-null.
     */
    BannerResponse cityInfo;
    GoogleApiClient googleApiClient;
    /**
     * Refreshed on every city request and every swipe refresh; NotifyMeClickListener sends
     * whatever value is held here.
     */
    Location lastLocation;
    /**
     * Stays null when no Geocoder is present, no address is found or the lookup throws;
     * MyMuaSubscriber then formats its message with a generic location string.
     */
    String currentCity = null;
    ViewStub myCityNotAvailableStub;
    ViewStub availableStub;
    /**
     * Assigned only when the available view is built; AppBarOffsetListener and PaletteListener
     * dereference it.
     */
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Kept so the listener classes can find views in this layout after it is inflated.
     */
    View rootView;

    public static MyCityFragment newInstance() {
        MyCityFragment fragment = new MyCityFragment();
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestLocationPermissions();
        // The client is built once and registers this fragment for connection success and failure;
        // the LocationServices API is what the fused last-location lookup needs.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(l())
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_city, container, false);
        bindProgressBar(rootView);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with googleApiClient.disconnect() in onStop().
        googleApiClient.connect();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        requestCityUpdate();
    }

    @Override
    public final void onConnectionSuspended(int i) { }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) { }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; an empty result array, as given for an interrupted
        // request, runs nothing, and only a grant of the first permission starts the update.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCityUpdate();
            }
        }
    }

    /**
     * A null location with permission held shows an error toast; without permission it returns
     * silently. Otherwise the city label is worked out first, so it is ready for MyMuaSubscriber,
     * and only then is the request sent.
     */
    private void requestCityUpdate() {
        this.lastLocation = getLastLocation();
        if (lastLocation == null) {
            if (hasLocationPermissions()) {
                Toast.makeText(l().getApplicationContext(), R.string.toast_location_error, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                String cityName = null;
                if (Geocoder.isPresent()) {
                    Geocoder geocoder = new Geocoder(l());
                    // Only the first address is used. The city text is "locality, admin area",
                    // e.g. "Leeds, England", or the admin area alone without a locality.
                    List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                    Address address = (addresses != null && addresses.size() > 0) ? addresses.get(0) : null;
                    if (address != null) {
                        cityName = (address.getLocality() != null ? address.getLocality() + ", " : "") + address.getAdminArea();
                    }
                }
                // Assigned even when null, so a label from an earlier request does not carry over.
                this.currentCity = cityName;
            } catch (IOException e) {
                this.currentCity = null;
            }
            // The progress bar stays up until MyMuaSubscriber or CityImageListener hides it.
            showProgressBar();
            String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
            // Work runs on the IO scheduler while results come back on the main thread, because
            // MyMuaSubscriber changes views.
            addSubscription(apiClient.api.getMyMUA(new LocationRequest(userId, lastLocation))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyMuaSubscriber(this)));

        }
    }

    private Location getLastLocation() {
        // Without location permission this returns null instead of querying googleApiClient.
        return (hasLocationPermissions()) ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
    }

    @Override
    public final void onRefresh() {
        // A swipe refresh only reloads nearby stores from a fresh location; it does not send
        // getMyMUA again, and a null location does nothing.
        this.lastLocation = getLastLocation();
        if (lastLocation != null) {
            loadNearbyStores(lastLocation);
        }


    }
}
