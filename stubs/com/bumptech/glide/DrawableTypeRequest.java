// Stand-in for Glide's request builder (DrawableTypeRequest, also standing for the bitmap request it turns into): loads a URL, a file or a resource id into an ImageView.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DrawableTypeRequest {
    private final Activity owner;
    private Object model;
    private int placeholder;
    private boolean asBitmap;
    private Bitmap.Config config;
    private RequestListener listener;

    DrawableTypeRequest(Activity owner, Object model) {
        this.owner = owner;
        this.model = model;
    }

    public DrawableTypeRequest load(File file) {
        model = file;
        return this;
    }

    /** Delivers a Bitmap instead of a Drawable. */
    public DrawableTypeRequest asBitmap() {
        asBitmap = true;
        return this;
    }

    public DrawableTypeRequest placeholder(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    public DrawableTypeRequest format(DecodeFormat format) {
        config = format.config;
        return this;
    }

    // Caching, scaling and animation options: the stand-in keeps no cache and the ImageView's
    // own scaleType places the image, so these leave the request as it is.
    public DrawableTypeRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public DrawableTypeRequest dontAnimate() {
        return this;
    }

    public DrawableTypeRequest centerCrop() {
        return this;
    }

    public DrawableTypeRequest fitCenter() {
        return this;
    }

    public DrawableTypeRequest dontTransform() {
        return this;
    }

    public DrawableTypeRequest listener(RequestListener requestListener) {
        listener = requestListener;
        return this;
    }

    /**
     * Shows the placeholder, loads the model (resource ids on the main thread, the rest on a
     * background thread) and hands the result to the listener and then the view on the main thread.
     */
    public void into(final ImageView view) {
        // The request earlier given to this view keeps loading, and only its result is dropped in
        // deliver; Glide would clear that earlier request here.
        ViewTarget.setRequest(view, this);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final Context context = view.getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable load = new Runnable() {
            @Override
            public void run() {
                Object resource = null;
                Exception error = null;
                try {
                    resource = load(context);
                } catch (Exception e) {
                    error = e;
                }
                final Object result = resource;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, result, failure);
                    }
                });
            }
        };
        if (model instanceof Integer) {
            main.post(load);
        } else {
            Thread thread = new Thread(load, "image-load");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void deliver(ImageView view, Object resource, Exception error) {
        if (ViewTarget.getRequest(view) != this || (owner != null && owner.isDestroyed())) {
            return;
        }
        if (error != null) {
            if (listener != null) {
                listener.onException(error);
            }
        } else if (listener == null || !listener.onResourceReady(resource)) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }
    }

    private Object load(Context context) throws IOException {
        if (model instanceof Integer) {
            Drawable drawable = context.getDrawable((Integer) model);
            return asBitmap ? toBitmap(drawable) : drawable;
        }
        if (model == null) {
            throw new IOException("No model to load");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without format(), BitmapFactory's default ARGB_8888 is used, unlike Glide 3, which
        // defaults to PREFER_RGB_565.
        if (config != null) {
            options.inPreferredConfig = config;
        }
        Bitmap bitmap;
        String source = model.toString();
        if (model instanceof File || source.startsWith("/")) {
            try (InputStream in = new FileInputStream(source)) {
                // The image is decoded at full size, whereas Glide downsamples to the size of the
                // target view.
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } else if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
                }
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            } finally {
                connection.disconnect();
            }
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(source))) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        return asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
