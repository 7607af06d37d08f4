/*
 * Static helpers shared by several screens. All preference helpers go through one private
 * SharedPreferences file: string reads default to null and boolean reads to false. The image
 * helpers copy picked content into a new temporary JPEG, Base64-encode a file, choose a decode
 * sample size, fit a bitmap to the screen width and undo EXIF rotation, sizing from the current
 * display metrics. The rest build and start intents for product detail, maps, sharing and search.
 */
package com.jaltavia.flawless.android.helpers2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.model.ProductBase;
import com.jaltavia.flawless.android.model.Store;
import com.jaltavia.flawless.android.parcel.PageOption;
import com.jaltavia.flawless.android.productdetail.ProductDetailActivity;
import com.jaltavia.flawless.android.request.SearchRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers: stored preferences, screen metrics, image files and the intents several screens
 * share.
 */
public final class MediaUtils {
    /**
     * The one preferences file holding USER_ID, USER_EMAIL, USER_NAME and the push token state.
     */
    public static final String PREFERENCES = "flawless_preferences";

    private MediaUtils() {
    }

    /**
     * Every get and put here uses this same file, so keys from different features must not clash.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static String getPreferenceString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putPreferenceString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        // An absent key reads as false, so a flag that was never stored looks the same as one
        // stored as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void startProductDetail(Activity activity, ProductBase product, int color) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // These keys must match what ProductDetailActivity reads.
        intent.putExtra("flawless.extra_product_id", product.id);
        intent.putExtra("flawless.extra_color", color);
        activity.startActivity(intent);
    }

    /**
     * Opens the store's position in a maps app, with directions from location when it is known.
     */
    public static void openMap(Activity activity, Store store, Location location) {
        // The coordinates are joined as text; for example, 12.5 and -3.25 give 12.5,-3.25.
        String destination = store.latitude + "," + store.longitude;
        // Uri.encode escapes the store name so spaces or parentheses in it cannot break the geo
        // query.
        Uri uri = location == null
                ? Uri.parse("geo:" + destination + "?q=" + destination + "(" + Uri.encode(store.name) + ")")
                : Uri.parse("google.navigation:q=" + destination + "&origin=" + location.getLatitude() + "," + location.getLongitude());
        // Throws ActivityNotFoundException when no installed app handles the uri.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A text search request for the stored user, in the application's current locale.
     */
    public static SearchRequest buildSearchRequest(Context context, String query, int page) {
        FlawlessApplication application = (FlawlessApplication) context.getApplicationContext();
        // USER_ID comes from preferences and is null when no user is stored.
        return new SearchRequest(getPreferenceString(context, "USER_ID"), query, null, null, application.localeTag, page);
    }

    /**
     * Flips the selection overlay and records the new state in option.selected.
     */
    public static void toggleView(Context context, View overlay, PageOption option) {
        // The new state is the opposite of what is on screen, so option.selected follows the
        // overlay even if the two disagreed before.
        option.selected = overlay.getVisibility() != View.VISIBLE;
        overlay.setVisibility(option.selected ? View.VISIBLE : View.GONE);
        if (option.selected) {
            // Only showing is animated; hiding takes effect at once.
            overlay.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
    }

    /**
     * Returns the file's bytes as Base64 text, or null when the file cannot be read.
     */
    public static String encodeImageBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // NO_WRAP gives a single line with no breaks, so 3 input bytes become exactly 4
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new empty JPEG file in the temporary directory, or null when it cannot be created.
     */
    public static File createImageFile() {
        try {
            // The name is the prefix and suffix with a generated part between them, so repeated
            // calls never reuse a file.
            return File.createTempFile("flawless_", ".jpg");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to the screen width, keeping its aspect ratio.
     */
    public static Bitmap fitBitmapToScreen(Context context, Bitmap bitmap) {
        int width = getDisplayMetrics(context).widthPixels;
        // Example: a 2000×1500 bitmap on a 1080 px wide screen becomes 1080×810; Math.max keeps a
        // very wide image at least 1 px tall.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A file path for the picked image: the path itself for file uris, otherwise a copy of the
     * content in a new image file.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri already names a readable path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // If this returns null, FileOutputStream throws NullPointerException, and the catch turns
        // that into a null result. A null stream from openInputStream is handled the same way.
        File file = createImageFile();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            // Nothing here deletes the temporary copy once the caller is done with it.
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as big as the screen.
     */
    public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        int sampleSize = 1;
        // Doubles while both halved sides still cover the screen. Example: a 4000×3000 image on a
        // 1080×1920 screen stays at 1, because halving would make the height 1500, below 1920.
        // options must already hold outWidth and outHeight; if they are 0 the result is 1.
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Turns the bitmap upright according to the file's EXIF orientation.
     */
    public static Bitmap rotateImage(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            // Only the three pure rotations are handled; mirrored and other orientations reach
            // default and return the bitmap unchanged.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: return bitmap;
            }
        } catch (IOException e) {
            // An unreadable file also leaves the bitmap unrotated instead of failing the call.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height in the new bitmap; filter true smooths
        // the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The shared-element transition name of the photo at position, the same in grid and pager.
     */
    public static String getTransString(Context context, int position) {
        // Example: position 3 gives <package>.photo_3, so both screens must pass the same position
        // for the shared element to match.
        return context.getPackageName() + ".photo_" + position;
    }

    public static void shareImage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // A null chooser title leaves the title to the system; only the url text is shared, not
        // the image itself.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
