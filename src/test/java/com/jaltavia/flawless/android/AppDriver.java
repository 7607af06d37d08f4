/*
 * Test helper that plays the user against the app under Robolectric. A static hook counts pending
 * RxJava work in BUSY, and settle runs the main looper until that count, the queue of started
 * activities and any finishing activities have stayed quiet for several rounds. Activity
 * controllers live in stack with the newest on top: settle pushes app activities as they start,
 * pops finished ones and hands their results down, and records intents meant for other apps in
 * external, where answer, pickImage and allow reply to them. Every user action ends with settle,
 * so callers can read the screen right afterwards.
 */
package com.jaltavia.flawless.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import rx.plugins.RxJavaHooks;

/**
 * Drives the app as a user does under Robolectric: starts the server replacement, launches activities
 * that the app starts, closes the ones that finish, and finds, clicks and types into views.
 */
public class AppDriver {
    /**
     * The top controller is the activity on screen, and it is the one that current(), find and
     * deliver use.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app started that no activity of its own handles (browser, map, chooser...). */
    public final List<Intent> external = new ArrayList<>();
    /** Background work (requests on RxJava schedulers) started and not yet done; settle waits for it. */
    private static final AtomicInteger BUSY = new AtomicInteger();

    static {
        // Each scheduled action is wrapped so that BUSY rises when the action is queued and falls
        // in finally when it has run, even if it throws; settle keeps waiting while the count is
        // above zero. The hook lives in a static block, so it is installed once when the class
        // loads.
        RxJavaHooks.setOnScheduleAction(action -> {
            BUSY.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    BUSY.decrementAndGet();
                }
            };
        });
    }

    public static String startServer() throws java.io.IOException {
        // failingServer and the tests read the base URL back from this property.
        String url = ApiServer.start();
        System.setProperty("flawless.api_url", url);
        return url;
    }

    /** Stops the server replacement and answers every request on its port with HTTP 500 until stopped. */
    public static HttpServer failingServer() throws java.io.IOException {
        // Takes over the same port so the app keeps its base URL and only sees its requests fail.
        // startServer must have run first so that the property holds the URL.
        int port = URI.create(System.getProperty("flawless.api_url")).getPort();
        ApiServer.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A length of -1 sends the headers with no body.
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        return failing;
    }

    /**
     * Grants the location permissions and puts the device at "lat,lng[,locality,admin area]" (the
     * framework's last known GPS location; the CityGeocoder shadow names it), or nowhere for "none".
     */
    public static void setLocation(String spec) {
        // The two appended commas keep indexes 2 and 3 present for a bare "lat,lng". For example,
        // "41.8,-87.6" becomes four fields with the last two empty, so no address is set; the -1
        // limit keeps those trailing empty fields.
        String[] at = (spec + ",,").split(",", -1);
        Location location = null;
        // For "none", the null location clears any earlier one, and the permissions below are
        // still granted.
        if (!spec.equals("none")) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(at[0]));
            location.setLongitude(Double.parseDouble(at[1]));
            location.setTime(System.currentTimeMillis());
        }
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Reset first so that a previous call's city does not carry over to a bare lat,lng.
        CityGeocoder.address = null;
        if (at.length > 3 && !at[2].isEmpty()) {
            CityGeocoder.address = new Address(Locale.US);
            CityGeocoder.address.setLocality(at[2]);
            CityGeocoder.address.setAdminArea(at[3]);
        }
    }

    /** Shadow of Geocoder (use with @Config(shadows=)) that answers every lookup with setLocation's address. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so that setLocation can set it before any shadow instance exists. When it is
         * null, every lookup returns an empty list.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder backend as present under the test runtime.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // lat, lng and max are ignored, so every location resolves to the same single address.
            List<Address> found = new ArrayList<>();
            if (address != null) {
                found.add(address);
            }
            return found;
        }
    }

    /** The colour bands of a picked or shot picture when the user names none. */
    public static final int[] BANDS = {0xFFB0203A, 0xFFF26B5B, 0xFF6E2A4F, 0xFF1C1C2E, 0xFFA0672F, 0xFFE59AA5};

    /** "RRGGBB,RRGGBB,..." as opaque colours. */
    public static int[] colors(String list) {
        // Each entry is trimmed, parsed as hex and ORed with full alpha; for example, "00FF00"
        // gives 0xFF00FF00.
        String[] hex = list.split(",");
        int[] colors = new int[hex.length];
        for (int i = 0; i < hex.length; i++) {
            colors[i] = 0xFF000000 | Integer.parseInt(hex[i].trim(), 16);
        }
        return colors;
    }

    /**
     * Shadow of Camera (use with @Config(shadows=)): the stock ShadowCamera hands the picture callback an
     * empty array; this one hands it a JPEG the size of the screen turned sideways, as a rear camera's
     * sensor sees it, of horizontal bands (once the app turns it upright) of the colours in {@link #shot},
     * spread over the square in the screen's middle, where the user aims.
     */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /** What the next shutter tap hands over. */
        public static int[] shot = BANDS;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            // side is the screen width, and top is the offset that centres a side-by-side square
            // along the long axis; on a 480x800 screen, side is 480 and top is 160.
            int side = screen.widthPixels, top = (screen.heightPixels - side) / 2;
            // The width and height are swapped: the picture is height by width, like the screen
            // turned sideways.
            Bitmap picture = Bitmap.createBitmap(screen.heightPixels, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            android.graphics.Paint paint = new android.graphics.Paint();
            for (int i = 0; i < shot.length; i++) {
                paint.setColor(shot[i]);
                // Band i covers the i-th share of the square along the long axis, and the first
                // and last bands stretch to 0 and to the edge so the margins take the end colours.
                // With a 480x800 screen and six colours, band 0 spans x 0 to 240, band 1 spans 240
                // to 320, and band 5 spans 560 to 800.
                canvas.drawRect(i == 0 ? 0 : top + side * i / shot.length, 0,
                        i == shot.length - 1 ? picture.getWidth() : top + side * (i + 1) / shot.length, side, paint);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the JPEG callback is called; the shutter and raw callbacks are not, and the
            // camera argument passed is null.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** Stores the seeded user u1 (Jane) as signed in, as a sign-in does. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the preference keys a sign-in stores, using the server's seeded user id u1.
        MediaUtils.putPreferenceString(app, "USER_ID", "u1");
        MediaUtils.putPreferenceString(app, "USER_EMAIL", "jane@example.com");
        MediaUtils.putPreferenceString(app, "USER_NAME", "Jane");
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // setup drives the activity through create, start and resume, and settle then follows
        // whatever it starts.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
        return current();
    }

    /** Starts the app's service NAME (its class under the app package) with the extras of "NAME?key=value&key=value". */
    @SuppressWarnings("unchecked")
    public void startService(String step) throws ClassNotFoundException {
        // Splits once on '?': "firebase.X?name=A&message=B" starts class firebase.X under the app
        // package with string extras name and message. Each pair splits at its first '=' only, so
        // values may contain '='.
        String[] parts = step.split("\\?", 2);
        Intent intent = new Intent();
        for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService((Class<? extends Service>) Class.forName("com.jaltavia.flawless.android." + parts[0]), intent)
                .create().startCommand(0, 1);
        settle();
    }

    /** Taps the latest posted notification (sends its content intent) and returns it, or null if none. */
    public Notification openNotification() throws PendingIntent.CanceledException {
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) {
            return null;
        }
        Notification latest = posted.get(posted.size() - 1);
        // Sending the content PendingIntent queues its activity start, which settle then builds
        // and pushes onto stack.
        latest.contentIntent.send();
        settle();
        return latest;
    }

    public Activity current() {
        // Returns null once every activity has finished and been popped.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets background work and the main looper run until quiet, following started and finished activities. */
    @SuppressWarnings("unchecked")
    public void settle() {
        // The ten seconds only limit the wait on BUSY; new or finished activities keep resetting
        // quiet regardless of the deadline.
        long deadline = System.currentTimeMillis() + 10000;
        // Six quiet rounds of about 40 ms each must pass in a row before returning, which gives
        // work posted from background threads time to show up.
        for (int quiet = 0; quiet < 6; ) {
            // idle runs everything that is due on the main looper, including callbacks posted from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            // Drains every intent started since the last round.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                changed = true;
                Class<? extends Activity> cls = null;
                try {
                    // Intents with no component, or naming a class that cannot be loaded here,
                    // belong to other apps and are recorded in external.
                    if (next.getComponent() != null) {
                        cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    }
                } catch (ClassNotFoundException e) {
                    cls = null;
                }
                if (cls == null) {
                    external.add(next);
                    continue;
                }
                if (current() != null) {
                    // The old top is paused and stopped but kept on the stack, as an activity
                    // covered by another one is.
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, next).setup());
            }
            // Finished activities are popped one at a time, so a chain of finishing ones unwinds
            // in a single pass.
            while (!stack.isEmpty() && current().isFinishing()) {
                changed = true;
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    // The activity below is restarted, then gets the finished activity's result,
                    // then resumes; this follows Android's order of onActivityResult before
                    // onResume.
                    stack.peek().restart().start();
                    // done.getIntent() is the request the lower activity started, and
                    // receiveResult matches it against that activity's started-for-result list.
                    deliver(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    stack.peek().resume();
                }
            }
            // While background work is pending and the deadline has not passed, the quiet count
            // restarts; once the deadline passes, busy work no longer holds settle back.
            if (changed || (BUSY.get() > 0 && System.currentTimeMillis() < deadline)) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Answers an intent the current activity started for result (e.g. one in external) as that activity would. */
    public AppDriver answer(Intent request, int resultCode, Intent data) {
        // deliver targets the current activity, so the activity that made the request must still
        // be on top.
        deliver(request, resultCode, data);
        settle();
        return this;
    }

    /** Answers the latest external intent (a gallery pick) with a new 200x200 PNG file, as a gallery app would: one band per colour. */
    public AppDriver pickImage(int... colors) throws java.io.IOException {
        // The file goes in the current activity's cache directory, and its file uri is handed back
        // as the pick result.
        java.io.File file = java.io.File.createTempFile("picked", ".png", current().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Rows are split into equal horizontal bands; with three colours, rows 0 to 66 get
                // the first, rows 67 to 133 the second and rows 134 to 199 the third.
                bitmap.setPixel(x, y, colors[y * colors.length / 200]);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replies to the last entry of external, and answer then settles.
        return answer(external.get(external.size() - 1), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Answers the latest external intent (a permission request) with Allow, as the user does in the system dialog. */
    public AppDriver allow() {
        Intent asked = external.get(external.size() - 1);
        // The permission request intent carries the names asked for, and they are granted first so
        // that later permission checks pass.
        String[] names = asked.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every name.
        return answer(asked, Activity.RESULT_OK, new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    private void deliver(Intent request, int resultCode, Intent data) {
        try {
            // receiveResult throws NullPointerException when the request was not started for
            // result, and that case is ignored.
            shadowOf(current()).receiveResult(request, resultCode, data);
        } catch (NullPointerException notStartedForResult) {
            // started with startActivity: no result goes back
        }
    }

    private View root() {
        // A showing dialog covers the activity, so searches, texts and screenshots use the
        // dialog's window instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** The shown view with this id name, or else the shown view whose text is this. */
    public View find(String target) {
        // getIdentifier returns 0 for an unknown name, which skips the id search.
        int id = current().getResources().getIdentifier(target, "id", current().getPackageName());
        View found = id != 0 ? search(root(), id, null, false) : null;
        found = found != null ? found : search(root(), 0, target, true); // a button before a same-text label
        return found != null ? found : search(root(), 0, target, false);
    }

    private static View search(View view, int id, String text, boolean clickable) {
        // Hidden and gone subtrees are skipped, so searches only return views that can be seen.
        // The walk is depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must equal the TextView's whole text; a substring does not match.
        if ((id != 0 && view.getId() == id)
                || (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())
                        && (!clickable || view.isClickable()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), id, text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver click(String target) {
        View view = find(target);
        if (view == null) {
            // The failure message lists the visible texts to show what was on screen.
            throw new AssertionError("no view " + target + " on " + texts());
        }
        // A touch on a view that takes no clicks goes to the nearest ancestor that does (a list row),
        // or is an item click when that ancestor is a list (a spinner's choices).
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        // A row inside a ListView becomes an item click with that row's position and id.
        if (view.getParent() instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
        } else {
            view.performClick();
        }
        settle();
        return this;
    }

    public AppDriver type(String target, String text) {
        ((TextView) find(target)).setText(text);
        return this;
    }

    /** Opens the shown search field, types the query and presses the keyboard's search key. */
    public AppDriver search(String query) {
        // Uses the first SearchView in the shown window, found depth first.
        SearchView view = (SearchView) first(root(), SearchView.class);
        view.setIconified(false);
        // Passing true as submit fires the query-submit listener, as the keyboard's search key
        // does.
        view.setQuery(query, true);
        settle();
        return this;
    }

    /** Picks the options menu item with this id name, as a tap on it in the toolbar's menu does. */
    public AppDriver menu(String idName) {
        // The id name is resolved the same way find resolves ids, and clickMenuItem dispatches
        // that item to the activity's options menu handling.
        shadowOf(current()).clickMenuItem(current().getResources().getIdentifier(idName, "id", current().getPackageName()));
        settle();
        return this;
    }

    /** Scrolls the scrolling view in TARGET (id or text) to its end, as a user's fling does. */
    public AppDriver scrollToEnd(String target) {
        ScrollView view = (ScrollView) first(find(target), ScrollView.class);
        // The end is the child's height minus the viewport height, clamped at 0 when the content
        // is shorter than the view.
        view.scrollTo(0, Math.max(0, view.getChildAt(0).getHeight() - view.getHeight()));
        settle();
        return this;
    }

    /** Pulls the pull-to-refresh layout in TARGET (id or text) down from its top and lets go. */
    public AppDriver pull(String target) {
        View view = first(find(target), android.support.v4.widget.SwipeRefreshLayout.class);
        // The gesture goes down at y 10, moves to 200 and then 400, and goes up at 400, all at x
        // 20 with events 50 ms apart: a 390-pixel drag from the top.
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // The events go to the layout itself, so its own touch handling sees the whole
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 20, ys[i], 0));
        }
        settle();
        return this;
    }

    /**
     * Depth-first search that returns the view itself when it is already of the requested kind, or
     * null when nothing matches.
     */
    private static View first(View view, Class<?> kind) {
        if (kind.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown views, in order, and the latest toast. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(root(), out);
        // The latest toast recorded during the run is appended, whether or not it is still
        // showing.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text is followed by " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public void screenshot(String path) throws Exception {
        // getRootView climbs to the top of the window, which is either the activity's decor view
        // or the dialog's.
        View view = root().getRootView();
        // Width and height are kept at 1 or more, because createBitmap rejects zero sizes, which a
        // view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
