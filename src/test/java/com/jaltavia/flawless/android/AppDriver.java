package com.jaltavia.flawless.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Drives the app as a user does under Robolectric: starts the server replacement, launches activities
 * that the app starts, closes the ones that finish, and finds, clicks and types into views.
 */
public class AppDriver {
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app started that no activity of its own handles (browser, map, chooser...). */
    public final List<Intent> external = new ArrayList<>();

    public static String startServer() throws java.io.IOException {
        String url = ApiServer.start();
        System.setProperty("flawless.api_url", url);
        return url;
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets background work and the main looper run until quiet, following started and finished activities. */
    @SuppressWarnings("unchecked")
    public void settle() {
        for (int quiet = 0; quiet < 6; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                changed = true;
                Class<? extends Activity> cls = null;
                try {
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
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, next).setup());
            }
            while (!stack.isEmpty() && current().isFinishing()) {
                changed = true;
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume();
                }
            }
            if (changed) {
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

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** The shown view with this id name, or else the shown view whose text is this. */
    public View find(String target) {
        int id = current().getResources().getIdentifier(target, "id", current().getPackageName());
        View found = id != 0 ? search(root(), id, null) : null;
        return found != null ? found : search(root(), 0, target);
    }

    private static View search(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((id != 0 && view.getId() == id)
                || (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), id, text);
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
            throw new AssertionError("no view " + target + " on " + texts());
        }
        view.performClick();
        settle();
        return this;
    }

    public AppDriver type(String target, String text) {
        ((TextView) find(target)).setText(text);
        return this;
    }

    /** The texts of the shown views, in order, and the latest toast. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(root(), out);
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        View view = root().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
