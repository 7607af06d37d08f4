/*
 * Finds where a given swatch color occurs in the fragment's source bitmap and builds a circle view
 * of that color at that spot. It runs as the body of a Single, on the io scheduler, and scans the
 * bitmap column by column, comparing each pixel with the color in XYZ space. It returns a circle
 * at the first pixel within COLOR_DISTANCE_THRESHOLD, shifted by the camera frame's corner. If no
 * pixel is close enough, it returns a circle at the bitmap's center and logs an error.
 */
package com.jaltavia.flawless.android.match;

import android.support.v4.graphics.ColorUtils;
import android.util.Log;

import java.util.concurrent.Callable;

final class ColorCircleCallable implements Callable<CircleView>
{
    /**
     * Upper bound, inclusive, on the ColorUtils.distanceEuclidean result for the two XYZ arrays.
     */
    private static final double COLOR_DISTANCE_THRESHOLD = 0.95;

    final PaletteResultFragment fragment;

    final int color;


    ColorCircleCallable(final PaletteResultFragment fragment, final int color)
    {
        this.fragment = fragment;
        this.color = color;
    }


    @Override
    public final CircleView call() throws Exception
    {
        
        // Find the first pixel in range
        for (int x=0; x<fragment.sourceBitmap.getWidth(); x++) 
        {
          // y runs inside x, so the first match is in the leftmost matching column and is the
          // topmost pixel there: with matches at (3,50) and (4,0), (3,50) wins.
          for (int y=0; y<fragment.sourceBitmap.getHeight(); y++) 
          {
            // sourceBitmap is set by PhotoLoadListener before Palette generation starts, so it
            // exists by the time this runs.
            int pixel = fragment.sourceBitmap.getPixel(x, y);
            final double[] pixelXYZ = new double[3];
            ColorUtils.RGBToXYZ(android.graphics.Color.red(pixel),
                android.graphics.Color.green(pixel),
                android.graphics.Color.blue(pixel), pixelXYZ);
            
            final double[] colorXYZ = new double[3];
            ColorUtils.RGBToXYZ(android.graphics.Color.red(color),
                android.graphics.Color.green(color),
                android.graphics.Color.blue(color), colorXYZ);

            
            // If pixel and color are within range, use it
            if (ColorUtils.distanceEuclidean(pixelXYZ, colorXYZ) <= COLOR_DISTANCE_THRESHOLD)
            {
                // Position the circle relative to the camera frame
                final CircleView colorCircle = new CircleView(fragment.l(), 
                    fragment.cameraFrame.getTopX() + x, 
                    fragment.cameraFrame.getTopY() + y, 
                    color);

                // The bitmap position is shifted by the frame's top-left corner: with the corner
                // at (40,120) and a match at pixel (10,5), the circle is centered at (50,125).
                return colorCircle;
            }
          }
        }
        
        // The fallback uses the bitmap center with no frame offset: a 640x480 bitmap gives
        // (320,240).
        final CircleView colorCircle = new CircleView(fragment.l(), 
            fragment.sourceBitmap.getWidth()/2, 
            fragment.sourceBitmap.getHeight()/2, 
            color);
        
        Log.e(PaletteResultFragment.TAG, "findCircleInRange(): ERROR: Could not find color = " + Integer.toHexString(color));
        return colorCircle;
    }
}
