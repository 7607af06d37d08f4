/*
 * Sets up the process when the app starts and holds state that other code reads from the
 * Application object. onCreate installs leak watching and crash reporting, then builds one
 * ApiClient and the ApiCalls and controller objects that wrap it. It then records the current
 * locale tag, starts the Facebook, Mixpanel, Branch and Realm libraries, and sets Glide's view tag
 * id. onConfigurationChanged keeps localeTag in step with the device locale, and getRefWatcher
 * hands the leak watcher to any code that has a Context.
 */
package com.jaltavia.flawless.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.jaltavia.flawless.android.controller.BaseController;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.helpers2.NotificationHelper;
import com.jaltavia.flawless.android.network.ApiCalls;
import com.jaltavia.flawless.android.network.ApiClient;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class FlawlessApplication extends Application {
  private static String logTag = FlawlessApplication.class.getSimpleName();
  /**
   * Assigned in onCreate from LeakCanary.install and read only through getRefWatcher.
   */
  private RefWatcher refWatcher;

  public NotificationHelper notificationHelper = null;

  public ApiClient apiClient;

  public ApiCalls apiCalls;

  public BaseController baseController;
  public PhotoController photoController;
  public String localeTag;
    public MixpanelAPI mixpanel;

  @Override
  public void onCreate() {
    super.onCreate();
    refWatcher = LeakCanary.install(this);

      Fabric.with(this, new Crashlytics());

    //initialize api client
    apiClient = new ApiClient();

    //initialize the services built on the api client
    apiCalls = new ApiCalls(apiClient);
    // Both controllers and apiCalls share the one ApiClient built just above, so apiClient
    // must be assigned first.
    photoController = new PhotoController(apiClient);
    baseController = new BaseController(apiClient);

    // Recomputed in onConfigurationChanged, so readers see the locale of the latest configuration;
    // for example, English in the US gives "en_US".
    localeTag = toLocaleTag(Locale.getDefault());

    // Facebook SDK
    FacebookSdk.sdkInitialize(getApplicationContext());

      // Mixpanel
      mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));

      // BranchIO integration
      Branch.getAutoInstance(this);

      // Realm db initialization
      Realm.init(this);

      // Default configuration
      Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());

    // Glide stores its request on each target view under this id, which leaves the view's plain
    // tag free for other code.
    ViewTarget.setTagId(R.id.glide_tag);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    localeTag = toLocaleTag(newConfig.locale);
  }

  private static String toLocaleTag(Locale locale) {
    // Joins language and country with an underscore; a locale with no country gives a trailing
    // underscore, as in "fr_".
    return locale.getLanguage() + "_" + locale.getCountry();
  }

  public static RefWatcher getRefWatcher(Context context) {
    // Throws ClassCastException if the application context is not a FlawlessApplication.
    FlawlessApplication application = (FlawlessApplication) context.getApplicationContext();
    return application.refWatcher;
  }
}
