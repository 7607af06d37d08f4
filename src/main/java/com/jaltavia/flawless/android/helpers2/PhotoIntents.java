/*
 * Starts the steps of getting a photo for a fragment: a choice dialog, the system picker, then the
 * crop preview. Each step returns its result to the given fragment under a fixed request code. The
 * fragment must tell the steps apart by that code and start the next one itself.
 */
package com.jaltavia.flawless.android.helpers2;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jaltavia.flawless.android.common.PhotoChoiceDialog;
import com.jaltavia.flawless.android.match.LocalPhotoPreviewActivity;

/**
 * The photo flow shared by the match, profile and edit-profile screens. Results come back to the
 * target fragment: request 0 the dialog's choice, 1 the picked image, 3 the cropped photo.
 */
public final class PhotoIntents {
    private PhotoIntents() {
    }

    /**
     * Asks whether to take a photo or pick one; the result code is 0 for camera, 1 for gallery.
     */
    public static void showPhotoChoiceDialog(FragmentActivity activity, Fragment target) {
        PhotoChoiceDialog dialog = PhotoChoiceDialog.newInstance();
        // The target fragment is what routes the dialog's choice back to target under request code
        // 0.
        dialog.setTargetFragment(target, 0);
        dialog.show(activity.getSupportFragmentManager(), PhotoChoiceDialog.class.getSimpleName());
    }

    public static void pickPicture(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Opens the crop preview for a picked image; photo type 1 returns the cropped file's path.
     */
    public static void openPreview(FragmentActivity activity, Fragment fragment, Uri uri) {
        Intent intent = new Intent(activity, LocalPhotoPreviewActivity.class);
        // The uri goes in as a Parcelable extra, so the preview must read it as one.
        intent.putExtra("flawless.extra_picture_path", uri);
        intent.putExtra("flawless.photo_type", 1);
        // Started from the fragment rather than the activity, so the result with code 3 reaches
        // the fragment.
        fragment.startActivityForResult(intent, 3);
    }
}
