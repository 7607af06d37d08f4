// Stand-in for the support library's Palette (android.support.v7.graphics.Palette): swatches come from own simple code that buckets the bitmap's pixels by colour.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    /** A colour and its population (pixels counted). */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        final float[] hsl;

        Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
            this.hsl = hsl(rgb);
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;
        private boolean filter = true;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Near-black and near-white colours are kept too. */
        public Builder clearFilters() {
            filter = false;
            return this;
        }

        /** The whole bitmap is always read, so there is no region to clear. */
        public Builder clearRegion() {
            return this;
        }

        /** Generates asynchronously; the listener is called on the main thread. */
        public void generate(final PaletteAsyncListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Palette palette = new Palette(swatches());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGenerated(palette);
                        }
                    });
                }
            }).start();
        }

        /** Buckets the pixels (sampled to about 112x112) by their top 3 bits per channel; each bucket's mean colour is a swatch. */
        private List<Swatch> swatches() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int step = Math.max(1, (int) Math.sqrt((double) width * height / 12544));
            int[] count = new int[512];
            long[][] sums = new long[512][3];
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                    int key = (r >> 5) << 6 | (g >> 5) << 3 | (b >> 5);
                    count[key]++;
                    sums[key][0] += r;
                    sums[key][1] += g;
                    sums[key][2] += b;
                }
            }
            List<Swatch> swatches = new ArrayList<>();
            for (int key = 0; key < 512; key++) {
                if (count[key] > 0) {
                    Swatch swatch = new Swatch(Color.rgb((int) (sums[key][0] / count[key]), (int) (sums[key][1] / count[key]),
                            (int) (sums[key][2] / count[key])), count[key]);
                    // Only the lightness test is applied; the library's default filter also drops
                    // a band of orange-red hues with low saturation.
                    if (!filter || (swatch.hsl[2] > 0.05f && swatch.hsl[2] < 0.95f)) {
                        swatches.add(swatch);
                    }
                }
            }
            Collections.sort(swatches, new Comparator<Swatch>() {
                @Override
                public int compare(Swatch s1, Swatch s2) {
                    return s2.population - s1.population;
                }
            });
            return swatches.size() > 16 ? new ArrayList<>(swatches.subList(0, 16)) : swatches;
        }
    }

    /** A builder over the bitmap. */
    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    private final List<Swatch> swatches;
    private final Swatch vibrant;
    private final Swatch darkVibrant;

    Palette(List<Swatch> swatches) {
        this.swatches = Collections.unmodifiableList(swatches);
        this.vibrant = pick(swatches, 0.3f, 0.7f, 0.5f);
        // One swatch may be picked as both vibrant and dark vibrant here, since the lightness
        // ranges overlap; the library keeps a swatch from filling two targets.
        this.darkVibrant = pick(swatches, 0f, 0.45f, 0.26f);
    }

    public List<Swatch> getSwatches() {
        return swatches;
    }

    /** The vibrant swatch, or null. */
    public Swatch getVibrantSwatch() {
        return vibrant;
    }

    public int getVibrantColor(int defaultColor) {
        return vibrant != null ? vibrant.getRgb() : defaultColor;
    }

    public int getDarkVibrantColor(int defaultColor) {
        return darkVibrant != null ? darkVibrant.getRgb() : defaultColor;
    }

    /** The saturated (>= 0.35) swatch within the lightness range that scores best on saturation, closeness to the target lightness and population. */
    private static Swatch pick(List<Swatch> swatches, float minLight, float maxLight, float targetLight) {
        int maxPopulation = 1;
        for (Swatch swatch : swatches) {
            maxPopulation = Math.max(maxPopulation, swatch.population);
        }
        Swatch best = null;
        float bestScore = -1;
        for (Swatch swatch : swatches) {
            float s = swatch.hsl[1];
            float l = swatch.hsl[2];
            if (s >= 0.35f && l >= minLight && l <= maxLight) {
                float score = 0.24f * s + 0.52f * (1 - Math.abs(l - targetLight))
                        + 0.24f * swatch.population / maxPopulation;
                if (score > bestScore) {
                    bestScore = score;
                    best = swatch;
                }
            }
        }
        return best;
    }

    static float[] hsl(int rgb) {
        float r = Color.red(rgb) / 255f, g = Color.green(rgb) / 255f, b = Color.blue(rgb) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float delta = max - min;
        float h = 0;
        float s = 0;
        if (delta > 0) {
            s = delta / (1 - Math.abs(2 * l - 1));
            if (max == r) {
                h = ((g - b) / delta) % 6;
            } else if (max == g) {
                h = (b - r) / delta + 2;
            } else {
                h = (r - g) / delta + 4;
            }
            h = (h * 60 + 360) % 360;
        }
        return new float[] {h, s, l};
    }
}
