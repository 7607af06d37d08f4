/*
 * Draws a square guide over the camera preview as a green outline, with the area around it dimmed
 * by a translucent black mask. The constructor computes the square once from the display size and
 * orientation. It leaves a 5% margin and centres the square along the other axis. onDraw only
 * paints the stored values, and the getters expose them so the fragment can crop the picture to
 * the same square.
 */
package com.jaltavia.flawless.android.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.jaltavia.flawless.android.helpers2.MediaUtils;

public class CameraOverlay extends View {

    private static final String TAG = CameraOverlay.class.getSimpleName();

    Paint outlinePaint;
    Paint maskPaint;

    /**
     * ARGB with alpha 0x66, roughly 40% opaque black.
     */
    private int maskColor = 0x66000000;

    int screenWidth;
    int screenHeight;

    /**
     * Corners of the guide square in screen pixels and its edge length; computed only in the
     * constructor, so a later size or orientation change does not move them.
     */
    int topX, topY, bottomX, bottomY, sideLength;

    public CameraOverlay(Context context){
        super(context);

        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(context);

        outlinePaint = new Paint();

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.GREEN);
        outlinePaint.setStrokeWidth(3);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);

        int orientation = context.getResources().getConfiguration().orientation;

        // In landscape the height is the short side, so the square is sized from heightPixels
        // and centred horizontally.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            int offset = (int) getRectOffset();

            // Example: a 1920x1080 landscape display gives offset 54, so the square spans (474,
            // 54) to (1446, 1026) with side 972.
            topX = ((screenWidth/2) - ((screenHeight/2) - offset));
            topY = offset;
            bottomX = ((screenWidth/2) + ((screenHeight/2) - offset));
            bottomY = screenHeight - offset;
            Log.d(TAG, "Landscape mode with screen width = " + screenWidth);
            sideLength = screenHeight - (offset * 2);

        } else{
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            int offset = (int) getRectOffset();

            // Portrait mirrors the landscape case, sizing the square from the width and centring
            // it vertically. Example: 1080x1920 gives offset 54 and a square from (54, 474) to
            // (1026, 1446), side 972.
            topX = offset;
            topY = ((screenHeight/2) - ((screenWidth/2) - offset));
            bottomX = screenWidth - offset;
            bottomY = ((screenHeight/2) + ((screenWidth/2) - offset));
            Log.d(TAG, "Top corner (" + topX + "," + topY + " Bottom Corner (" + bottomX + "," + bottomY + ")");
            sideLength = screenWidth - (offset * 2);

        }
    }

    /**
     * Margin between the square and the screen edges: 5% of heightPixels in landscape and of
     * widthPixels otherwise, truncated to int by the constructor.
     */
    private float getRectOffset() {
        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(getContext());
        int orientation = getContext().getResources().getConfiguration().orientation;

        float offset;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            offset = (float) (metrics.heightPixels*0.05);
        } else{
            offset = (float) (metrics.widthPixels*0.05);
        }
        return offset;
    }

    @Override
    public String toString() {
        return "Top corner (" + topX + "," + topY + " Bottom Corner (" + bottomX + "," + bottomY + ") SideLen = " + sideLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, then four mask bands: full-width strips above and below the square and
        // two side strips between topY and bottomY, so the square's interior is never dimmed.
        canvas.drawRect(topX, topY, bottomX, bottomY, outlinePaint);
        canvas.drawRect(0, 0, screenWidth, topY, maskPaint);
        canvas.drawRect(0, bottomY, screenWidth, screenHeight, maskPaint);
        canvas.drawRect(0, topY, topX, bottomY, maskPaint);
        canvas.drawRect(bottomX, topY, screenWidth, bottomY, maskPaint);
    }

    public int getTopX() {
        return topX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomX() {
        return bottomX;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getSideLength() {
        return sideLength;
    }


}
