/*
 * Robolectric tests of product search, product cards and the product detail screen, run against
 * the server the class starts. signedIn signs in first. search then launches MainActivity and
 * searches from it, and detail opens ProductDetailActivity for one product id. d.texts() joins the
 * visible texts with " | ", which is why several checks compare whole runs of text. One test edits
 * the server seed through reflection and restarts the server in finally, so the later tests see
 * the usual products.
 */
package com.jaltavia.flawless.android.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.activities.WebViewActivity;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.login.LoginActivity;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.productdetail.NearbyStoresActivity;
import com.jaltavia.flawless.android.productdetail.ProductDetailActivity;
import com.jaltavia.flawless.android.searchbar.SearchableActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppDriver signedIn() {
        AppDriver.signIn();
        return new AppDriver();
    }

    static AppDriver search(String query) {
        AppDriver d = signedIn();
        d.launch(MainActivity.class, new Intent(app(), MainActivity.class));
        return d.search(query);
    }

    static AppDriver detail(String productId) {
        AppDriver d = signedIn();
        d.launch(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class)
                .putExtra("flawless.extra_product_id", productId));
        return d;
    }

    @Test
    public void textSearchPagesOnScrollAndShowsEmptyViewOnNoMatch() {
        AppDriver d = search("nail polish");
        assertEquals(SearchableActivity.class, d.current().getClass());
        assertEquals("nail polish", d.current().getTitle());
        // 27 polishes match: the first page holds 25, the other two come when the grid is scrolled to its end.
        assertTrue(d.texts().contains("Wine Nail Polish"));
        // Gold Nail Polish lies past the first page, and Silver Nail Polish only shows after
        // scrolling.
        assertFalse(d.texts().contains("Gold Nail Polish"));
        d.scrollToEnd("grid_recycler_view");
        assertTrue(d.texts().contains("Silver Nail Polish"));
        // While there are results, the empty view is not found.
        assertNull(d.find("emtpy_view"));

        d.current().finish();
        d.settle();
        // Back on MainActivity, a second search with no match shows the empty message.
        d.search("mascara");
        assertTrue(d.texts(), d.texts().contains("No products found"));
    }

    @Test
    public void textSearchKeepsPagingAfterRotationAndRefresh() {
        AppDriver d = search("nail polish");
        // recreate rebuilds the activity the way a rotation does, and paging must still work
        // afterwards.
        d.stack.peek().recreate();
        d.settle();
        d.scrollToEnd("grid_recycler_view");
        assertTrue(d.texts(), d.texts().contains("Silver Nail Polish"));
        // Scrolled back to the top, a pull shows the first page again; scrolling brings the second one back.
        ((ScrollView) ((ViewGroup) d.find("grid_recycler_view")).getChildAt(0)).scrollTo(0, 0);
        // The refresh starts over at the first page, so the product from the second page is gone
        // until the grid is scrolled again.
        d.pull("swipeRefreshLayout");
        assertFalse(d.texts().contains("Silver Nail Polish"));
        d.scrollToEnd("grid_recycler_view");
        assertTrue(d.texts(), d.texts().contains("Silver Nail Polish"));
    }

    @Test
    public void gridCardShowsProductLikesUnlikesAndOpensDetail() {
        AppDriver d = search("liner");
        // The search title comes first, then the card's name and price.
        assertTrue(d.texts().startsWith("liner | Midnight Liner | $12.00 | "));
        assertNotNull(((ImageView) d.find("productImageView")).getDrawable());
        ImageView heart = (ImageView) d.find("productFavoritesImageView");

        // Tapping the heart adds p4 to u1's likes on the server and sets the like animation; a
        // second tap removes it and sets the unlike animation.
        d.click("productFavoritesLayout");
        assertTrue(ApiServer.instance().likes.get("u1").contains("p4"));
        assertEquals(R.drawable.avd_favorites_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        d.click("productFavoritesLayout");
        assertFalse(ApiServer.instance().likes.get("u1").contains("p4"));
        assertEquals(R.drawable.avd_favorites_unlike, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Tapping the product name opens the detail for that product's id.
        d.click("Midnight Liner");
        assertEquals(ProductDetailActivity.class, d.current().getClass());
        assertEquals("p4", d.current().getIntent().getStringExtra("flawless.extra_product_id"));
    }

    @Test
    public void cardWhoseImageFailsStillShowsNamePriceAndHeart() throws Exception {
        // seed is private in ApiServer and is read by reflection; every product's image list is
        // replaced by a single URL, missing.png on the same server.
        JsonObject seed = ReflectionHelpers.getField(ApiServer.instance(), "seed");
        for (JsonElement p : seed.getAsJsonArray("products")) {
            JsonArray images = new JsonArray();
            images.add(System.getProperty("flawless.api_url") + "missing.png");
            p.getAsJsonObject().add("images", images);
        }
        try {
            AppDriver d = search("liner");
            assertTrue(d.texts(), d.texts().startsWith("liner | Midnight Liner | $12.00 | "));
            assertEquals(View.VISIBLE, d.find("productFavoritesImageView").getVisibility());
        } finally {
            // The server restarts even when an assertion fails, so the changed image lists do not
            // reach later tests.
            AppDriver.startServer();
        }
    }

    @Test
    public void detailShowsProductLikesBuysOpensStoresHelpAndSignsOut() {
        AppDriver d = detail("p1");
        // The detail text as texts joins it: name, brand, price, then the like, store and share
        // counts, then colour, category, rating and description.
        assertTrue(d.texts().contains("Ruby Kiss Lipstick | by Velvet Bloom | $18.00 | 12 likes | 2 stores | 3 shares | "
                + "Ruby | Lipstick | Rating: 92 | A creamy red that lasts all day."));
        d.click("itemFavoriteButton");
        // Liking raises the count from 12 to 13.
        assertTrue(d.texts().contains("13 likes"));

        // Buying leaves the app: the recorded intent views the server's buy URL for p1.
        d.click("Buy at Rouge Market");
        assertEquals(Intent.ACTION_VIEW, d.external.get(0).getAction());
        assertEquals(System.getProperty("flawless.api_url") + "buy/p1", d.external.get(0).getDataString());

        d.click("2 stores");
        assertEquals(NearbyStoresActivity.class, d.current().getClass());
        shadowOf(d.current()).clickMenuItem(android.R.id.home); // Up
        d.settle();
        assertEquals(ProductDetailActivity.class, d.current().getClass());

        d.menu("action_help");
        assertEquals(WebViewActivity.class, d.current().getClass());
        assertEquals("Help", d.current().getIntent().getStringExtra("flawless.web_title"));
        d.current().finish();
        d.settle();

        // Signing out clears the stored user id and shows LoginActivity.
        d.menu("action_login");
        assertEquals(LoginActivity.class, d.current().getClass());
        assertNull(MediaUtils.getPreferenceString(app(), "USER_ID"));
    }

    @Test
    public void productNotAvailableNearbyHasNoStoresButton() {
        AppDriver d = detail("p3");
        assertTrue(d.texts().contains("Plum Velvet Lipstick"));
        // p3 is not sold nearby, so its stores button is hidden.
        assertEquals(View.GONE, d.current().findViewById(R.id.itemNearbyStoresButton).getVisibility());
    }

    @Test
    public void shareGoesThroughChooserAndIsCounted() {
        AppDriver d = detail("p2");
        // A single share is written in the singular; after sharing through the chooser the count
        // reads 2 shares.
        assertTrue(d.texts().contains("1 share |"));
        d.click("itemShareButton");
        Intent chooser = d.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app link to p2.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("flawless://product/p2"));
        assertTrue(d.texts().contains("2 shares |"));
    }

    @Test
    public void productIdGivenToLauncherOpensAfterSignIn() {
        AppDriver d = new AppDriver();
        // The product id given to the login screen is kept through sign-in, which then opens that
        // product (p4 is Midnight Liner).
        d.launch(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("flawless.extra_product_id", "p4"));
        d.click("Sign in with email").type("loginEmailTextView", "jane@example.com")
                .type("loginPasswordTextView", "secret12").click("Sign in");
        assertEquals(ProductDetailActivity.class, d.current().getClass());
        assertTrue(d.texts().contains("Midnight Liner"));
    }
}
