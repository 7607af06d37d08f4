/*
 * Builds the city screen from the getMyMUA reply. A false success flag inflates the not-available
 * view with a notify-me button; otherwise the available view is inflated with toolbar, background
 * image, heading text, store list and app-bar listener. It stores the reply and several views in
 * fragment fields that the other listeners here use. On the available path it also loads nearby
 * stores and sends the stored push token if the preference flag says it has not been registered.
 * Errors hide loading and report through ApiClient.
 */
package com.jaltavia.flawless.android.city;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewStub;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.model2.BannerResponse;
import com.jaltavia.flawless.android.network.ApiClient;

import rx.Observer;

final class MyMuaSubscriber implements Observer {
    final MyCityFragment fragment;

    MyMuaSubscriber(MyCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNext(Object o) {
        BannerResponse response = (BannerResponse) o;
        // Stored before either branch, so later readers see the latest reply whichever view gets
        // built.
        this.fragment.cityInfo = response;
        if (!response.success) {
            Log.e(MyCityFragment.TAG, "showNotAvailable View");
            this.fragment.hideLoading();
            // Once a ViewStub is inflated it leaves the view hierarchy, so a second reply, such as
            // after the fragment restarts, finds null here and skips the rebuild.
            this.fragment.myCityNotAvailableStub = (ViewStub) this.fragment.rootView.findViewById(R.id.my_city_not_available_view);
            if (!(this.fragment.myCityNotAvailableStub== null)) {
                this.fragment.myCityNotAvailableStub.inflate();
                TextView textView = (TextView) this.fragment.rootView.findViewById(R.id.my_city_not_available_textview);
                TextView confirmText = (TextView) this.fragment.rootView.findViewById(R.id.my_city_notfiy_confirm_textview);
                Button notifyButton = (Button) this.fragment.rootView.findViewById(R.id.my_city_notify_button);
                // The listener gets the confirmation text and button so NotifyMeSubscriber can
                // swap them after a successful request.
                notifyButton.setOnClickListener(new NotifyMeClickListener(this.fragment, confirmText, notifyButton));
                if (!(this.fragment.currentCity == null)) {
                    new StringBuilder("Current city = ").append(this.fragment.currentCity);
                    // With a known city the whole formatted message is upper-cased, for example
                    // one built around "Leeds, England"; the generic-location message on the other
                    // branch keeps its case.
                    textView.setText(this.fragment.a(R.string.my_city_not_available, new Object[]{this.fragment.currentCity}).toUpperCase());
                } else {
                    textView.setText(this.fragment.a(R.string.my_city_not_available, new Object[]{this.fragment.a(R.string.my_city_your_location)}));
                }
            }
        } else {
            Log.e(MyCityFragment.TAG, "showAvailable View");
            Log.e(MyCityFragment.TAG, "showAvailableView()");
            this.fragment.availableStub = (ViewStub) this.fragment.rootView.findViewById(R.id.my_city_available_view);
            if (!(this.fragment.availableStub == null)) {
                this.fragment.availableStub.inflate();
                // On API 21 and up the window draws its own system bar backgrounds with a
                // transparent, translucent status bar, so the header image can show beneath it;
                // setStatusBarColor only exists from that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.fragment.l().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                Toolbar toolbar = (Toolbar) this.fragment.rootView.findViewById(R.id.toolbar);
                ((MainActivity) this.fragment.l()).setSupportActionBar(toolbar);
                // The plain toolbar title is blanked; AppBarOffsetListener sets the title on the
                // collapsing toolbar instead.
                toolbar.setTitle("");
                ImageView imageView = (ImageView) this.fragment.rootView.findViewById(R.id.my_city_image_view);
                LinearLayout contentLayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.my_city_content_layout);
                LinearLayout headingLayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.my_city_heading_layout);
                // The fragment is the refresh listener, so a swipe calls MyCityFragment.onRefresh.
                this.fragment.swipeRefresh = (SwipeRefreshLayout) this.fragment.rootView.findViewById(R.id.swipeRefreshLayout);
                this.fragment.swipeRefresh.setOnRefreshListener(this.fragment);
                this.fragment.swipeRefresh.setColorSchemeResources(R.color.colorAccent);
                // This must be assigned before the image load and the app-bar listener below,
                // because PaletteListener and AppBarOffsetListener both use it.
                this.fragment.collapsingToolbar = (CollapsingToolbarLayout) this.fragment.rootView.findViewById(R.id.collapsing_toolbar);
                if (!(this.fragment.cityInfo== null)) {
                    // Loading is hidden and the content shown from CityImageListener, so the
                    // indicator stays until the image arrives or fails.
                    Glide.with(this.fragment.l()).load(this.fragment.cityInfo.backgroundImageUrl).asBitmap().centerCrop().listener(new CityImageListener(this.fragment, contentLayout, headingLayout)).into(imageView);
                }
                ((TextView) this.fragment.rootView.findViewById(R.id.my_city_heading)).setText(this.fragment.cityInfo.heading);
                ((TextView) this.fragment.rootView.findViewById(R.id.my_city_subheading)).setText(Html.fromHtml(this.fragment.cityInfo.copy));
                this.fragment.recyclerView = (RecyclerView) this.fragment.rootView.findViewById(R.id.available_stores_recycler_view);
                this.fragment.recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.l()));
                // Nested scrolling is turned off so the list does not take nested scroll events
                // itself.
                this.fragment.recyclerView.setNestedScrollingEnabled(false);
                ((AppBarLayout) this.fragment.rootView.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarOffsetListener(this.fragment));
                // Uses the location read in requestCityUpdate just before the request was sent.
                this.fragment.loadNearbyStores(this.fragment.lastLocation);
                // The token goes out only while the flag is false; PushTokenSavedListener sets it
                // on success, so later replies skip this. With no stored token nothing is sent and
                // the flag stays false, so a later reply tries again.
                if (!MediaUtils.getPreferenceBoolean(fragment.l(), "REGISTERED_PUSH_TOKEN")) {
                    String userId = MediaUtils.getPreferenceString(fragment.l(), "USER_ID");
                    String token = MediaUtils.getPreferenceString(fragment.l(), "PUSH_TOKEN");
                    if (token != null) {
                        this.fragment.addSubscription(this.fragment.apiCalls.sendPushToken(userId, token, new PushTokenSavedListener(this.fragment)));
                    }
                }
            } else {
                // This path also hides loading, because the image listener that normally does so
                // is not set up when no stub is found.
                Log.e(MyCityFragment.TAG, "Available view is null. Must be returning to screen");
                this.fragment.hideLoading();
            }
        }
    }

    @Override
    public final void onCompleted() { }

    @Override
    public final void onError(Throwable e) {
        // Loading is hidden before the error is shown, so the indicator does not stay up after a
        // failure.
        Log.e(MyCityFragment.TAG, "onError() getMyMUA() error = " + e.getMessage());
        this.fragment.hideLoading();
        ApiClient.showError(this.fragment.l(), e);
    }
}
