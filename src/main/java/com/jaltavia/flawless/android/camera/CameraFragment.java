/*
 * Runs a full-screen camera capture with a live preview, a square guide overlay, a flash toggle, a
 * front/rear switch and a shutter button. onResume opens the camera and stacks a CameraPreview and
 * a fresh CameraOverlay in the preview container. onPause and the facing switch release the camera
 * and remove the preview. The shutter passes the JPEG bytes to the picture callback, which
 * processes them in order: it downsamples the image, turns landscape-shaped frames by 90 degrees
 * (mirroring front-camera ones first), fits the image to the screen, crops it to the overlay
 * square and writes it to a new file. Depending on photoType, the file path goes to
 * openPaletteResult or back to the caller as a result, and the activity finishes; if any step
 * fails, the preview restarts instead.
 */
package com.jaltavia.flawless.android.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment extends BaseProductFragment {

    static final String TAG = CameraFragment.class.getSimpleName();

    /**
     * The open camera, or null when none is open; set by setUpCamera, cleared in onPause, and
     * checked by the click handlers before use.
     */
    Camera mCamera;
    /**
     * Surface view currently showing mCamera's preview; removed from previewContainer whenever the
     * camera is released.
     */
    private CameraPreview mPreview;
    /**
     * Built once in onCreateView and passed to every takePicture call.
     */
    private Camera.PictureCallback pictureCallback;
    private FloatingActionButton orientationButton;
    private FloatingActionButton faceButton;
    private FrameLayout previewContainer;
    private FrameLayout topToolbarLayout;
    private ImageView flashImage;
    /**
     * Square guide drawn over the preview, replaced on each setUpCamera; its top corner and side
     * length define the crop of the saved picture.
     */
    CameraOverlay overlay;

    // 0: the picture is opened as a result right away, 1: its path is returned to the calling activity
    int photoType;
    /**
     * Absolute path of the last saved picture, set in the picture callback before the bytes are
     * decoded.
     */
    String picturePath;

    /**
     * Camera id passed to Camera.open: 0 with the rear icon, 1 with the front icon, toggled by the
     * orientation button.
     */
    int cameraFacing = 0;

    /**
     * Non-cancelable dialog shown while a photoType 0 capture is processed; created at the end of
     * onCreateView, before the view with its buttons is returned.
     */
    ProgressDialog captureProgressDialog;

    /**
     * Stores photoType in the fragment arguments, which are kept across re-creation and read back
     * in onCreate; a fragment created without arguments keeps photoType 0.
     */
    public static CameraFragment newInstance(int photoType) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt("photoType", photoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getArguments() != null) {
            photoType = getArguments().getInt("photoType");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        previewContainer = (FrameLayout) rootView.findViewById(R.id.camera_preview);
        topToolbarLayout = (FrameLayout) rootView.findViewById(R.id.camera_top_toolbar_layout);
        flashImage = (ImageView) rootView.findViewById(R.id.camera_flash_image);
        // Cycles the flash from on to off to auto and back to on, updating the icon to match; any
        // other reported mode is left unchanged, but the parameters are still written back.
        flashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A camera without a flash reports no flash mode; the tap then does nothing.
                if (mCamera != null && mCamera.getParameters().getFlashMode() != null) {
                    Camera.Parameters camParams = mCamera.getParameters();

                    if (camParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
                        //Change image to off.
                        flashImage.setImageResource(R.drawable.ic_flash_off_white);
                        camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    } else if (camParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        //Change image to auto
                        flashImage.setImageResource(R.drawable.ic_flash_auto_white);
                        camParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    } else if (camParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                        //Change image to on
                        flashImage.setImageResource(R.drawable.ic_flash_on_white);
                        camParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                    mCamera.setParameters(camParams);
                }
            }
        });
        ((FloatingActionButton) rootView.findViewById(R.id.camera_fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A camera that could not be opened takes no picture. The progress dialog is shown
                // only when the result will be opened here. The picture callback dismisses it.
                if (mCamera == null) {
                    return;
                }
                if (photoType == 0) {
                    captureProgressDialog.show();
                }
                mCamera.takePicture(null, null, pictureCallback);
            }
        });


        orientationButton = (FloatingActionButton) rootView.findViewById(R.id.camera_orientation_fab);
        // Toggles between the two cameras: flips cameraFacing and its icon, releases the current
        // camera and removes its preview, then opens the other one through setUpCamera. The flash
        // toolbar is visible only when cameraFacing is 0.
        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraFacing == 0) {
                    cameraFacing = 1;
                    //Change UI to show front facing camera icon.
                    orientationButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_camera_front_white));
                } else {
                    cameraFacing = 0;
                    //Change UI to show rear facing camera icon.
                    orientationButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_camera_rear_white));
                }
                if (mCamera != null) {
                    mCamera.stopPreview();
                    // mCamera is not nulled here; setUpCamera overwrites it, with null if the
                    // other camera fails to open.
                    mCamera.release();
                    previewContainer.removeView(mPreview);
                }
                if (cameraFacing == 0) {
                    topToolbarLayout.setVisibility(View.VISIBLE);
                } else {
                    topToolbarLayout.setVisibility(View.INVISIBLE);
                }
                setUpCamera();
            }
        });
        faceButton = (FloatingActionButton) rootView.findViewById(R.id.camera_face_fab);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (data != null) {
                    //pause preview
                    mCamera.stopPreview();

                    //create a file to write takenPhoto to
                    File newImageFile = MediaUtils.createImageFile();
                    // A null file means none could be created; the capture is abandoned, the
                    // dialog dismissed and the preview restarted so another picture can be taken.
                    if (newImageFile == null) {
                        Log.e(TAG, "Error creating media file, check storage permissions.");
                        if ((captureProgressDialog != null) && captureProgressDialog.isShowing()) {
                            captureProgressDialog.dismiss();
                        }
                        mCamera.startPreview();
                        return;
                    }
                    Log.d(TAG, "Got picture at " + newImageFile.getAbsolutePath());

                    picturePath = newImageFile.getAbsolutePath();

                    try {
                        BitmapFactory.Options imgOpts = new BitmapFactory.Options();

                        // First pass reads only the dimensions, so the full image is not decoded
                        // just to size it.
                        imgOpts.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, imgOpts);

                        int width = imgOpts.outWidth;
                        int height = imgOpts.outHeight;
                        int sampleSize = 1;

                        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(l());

                        // Picks the downsampling factor from how many times the screen fits into
                        // the image, dividing the image width by heightPixels when the image is
                        // wider than tall. Example: a 4000x3000 frame on a 1080x1920 display gives
                        // min(4000/1920, 3000/1080) = min(2, 2) = 2. Integer division gives 0 for
                        // an image smaller than the screen, and BitmapFactory treats any value
                        // below 1 as 1.
                        if (width > height) {
                            sampleSize = Math.min((width / metrics.heightPixels), (height / metrics.widthPixels));
                        } else {
                            sampleSize = Math.min((width / metrics.widthPixels), (height / metrics.heightPixels));
                        }

                        Log.d(TAG, "Sample size = " + sampleSize);
                        imgOpts.inJustDecodeBounds = false;
                        imgOpts.inSampleSize = sampleSize;

                        // Second pass decodes the pixels at 1/sampleSize of each dimension; the
                        // result is null if the bytes cannot be decoded.
                        Bitmap rawSource = BitmapFactory.decodeByteArray(data, 0, data.length, imgOpts);

                        if (rawSource != null) {
                            Log.d(TAG, "bitmap size = " + rawSource.getByteCount() + " width = " + rawSource.getWidth() + " height = " + rawSource.getHeight());

                            Matrix mat = new Matrix();

                            // Only frames wider than they are tall are transformed; taller frames
                            // go to fitting and cropping as decoded.
                            if (rawSource.getWidth() > rawSource.getHeight()) {
                                Log.d(TAG, "Rotating the bitmap 90'");

                                if (cameraFacing == 1) {
                                    Log.d(TAG, "Mirroring the bitmap");
                                    // This matrix negates x, a horizontal flip. Because it is
                                    // concatenated before postRotate, the flip is applied first
                                    // and the 90 degree turn second.
                                    float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
                                    Matrix matrixMirrorY = new Matrix();
                                    matrixMirrorY.setValues(mirrorY);

                                    mat.postConcat(matrixMirrorY);
                                }

                                mat.postRotate(90);
                                // Passing true for the filter flag smooths the resampling done by
                                // the rotation.
                                rawSource = Bitmap.createBitmap(rawSource, 0, 0, rawSource.getWidth(), rawSource.getHeight(), mat, true);
                            }

                            FileOutputStream out = new FileOutputStream(newImageFile);

                            Bitmap fittedBitmap = MediaUtils.fitBitmapToScreen(l(), rawSource);

                            // Crops the square the overlay outlines using the overlay's screen
                            // coordinates, so the fitted bitmap must share that pixel space and
                            // contain the whole square. With a 1080x1920 portrait overlay, this
                            // takes a 972x972 block starting at (54, 474).
                            Bitmap smallBitmap = Bitmap.createBitmap(fittedBitmap, overlay.getTopX(), overlay.getTopY(), overlay.getSideLength(), overlay.getSideLength());

                            // JPEG at quality 100; the crop is recycled right after, once its
                            // pixels are written.
                            smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            smallBitmap.recycle();
                            out.close();
                            if ((captureProgressDialog != null) && captureProgressDialog.isShowing()) {
                                captureProgressDialog.dismiss();
                            }

                            // photoType 0 hands the saved path to openPaletteResult, while
                            // photoType 1 returns it to the caller under
                            // "flawless.extra_picture_path" with result code 1. In every case the
                            // activity then finishes, so each screen yields at most one saved
                            // picture.
                            if (photoType == 0) {
                                openPaletteResult(picturePath);
                            } else if (photoType == 1) {
                                Log.d(TAG, "Gathered photo for training.");

                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("flawless.extra_picture_path", newImageFile.getAbsolutePath());
                                l().setResult(1, resultIntent);
                            }
                            l().finish();
                        } else {
                            Log.e(TAG, "Bitmap loaded from camera was null");
                            if ((captureProgressDialog != null) && captureProgressDialog.isShowing()) {
                                captureProgressDialog.dismiss();
                            }
                            mCamera.startPreview();
                        }
                    } catch (FileNotFoundException e) {
                        // Both file errors take the same recovery as a failed decode: the dialog
                        // is dismissed, the preview restarted and the activity left open.
                        Log.e(TAG, "File not found: " + e.getMessage());
                        if ((captureProgressDialog != null) && captureProgressDialog.isShowing()) {
                            captureProgressDialog.dismiss();
                        }
                        mCamera.startPreview();
                    } catch (IOException e) {
                        Log.e(TAG, "Error accessing file: " + e.getMessage());
                        if ((captureProgressDialog != null) && captureProgressDialog.isShowing()) {
                            captureProgressDialog.dismiss();
                        }
                        mCamera.startPreview();
                    }
                }
            }
        };
        // Not cancelable, so the user cannot close it mid-capture; every exit of the picture
        // callback after a non-null image dismisses it if it is showing.
        captureProgressDialog = new ProgressDialog(l());
        captureProgressDialog.setTitle(a(R.string.search_progress_title));
        captureProgressDialog.setMessage(a(R.string.search_progress_picture_capture_message));
        captureProgressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public final void onResume() {
        // Each time this runs, a camera is opened and, if it opens, a new preview and overlay are
        // added. The release below undoes this.
        super.onResume();

        setUpCamera();
    }

    @Override
    public final void onPause() {
        // Releasing here frees the camera while the screen is hidden; nulling mCamera makes the
        // button handlers skip it until onResume opens it again.
        super.onPause();
        // when paused, release the camera
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            previewContainer.removeView(mPreview);
        }
    }

    /**
     * Opens the camera for cameraFacing, then adds a new preview followed by a new overlay; the
     * overlay is added last, so the FrameLayout draws it above the preview.
     */
    private void setUpCamera() {
        // Create an instance of Camera
        mCamera = openCamera();
        // A busy or missing camera leaves the screen without a preview until the next resume.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();

        Log.d(TAG, "Camera flash mode = " + params.getFlashMode());

        // Create the preview view and add it to the preview container.
        mPreview = new CameraPreview(l(), mCamera);

        previewContainer.addView(mPreview);

        // The previous overlay goes with its preview, so the dimming mask is not stacked twice.
        previewContainer.removeView(overlay);
        overlay = new CameraOverlay(l());

        previewContainer.addView(overlay);
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera openCamera() {
        Camera camera = null;
        try {
            // Camera.open throws a RuntimeException when the camera is in use or the id does not
            // exist; the catch turns that into the null return that setUpCamera checks.
            camera = Camera.open(cameraFacing);
        } catch (Exception e) {
            Log.e(TAG, "Camera was unavailable!! with exception = " + e.getMessage());
        }
        return camera;
    }
}
