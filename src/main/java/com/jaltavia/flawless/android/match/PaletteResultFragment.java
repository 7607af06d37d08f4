/*
 * Shows a photo and lets the user pick matching colors from it, then hands those colors on.
 * setPaletteImage loads the file through Glide; PhotoLoadListener stores the bitmap and starts
 * Palette; PaletteGenerateListener starts one ColorCircleCallable per chosen swatch; and
 * ColorCircleSubscriber places the returned circles. The helper classes read and write the
 * package-private fields sourceBitmap, circles, paletteFrameLayout and cameraFrame directly.
 * Dragging a circle moves it and recolors it from the pixel beneath. The button starts
 * ColorProductResultPagerActivity with the circle colors, uploads the base64-encoded photo with
 * those colors, and then deletes the local file.
 */
package com.jaltavia.flawless.android.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.camera.CameraOverlay;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.controller.UploadCompleteSubscriber;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseFragment;
import com.jaltavia.flawless.android.model.ColorSwatch;
import com.jaltavia.flawless.android.model.PhotoColors;

import java.io.File;
import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class PaletteResultFragment extends BaseFragment
		implements View.OnTouchListener
{
    static final String                  TAG                     = PaletteResultFragment.class.getSimpleName();

    /**
     * ColorCircleSubscriber treats reaching this count of circles as the end of loading, and
     * PaletteGenerateListener takes at most this many swatches.
     */
    static final int                     MAX_CIRCLES             = 5;
	
	private PhotoController matchRepository;
	private View rootView; 
	/**
	 * Null until Glide delivers the bitmap. It is read on the io thread by ColorCircleCallable and
	 * on the main thread by onTouch.
	 */
	Bitmap sourceBitmap;
	private ImageView paletteImageView;
	FrameLayout paletteFrameLayout;
	/**
	 * Its top-left corner is the offset between bitmap pixels and layout coordinates:
	 * ColorCircleCallable adds it, and onTouch subtracts it.
	 */
	CameraOverlay cameraFrame;
	/**
	 * Circles are appended as their callables finish on io threads, so the list order can differ
	 * from the swatch order.
	 */
	ArrayList<CircleView> circles = new ArrayList<CircleView>(MAX_CIRCLES);
    Button findColorsButton;
    TextView titleTextView;
	private ArrayList<Integer>           swatchColors;
	
	private Animation slideUpAnimation;
	private Animation slideDownAnimation;
	
    // TODO move these to reusable constants in FlawlessApplication?
    private static final String          PHOTO_PATH              = "photoPath";
    private static final String          EXTRA_SWATCH_LIST       = "flawless.extra_swatch_list";
	
	private int screenWidth;
	private int screenHeight;
	
	private boolean loading = false;
	
	/* The image to match */
	private String photoPath;
	
	/**
	 * The path is stored in the arguments under PHOTO_PATH, which onCreate reads back.
	 */
	public static PaletteResultFragment newInstance(String imagePath) {
		// Pass in the image to show
		PaletteResultFragment fragment = new PaletteResultFragment();
		Bundle args = new Bundle();
		args.putString(PHOTO_PATH, imagePath);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		// Saved state wins over the arguments, so after recreation the path is the one written in
		// onSaveInstanceState, not the one from newInstance.
		if (savedInstanceState != null)
        {
			photoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	    else if (getArguments() != null)
	    {
	    	photoPath = getArguments().getString(PHOTO_PATH);
	    }
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) 
    {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is inflated without attaching, because the fragment returns it and the
		// framework adds it to the container.
		rootView = inflater.inflate(R.layout.fragment_palette_result, container, false);
		// Touches on the root reach onTouch, which consumes them so drags keep coming.
		rootView.setOnTouchListener(this);
		matchRepository = getFlawlessApplication().photoController;
		
		paletteFrameLayout = (FrameLayout) rootView.findViewById(R.id.paletteFrameLayout);
		titleTextView = (TextView) rootView.findViewById(R.id.paletteResultTitleTextView);
		cameraFrame = new CameraOverlay(l());
		findColorsButton = (Button) rootView.findViewById(R.id.paletteFindColorsButton);
		findColorsButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(final View v)
			{
				// Pack up the colors
				swatchColors = new ArrayList<Integer>(MAX_CIRCLES);
                if (circles != null)
                {
                	final ArrayList<ColorSwatch> jsonSwatchColors = new ArrayList<ColorSwatch>(circles.size());
        	        for (int i = 0; i < circles.size(); i++)
        	        {
        	        	swatchColors.add(circles.get(i).getColor());
        	        	// Integer.toHexString of an ARGB int gives eight digits for opaque colors:
        	        	// 0xFFFF0000 becomes "#ffff0000". Each ColorSwatch gets a 1-based rank in
        	        	// list order.
        	        	final String hexString = "#" + Integer.toHexString(circles.get(i).getColor());
        	        	jsonSwatchColors.add(i, new ColorSwatch(hexString, i+1));
        	        }

                    // Start intent with the swatches
    			    Intent intent = new Intent(l(), ColorProductResultPagerActivity.class);
    			    intent.putIntegerArrayListExtra(EXTRA_SWATCH_LIST, swatchColors);
    			    startActivity(intent);	
    			
		            // Upload the photo with the colors
				    if(photoPath != null && !photoPath.equals(""))
				    {
					    // The image is encoded before the file is deleted below; reversing the
					    // order would read a missing file.
					    String photoEncodedString =	MediaUtils.encodeImageBase64(photoPath); // encode to base64 string
		        	
		        	    // Grab our user id
			            String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
		        	
				        // Upload our encoded photo
		        	    PhotoColors toUpload = new PhotoColors(userId, "", photoEncodedString, jsonSwatchColors);

					    // The upload runs on the io scheduler, and its completion is handled by
					    // UploadCompleteSubscriber.
					    matchRepository.apiClient.api.uploadMatchPhoto(toUpload)
					        .subscribeOn(Schedulers.io())
					        .subscribe(new UploadCompleteSubscriber(matchRepository, getFlawlessApplication()));
					
					    // Clean up local photo file
		        	    File tempFile = new File(photoPath);
		        	    if(tempFile.exists())
		        		    tempFile.delete();
		        	    // The file is gone, so a later press or a recreation does not read it again.
		        	    photoPath = null;
				    }
                }
			}
		});
		
		paletteImageView = (ImageView) rootView.findViewById(R.id.paletteResultImageView);

		final DisplayMetrics metrics = MediaUtils.getDisplayMetrics(l());
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		Log.e(TAG, "!!! Device width = " + screenWidth + ", device height = " + screenHeight);
		
		slideDownAnimation = AnimationUtils.loadAnimation(l(), R.anim.slide_down_to_bottom);
		slideUpAnimation = AnimationUtils.loadAnimation(l(), R.anim.slide_up_from_bottom);
		
		// This starts the whole chain. After recreation it uses the saved path; when that path is
		// null it loads nothing and shows no dialog.
		setPaletteImage(photoPath);

		
		return rootView;
	}


	
	
    @Override
	public final void onSaveInstanceState(final Bundle outState)
    {
        // Same key that onCreate reads back.
        outState.putString(PHOTO_PATH, photoPath);
        super.onSaveInstanceState(outState);
    }



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		int pointerIndex = event.getActionIndex();
		int maskedAction = event.getActionMasked();
		
		switch (maskedAction)
		{
			// Only moves are handled. Down and up events are still consumed by the return below.
			case MotionEvent.ACTION_MOVE:
			{
				final int x = (int) event.getX();
				final int y = (int) event.getY();

				// We consider a touch to be at a given circle if it satisfies:
				// (touchX - circleX)^2 + (touchY - circleY)^2 <= (circleRadius)^2 
				CircleView found = null;
				// The first circle in list order that contains the touch wins. The squared
				// comparison avoids a square root: a center at (100,100) with radius 20 and a
				// touch at (112,116) gives 144+256=400, which is not above 400, so it counts as a
				// hit.
				for (CircleView circle : circles)
				{
					if ((circle.getCenterX() - x) * (circle.getCenterX() - x) + (circle.getCenterY() - y) * (circle.getCenterY() - y) <=(circle.getRadius() * circle.getRadius()))
					{
						found = circle;
						break;
					}
				}

				if (found != null)
                {
					// Get pixel color at the point
					int matchX = x - cameraFrame.getTopX();
					int matchY = y - cameraFrame.getTopY();
					
					if (matchX >= 0 && matchY >= 0 && matchX < sourceBitmap.getWidth() && matchY < sourceBitmap.getHeight()) {
						// Move circle to reflect touch location 
						found.setCenterX(x);
						found.setCenterY(y);
						found.bringToFront();
						// The circle takes the exact pixel color under the finger, and invalidate
						// makes it redraw at its new center.
						found.setColor(sourceBitmap.getPixel(matchX, matchY));
						
						found.invalidate();
					}
				}

			}
		}
		
		return true;
	}

	private void setPaletteImage(String imagePath)
	{
		Log.e(TAG, "setPaletteImage() with location = " + imagePath);
		// Nothing loads while the fragment is detached (l() null) or without a path. The dialog
		// shown here stays up until ColorCircleSubscriber dismisses it or PhotoLoadListener
		// reports a failure. The Glide request decodes to an ARGB_8888 bitmap with no
		// transformation and no animation.
		if (l() != null && imagePath != null)
		{
			// Show progress until Palette generation completes
			if (progressDialog != null && !progressDialog.isShowing())
			{
				progressDialog.show();
			}
			
			((DrawableTypeRequest) Glide
            .with(l())
            .from(File.class)
            .load(new File(imagePath)))
            .asBitmap()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .dontAnimate()
            .dontTransform()
            .listener(new PhotoLoadListener(this))
            .into(paletteImageView);
			
		}
	}
	
	
}
