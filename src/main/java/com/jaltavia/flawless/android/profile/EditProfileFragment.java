/*
 * Edits the user's profile in a form filled from the profile store held by the application's photo
 * controller. The fragment edits one shared ProfileSummary in place: the gender listener and the
 * birthday picker result write into it as the user changes them. The apply action copies the text
 * fields into it, saves it, broadcasts PROFILE_UPDATED and finishes with RESULT_OK. Tapping the
 * photo starts a chain of activity results: the choice dialog, then the camera or picker, then a
 * preview, and finally upload and redraw. Birthdays are stored as yyyy-MM-dd and shown as "MMMM
 * dd, yyyy".
 */
package com.jaltavia.flawless.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.camera.CameraActivity;
import com.jaltavia.flawless.android.common.BirthdayDatePickerDialog;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.controller.UploadProfileSubscriber;
import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.helpers2.PhotoIntents;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.Post;
import com.jaltavia.flawless.android.model.ProfileSummary;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.schedulers.Schedulers;

public class EditProfileFragment extends BaseProductFragment {
    private static final String TAG = EditProfileFragment.class.getSimpleName();

    /**
     * Takes no arguments, because every value shown in the form is read from the profile store
     * when the view is built.
     */
    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    /**
     * Set in onCreateView. Photo uploads in onActivityResult read it, so they rely on the view
     * having been created first.
     */
    PhotoController profileRepository;
    CircleImageView profileImageView;
    TextView firstNameTextView;
    TextView lastNameTextView;
    TextView locationTextView;
    TextView bioTextView;
    TextView emailTextView;
    TextView birthdayTextView;
    TextView mobileTextView;
    RadioGroup genderRadioGroup;

    /**
     * Path read by the request 2 result. It is saved in onSaveInstanceState and read back in
     * onCreate, so it survives recreation of the fragment.
     */
    private String photoPath;
    /**
     * The single object that the form, GenderCheckedListener and the birthday result all mutate.
     * Apply saves this same instance, so earlier edits go with it.
     */
    ProfileSummary profile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the path written by onSaveInstanceState under the same "arg_photo_path" key.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("arg_photo_path");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((EditProfileActivity)l()).setSupportActionBar(toolbar);
        l().setTitle(a(R.string.edit_profile_title));

        profileRepository = getFlawlessApplication().photoController;

        setHasOptionsMenu(true);

