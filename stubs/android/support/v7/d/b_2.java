// Stand-in for the support library's Palette (android.support.v7.graphics.Palette, shortened to android.support.v7.d.b_2): swatches come from own simple code that buckets the bitmap's pixels by colour.
package android.support.v7.d;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class b_2 {

    /** PaletteAsyncListener. */
    public interface c_2 {
        void a(b_2 palette);
    }

    /** Swatch: {@code a()} colour, {@code c()} population (pixels counted). */
    public static final class d {
        private final int rgb;
        private final int population;
        final float[] hsl;

        d(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
            this.hsl = hsl(rgb);
        }

        public int a() {
            return rgb;
        }

        public int c() {
            return population;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;
        private boolean filter = true;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** clearFilters: near-black and near-white colours are kept too. */
        public Builder b() {
            filter = false;
            return this;
        }

        /** clearRegion: the whole bitmap is always read, so there is no region to clear. */
        public Builder a() {
            return this;
        }

        /** generate asynchronously; the listener is called on the main thread. */
        public void a(final c_2 listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final b_2 palette = new b_2(swatches());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(palette);
                        }
                    });
                }
            }).start();
        }

        /** Buckets the pixels (sampled to about 112x112) by their top 3 bits per channel; each bucket's mean colour is a swatch. */
        private List<d> swatches() {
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
            List<d> swatches = new ArrayList<>();
            for (int key = 0; key < 512; key++) {
                if (count[key] > 0) {
                    d swatch = new d(Color.rgb((int) (sums[key][0] / count[key]), (int) (sums[key][1] / count[key]),
                            (int) (sums[key][2] / count[key])), count[key]);
                    if (!filter || (swatch.hsl[2] > 0.05f && swatch.hsl[2] < 0.95f)) {
                        swatches.add(swatch);
                    }
                }
            }
            Collections.sort(swatches, new Comparator<d>() {
                @Override
                public int compare(d s1, d s2) {
                    return s2.population - s1.population;
                }
            });
            return swatches.size() > 16 ? new ArrayList<>(swatches.subList(0, 16)) : swatches;
        }
    }

    /** from: a builder over the bitmap. */
    public static Builder a(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    private final List<d> swatches;
    private final d vibrant;
    private final d darkVibrant;

    b_2(List<d> swatches) {
        this.swatches = Collections.unmodifiableList(swatches);
        this.vibrant = pick(swatches, 0.3f, 0.7f, 0.5f);
        this.darkVibrant = pick(swatches, 0f, 0.45f, 0.26f);
    }

    /** getSwatches. */
    public List<d> a() {
        return swatches;
    }

    /** getVibrantSwatch, or null. */
    public d b() {
        return vibrant;
    }

    /** getVibrantColor. */
    public int a(int defaultColor) {
        return vibrant != null ? vibrant.a() : defaultColor;
    }

    /** getDarkVibrantColor. */
    public int b(int defaultColor) {
        return darkVibrant != null ? darkVibrant.a() : defaultColor;
    }

    /** The saturated (>= 0.35) swatch within the lightness range that scores best on saturation, closeness to the target lightness and population. */
    private static d pick(List<d> swatches, float minLight, float maxLight, float targetLight) {
        int maxPopulation = 1;
        for (d swatch : swatches) {
            maxPopulation = Math.max(maxPopulation, swatch.population);
        }
        d best = null;
        float bestScore = -1;
        for (d swatch : swatches) {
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
