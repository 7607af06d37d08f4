/*
 * Draws a filled circle of a given color at a set center, ringed by a white outline 4 pixels
 * wider. Its radius is 10% of the display width and is worked out again on every draw, while the
 * center and color come from the constructor or the setters.
 */
package com.jaltavia.flawless.android.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.jaltavia.flawless.android.helpers2.MediaUtils;

public final class CircleView extends View {

    int centerX;
    int centerY;
    int radius = 150;
    Paint paint;
    int color;

    public CircleView(Context context, int centerX, int centerY, int color) {
        super(context);
        this.centerX = centerX;
        this.centerY = centerY;
        this.color = color;

        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, getCircleRadius() + 4, paint);
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, getCircleRadius(), paint);
    }

    /**
     * The radius scales with screen width: a 1080-pixel-wide display gives a radius of 108 and an
     * outline of 112.
     */
    private float getCircleRadius() {
        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(getContext());
        return (float)(metrics.widthPixels * 0.1);
    }

    @Override
    public String toString() {
        return "Circle[" + centerX + ", " + centerY + "]";
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getColor() {
        return color;
    }

    /**
     * Keeps the field and the Paint in step, although onDraw also sets the Paint's color itself on
     * each pass.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
