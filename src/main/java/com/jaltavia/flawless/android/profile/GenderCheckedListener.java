/*
 * Writes the gender of the checked radio button into the fragment's profile account whenever the
 * selection changes, including the initial check made in onCreateView. The profile therefore holds
 * the choice before apply runs.
 */
package com.jaltavia.flawless.android.profile;

import android.widget.RadioGroup;

import com.jaltavia.flawless.android.R;

/**
 * Listener for updating the profile model with the genderRadioGroup check.
 */
final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final EditProfileFragment fragment;

    GenderCheckedListener(EditProfileFragment f) {
        super();
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two gender buttons, such as -1 when the group is cleared, leave the
        // stored gender unchanged.
        switch (checkedId) {
            case R.id.editProfileGenderFemaleRadioButton:
                fragment.profile.account.gender =  "female";
                break;
            case R.id.editProfileGenderMaleRadioButton:
                fragment.profile.account.gender =  "male";
                break;
        }
    }
}
