package com.jaltavia.flawless.android.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Shows the live camera feed on a surface. Pinching zooms and lifting a single finger starts
     * auto focus. Opening and releasing the camera are left to the caller.
     */
    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder holder;
    private Camera camera;
    private Activity activity;
    private Camera.Parameters parameters;
    private float lastPinchDistance;


    public CameraPreview(Activity activity, Camera camera) {
        super(activity);
        this.activity = activity;
        this.camera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // deprecated setting
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview must be bound to the surface before it is started.
            camera.setPreviewDisplay(holder);
            camera.startPreview();

            // match the preview orientation to the display rotation, using the info of camera 0
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Orientation is always taken from camera 0, whichever camera is open.
            Camera.getCameraInfo(0, info);
            int degrees = 0;
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            int result;
            // Example with the display at 90 degrees: a front sensor at 270 gives (360 -
            // (90+270)%360)%360 = 0. A rear sensor at 90 gives (90 - 90 + 360)%360 = 0. In
            // portrait (0 degrees), the rear sensor at 90 gives 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (360 - (degrees + info.orientation) % 360) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);

            // Touch handling reads and writes this cached snapshot, so it stays null until the
            // surface has been created.
            parameters = camera.getParameters();
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e){
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();


        // Two or more fingers control zoom and a single finger lifting controls focus. The event
        // is always consumed.
        if (event.getPointerCount() > 1) {
            // handle multi-touch events
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                lastPinchDistance = getPinchDistance(event);
            }
            else if (action == MotionEvent.ACTION_MOVE && parameters.isZoomSupported()) {
                // Any running auto focus is cancelled before zooming.
                camera.cancelAutoFocus();
                handleZoom(event, parameters);
            }
        }
        else {
            // handle single touch events
            if (action == MotionEvent.ACTION_UP) {
                handleFocus(event, parameters);
            }
        }
        return true;
    }

    /**
     * Moves one zoom step per move event, however far the fingers travelled, and stays within
     * 0..maxZoom. The new distance is stored so the next event is compared against it.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int currentZoom = params.getZoom();
        float newPinchDistance = getPinchDistance(event);
        if (newPinchDistance > lastPinchDistance) {
            //zoom in
            if (currentZoom < maxZoom)
                currentZoom++;
        }
        else if (newPinchDistance < lastPinchDistance) {
            //zoom out
            if (currentZoom > 0)
                currentZoom--;
        }
        lastPinchDistance = newPinchDistance;
        params.setZoom(currentZoom);
        camera.setParameters(params);
    }

    private void handleFocus(MotionEvent event, Camera.Parameters params) {
        // Get the pointer ID
        int pointerId = event.getPointerId(0);
        int pointerIndex = event.findPointerIndex(pointerId);
        // Get the pointer's current position
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        List<String> supportedFocusModes = params.getSupportedFocusModes();
        // Auto focus starts only when FOCUS_MODE_AUTO is in the supported list.
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                    // currently set to auto-focus on single touch
                }
            });
        }
    }

    /** Determine the space between the first and second fingers */
    private static float getPinchDistance(MotionEvent event) {
        // Needs at least two pointers. Points (0,0) and (30,40) give 50.
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

}