        // getDrawable(int, Theme) needs API 21. Below that, the toolbar gets no close icon or
        // cancel handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_close_black,null));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l().setResult(Activity.RESULT_CANCELED);
                    l().finish();
                }
            });
        }

        // Read once per view creation. Later edits change this object rather than reading the
        // store again.
        profile = profileRepository.profileStore.getProfile();

        // Find UI views
        profileImageView = (CircleImageView) rootView.findViewById(R.id.userProfileImageView);
        // A null or empty image path shows the default placeholder instead.
        loadProfileImage(profile.image);

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is only requested here. The camera opens in the request 0 branch only
                // if hasCameraPermissions() is true by then.
                requestCameraPermissions();
                PhotoIntents.showPhotoChoiceDialog(l(), EditProfileFragment.this);
            }
        });

        // Grab UI values
        firstNameTextView = (TextView) rootView.findViewById(R.id.editProfileFirstNameTextView);
        lastNameTextView = (TextView) rootView.findViewById(R.id.editProfileLastNameTextView);
        locationTextView = (TextView) rootView.findViewById(R.id.editProfileLocationTextView);
        bioTextView = (TextView) rootView.findViewById(R.id.editProfileBioTextView);
        emailTextView = (TextView) rootView.findViewById(R.id.editProfileEmailTextView);
        birthdayTextView = (TextView) rootView.findViewById(R.id.editProfileBirthdayTextView);
        birthdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the picker the stored date as its start value, or null when there is none
                // or it doesn't parse.
                Date birthday = parseBirthday(profile.account.birthday);
                BirthdayDatePickerDialog dialog = BirthdayDatePickerDialog.newInstance(a(R.string.edit_profile_set_birthday), birthday);
                // Request code 5 sends the picker's result to the requestCode 5 branch of
                // onActivityResult.
                dialog.setTargetFragment(EditProfileFragment.this, 5);
                dialog.show(l().getSupportFragmentManager(), BirthdayDatePickerDialog.class.getSimpleName());
            }
        });
        mobileTextView = (TextView) rootView.findViewById(R.id.editProfileMobileTextView);

        if (profile != null) {
            locationTextView.setText(profile.location);
            bioTextView.setText(profile.shortBio);
            if (profile.account != null) {
                firstNameTextView.setText(profile.account.firstName);
                lastNameTextView.setText(profile.account.lastName);
                emailTextView.setText(profile.account.email);
                Date birthday = parseBirthday(profile.account.birthday);
                // An unreadable or missing birthday leaves the field with its layout default. For
                // example, "1990-03-07" shows as "March 07, 1990" in an English locale.
                if (birthday != null) {
                    String dateString = formatDate(birthday);
                    birthdayTextView.setText(dateString);
                }
                mobileTextView.setText(profile.account.mobile);
            }
        }

        genderRadioGroup = (RadioGroup) rootView.findViewById(R.id.editProfileGenderRadioGroup);
        // The listener is attached before the initial check is set, so that check also writes into
        // the profile. For example, a null gender becomes "female" in memory.
        genderRadioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        if (profile != null) {
            String gender = profile.account.gender;
            // Null, empty or "female" checks the first child, and "male" checks the second. Any
            // other value leaves both unchecked.
            if (gender == null || gender.equals("") || gender.equals("female")) {
                RadioButton femaleRadioButton = (RadioButton) genderRadioGroup.getChildAt(0);
                femaleRadioButton.setChecked(true);
            } else if (gender.equals("male")) {
                RadioButton maleRadioButton = (RadioButton) genderRadioGroup.getChildAt(1);
                maleRadioButton.setChecked(true);
            }
        }

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Written before the super call, which lets the path come back in onCreate.
        outState.putString("arg_photo_path", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This menu supplies the action_apply item handled below.
     */
    @Override public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_apply, menu);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_apply:
                // Copy the edited values into the profile
                profile.account.firstName = firstNameTextView.getText().toString();
                profile.account.lastName = lastNameTextView.getText().toString();
                // One location field sets both the profile's and the account's location.
                profile.location = profile.account.location = locationTextView.getText().toString();
                profile.shortBio = bioTextView.getText().toString();
                // The single bio field feeds both shortBio and account.shortBio.
                profile.account.shortBio = bioTextView.getText().toString();
                profile.account.mobile = mobileTextView.getText().toString();
                // Any state other than the male button, including nothing checked, saves as
                // "female".
                String gender = "female";
                if (genderRadioGroup.getCheckedRadioButtonId() == R.id.editProfileGenderMaleRadioButton) {
                    gender = "male";
                }
                profile.account.gender = gender;

                // The save happens before the broadcast and before finishing, so the stored
                // profile is current by the time RESULT_OK is returned.
                profileRepository.saveProfile(profile);

                BroadcastType.sendBroadcast(l().getApplicationContext(), BroadcastType.PROFILE_UPDATED, true);

                l().setResult(Activity.RESULT_OK);
                l().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on request code: 0 is the photo choice, 1 a picked file, 2 a preview result
        // using photoPath, 3 the camera, and 5 the birthday picker.
        if (requestCode == 0) {
            // Image source chosen: 0 is the camera, 1 the library
            if (resultCode == 0) {
                // Without permission nothing happens, and the user has to tap the photo again.
                if (hasCameraPermissions()) {
                    Intent cameraIntent = new Intent(l(), CameraActivity.class);
                    cameraIntent.putExtra("flawless.photo_type", 1);
                    // The camera's result returns here as request 3 and is read from
                    // "flawless.extra_picture_path".
                    startActivityForResult(cameraIntent, 3);
                }
            } else if (resultCode == 1) {
                PhotoIntents.pickPicture(this);
            }
        } else if (requestCode == 1) {
            if (data != null) {// Get the Uri of the selected file
                Uri dataUri = data.getData();
                // The picked file's URI is passed on to the preview step rather than uploaded
                // directly.
                PhotoIntents.openPreview(l(), this, dataUri);
            } else {
                Log.e(TAG, "local data was null!");
            }
        } else if (requestCode == 3) {
            if (data != null) {
                Bundle extras = data.getExtras();
                String imagePath = extras.getString("flawless.extra_picture_path");
                // Uploads and redraws from the same local path. Upload returns early on a null or
                // empty path, while the redraw then shows the placeholder.
                uploadProfilePhoto(imagePath);
                loadProfileImage(imagePath);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = Uri.parse(photoPath);

                // Unlike the apply action, this branch checks profile for null before writing the
                // new image path into it.
                if (profile != null) {
                    profile.image = photoPath;
                }

                uploadProfilePhoto(photoPath);
                loadProfileImage(photoPath);
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Date birthdate = (Date) data.getSerializableExtra("flawless.birthday_change");
                    if (birthdate != null) {
                        birthdayTextView.setText(formatDate(birthdate));
                        // Stored back as yyyy-MM-dd so that parseBirthday can read it. For
                        // example, 7 March 1990 is stored as "1990-03-07" and shown as "March 07,
                        // 1990".
                        String formattedString = new SimpleDateFormat("yyyy-MM-dd").format(birthdate);
                        profile.account.birthday = formattedString;
                    }
                }
            }
        }
    }

    /**
     * A null or empty path goes straight to the placeholder. Otherwise, a failed load swaps the
     * placeholder in from the listener.
     */
    private void loadProfileImage(String file) {
        if (file == null || file.equals("")){
            Glide.with(this)
                    .load(R.drawable.no_profile_female)
                    .into(profileImageView);
        } else {
            Glide.with(this)
                    .load(file).listener(new RequestListener() {
                @Override
                public final boolean onException(Exception e) {
                    // Fall back to the default image when loading fails
                    Glide.with(EditProfileFragment.this)
                            .load(R.drawable.no_profile_female)
                            .into(profileImageView);
                    // Returning false leaves Glide's own failure handling in place after the
                    // placeholder load is started.
                    return false;
                }

                @Override
                public final boolean onResourceReady(Object resource) {
                    // Returning false lets Glide put the loaded image into the view itself.
                    return false;
                }
            })
                    .into(profileImageView);
        }
    }

    /**
     * Reads the file as base64 and wraps it in a Post whose author is the "USER_ID" preference and
     * whose second argument is empty.
     */
    private void uploadProfilePhoto(String picturePath) {
        if (picturePath == null || picturePath.equals("")) {
            return;
        }

        String base64Image = MediaUtils.encodeImageBase64(picturePath);
        String authorId = MediaUtils.getPreferenceString(l(), "USER_ID");

        Post photo = new Post(authorId, "", base64Image);
        PhotoController controller = profileRepository;
        FlawlessApplication application = getFlawlessApplication();
        // subscribeOn(Schedulers.io()) runs the upload call off the main thread.
        // UploadProfileSubscriber, given the controller and application, handles its outcome.
        controller.apiClient.api.uploadProfilePhoto(photo).subscribeOn(Schedulers.io())
                .subscribe(new UploadProfileSubscriber(controller, application));
    }

    /**
     * Returns null when there is no text or it doesn't match yyyy-MM-dd; the error is only logged.
     */
    private static Date parseBirthday(String birthday) {
        // A new formatter is made on each call. It is lenient by default, so "1990-13-01" rolls
        // over to January 1991 instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if (birthday == null) {
            return null;
        }
        try {
            date = formatter.parse(birthday);
        } catch (ParseException e) {
            Log.e(TAG, "Error parsing database birthday date. " + e.getMessage());
        }
        return date;
    }

    private static String formatDate(Date date) {
        // Month name and day order follow the default locale. For example, 7 March 1990 formats as
        // "March 07, 1990" in English.
        return new SimpleDateFormat("MMMM dd, yyyy").format(date);
    }
}
