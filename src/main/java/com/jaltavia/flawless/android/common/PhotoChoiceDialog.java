/*
 * Shows a small dialog with a camera button and a picture button, and reports the user's choice to
 * the fragment set as its target. The choice is delivered by calling the target's onActivityResult
 * with the target request code, result code 0 for the camera or 1 for an existing picture, and an
 * empty Intent. The dialog then closes itself.
 */
package com.jaltavia.flawless.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltavia.flawless.android.R;

/**
 * Dialog to select to either take a photo or choose an existing picture
 */
public class PhotoChoiceDialog extends DialogFragment {
    private static final String TAG = PhotoChoiceDialog.class.getSimpleName();

    /**
     * No arguments are set; the caller must set a target fragment and request code for the buttons
     * to have any effect.
     */
    public static PhotoChoiceDialog newInstance() {

        PhotoChoiceDialog fragment = new PhotoChoiceDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.dialog_match_photo_choice, container, false);

        Button cameraButton = (Button) dialogView.findViewById(R.id.search_dialog_camera_button);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If getTargetFragment() returns null the tap does nothing and the dialog stays open.
                if (getTargetFragment() == null)
                    return;
                // Result code 0 marks the camera choice. The empty Intent carries no data, so the
                // target tells the two choices apart by this code alone.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 0, new Intent());
                dismiss();
            }
        });

        Button pictureButton = (Button) dialogView.findViewById(R.id.search_dialog_picture_button);
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTargetFragment() == null)
                    return;
                // Result code 1 marks the choice of an existing picture.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, new Intent());
                dismiss();
            }
        });

        return dialogView;
    }
}
