// Stand-in for the support library's ColorUtils (android.support.v4.graphics.ColorUtils): sRGB to CIE XYZ and colour distance.
package android.support.v4.graphics;

public final class ColorUtils {

    /** sRGB components 0-255 to XYZ (D65, 0-100) written into outXyz. */
    public static void RGBToXYZ(int r, int g, int b, double[] outXyz) {
        // No check that outXyz has length 3 here; the support library throws
        // IllegalArgumentException when it does not.
        double sr = linear(r);
        double sg = linear(g);
        double sb = linear(b);
        outXyz[0] = 100 * (sr * 0.4124 + sg * 0.3576 + sb * 0.1805);
        outXyz[1] = 100 * (sr * 0.2126 + sg * 0.7152 + sb * 0.0722);
        outXyz[2] = 100 * (sr * 0.0193 + sg * 0.1192 + sb * 0.9505);
    }

    /** Euclidean distance between two colours given as three components each. */
    public static double distanceEuclidean(double[] first, double[] second) {
        return Math.sqrt(Math.pow(first[0] - second[0], 2) + Math.pow(first[1] - second[1], 2)
                + Math.pow(first[2] - second[2], 2));
    }

    private static double linear(int component) {
        double c = component / 255.0;
        return c < 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
