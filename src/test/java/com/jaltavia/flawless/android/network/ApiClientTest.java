/*
 * Checks that ApiClient.showError maps three failures to three toasts. An IOException gives the
 * network message, a Retrofit HttpException gives the bad-data message, and any other exception
 * gives the unknown-error message. Each call is checked against the latest Robolectric toast, so
 * every assertion must follow its own call.
 */
package com.jaltavia.flawless.android.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltavia.flawless.android.R;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/** A failed request tells the user whether the network, the server's reply or something else failed. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void eachKindOfFailureHasItsOwnMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.showError(app, new IOException("no route"));
        assertEquals(app.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        // The 500 status and the empty plain-text body only serve to build an HttpException; the
        // bad-data toast is expected for it.
        ApiClient.showError(app, new HttpException(Response.error(500, ResponseBody.create(MediaType.get("text/plain"), ""))));
        assertEquals(app.getString(R.string.toast_bad_data), ShadowToast.getTextOfLatestToast());
        ApiClient.showError(app, new IllegalStateException());
        assertEquals(app.getString(R.string.toast_unknown_error), ShadowToast.getTextOfLatestToast());
    }
}
