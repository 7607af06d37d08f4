/*
 * Shows a picked photo under a square crop overlay, lets the user drag it up and down, and saves
 * the square under the overlay as a JPEG. onCreateView decodes the picture at a reduced size,
 * applies rotation and attaches the overlay. onTouch moves the photo and records its top margin in
 * lastTopMargin, which the crop then uses to map overlay coordinates onto the bitmap. After a
 * save, photo type 0 passes the file path to openPaletteResult and type 1 returns it as a result
 * with code 1; then l() is finished.
 */
package com.jaltavia.flawless.android.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.camera.CameraOverlay;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalPhotoPreviewFragment extends BaseProductFragment
        implements View.OnTouchListener {

    private static final String TAG = LocalPhotoPreviewFragment.class.getSimpleName();

    private CameraOverlay cropView;
    private Uri photoUri;
    private int photoType;
    private ImageView photoView;
    private FrameLayout frameLayout;
    private View rootView;
    /**
     * Top margin of the photo in the frame as last applied by a drag; it is 0 until the first
     * touch.
     */
    private int lastTopMargin;
    /**
     * Distance from the finger's raw y to the photo's top margin at touch-down. It is kept so the
     * photo follows the finger without jumping.
     */
    private int dragOffsetY;

    public static LocalPhotoPreviewFragment newInstance(Uri path, int type) {
        LocalPhotoPreviewFragment fragment = new LocalPhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("photoPath", path);
        args.putInt("photoType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            photoUri = getArguments().getParcelable("photoPath");
            photoType = getArguments().getInt("photoType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_photo_preview, container, false);
        frameLayout = (FrameLayout)rootView.findViewById(R.id.localPhotoPreviewFrameLayout);
        photoView = (ImageView)rootView.findViewById(R.id.localPhotoImageView);
        TextView cancelButton = (TextView)rootView.findViewById(R.id.localPhotoCancelTextView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l().finish();
            }
        });

        TextView chooseButton = (TextView)rootView.findViewById(R.id.localPhotoChooseTextView);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File nextFile = MediaUtils.createImageFile();
                    // Without a file nothing is saved and the preview stays open.
                    if (nextFile == null) {
                        Log.e(TAG, "Error creating media file, check storage permissions.");
                        return;
                    }

                    BitmapDrawable drawable = (BitmapDrawable)photoView.getDrawable();
                    Bitmap fullBitmap = drawable.getBitmap();

                    // Cropping uses the screen-fitted bitmap, so the overlay coordinates share its
                    // scale. Subtracting the top margin moves from view space to bitmap space: an
                    // overlay top of 300 with the photo at margin 100 crops from row 200. A photo
                    // that ends above the overlay's bottom is cropped from its lowest square.
                    Bitmap fittedBitmap = MediaUtils.fitBitmapToScreen(l(), fullBitmap);
                    Bitmap savedBitmap = Bitmap.createBitmap(fittedBitmap, cropView.getTopX(),
                            Math.max(0, Math.min(cropView.getTopY() - lastTopMargin, fittedBitmap.getHeight() - cropView.getSideLength())),
                            cropView.getSideLength(), cropView.getSideLength());

                    FileOutputStream outStream = new FileOutputStream(nextFile);
                    // The stream is closed only after compress returns; an IOException from either
                    // call goes to the catch below.
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.close();

                    // Any type other than 0 or 1 finishes with no result set.
                    if (photoType == 0) {
                        openPaletteResult(nextFile.getAbsolutePath());
                    }
                    else if (photoType == 1) {
                        Intent data = new Intent();
                        data.putExtra("flawless.extra_picture_path", nextFile.getAbsolutePath());
                        l().setResult(1, data);
                    }
                    l().finish();
                }
                catch (FileNotFoundException e) {
                    // on failure the preview stays open
                    Log.e(TAG, "File not found: " + e.getMessage());
                }
                catch (IOException e) {
                    // on failure the preview stays open
                    Log.e(TAG, "Error accessing file: " + e.getMessage());
                }
            }
        });

        String picturePath = MediaUtils.getPathFromUri(l(), photoUri);
        // A two-pass decode. The first pass, with inJustDecodeBounds, reads only the image size
        // without allocating pixels, so the sample size can be chosen before the real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, opts);

        int sampleSize = MediaUtils.calculateInSampleSize(l(), opts);

        opts.inJustDecodeBounds = false;
        // For example, a sample size of 4 decodes a 4000 by 3000 photo as 1000 by 750.
        opts.inSampleSize = sampleSize;
        Bitmap localBitmap = BitmapFactory.decodeFile(picturePath, opts);
        localBitmap =  MediaUtils.rotateImage(localBitmap, picturePath);
        photoView.setImageBitmap(localBitmap);

        // Added last to the frame, so it is drawn over the frame's earlier children.
        cropView = new CameraOverlay(l());
        frameLayout.addView(cropView);

        photoView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used because the view itself moves during the drag;
        // view-relative coordinates would shift under the finger.
        int x = (int)motionEvent.getRawX();
        int y = (int)motionEvent.getRawY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams)view.getLayoutParams();
                // With the finger at y 500 and a top margin of 100, the offset is 400, so a later
                // move to y 550 gives a top margin of 150.
                dragOffsetY = y - layoutParams.topMargin;
                lastTopMargin = layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // A copy, so a move that fails the bounds check leaves the photo's params alone.
                FrameLayout.LayoutParams motionParams =
                        new FrameLayout.LayoutParams((FrameLayout.LayoutParams)view.getLayoutParams());
                motionParams.topMargin = y - dragOffsetY;
                motionParams.bottomMargin = dragOffsetY - y;
                int bottomMargin = motionParams.bottomMargin + cropView.getSideLength();
                // The move is kept only while the photo's top stays above the overlay's top and
                // the derived bottom value stays below the overlay's bottom; otherwise the photo
                // stays where it was.
                if (motionParams.topMargin < cropView.getTopY() &&
                        bottomMargin < cropView.getBottomY()) {
                    view.setLayoutParams(motionParams);
                    lastTopMargin = motionParams.topMargin;
                    frameLayout.invalidate();
                }
                break;
        }
        // Returning true consumes the gesture, so the move events that follow the down event keep
        // arriving here.
        return true;
    }
}
