/*
 * Lets the user pick a date and returns it to a target fragment. newInstance packs a title and a
 * starting date into the arguments, and onCreateView reads them, starts the picker on that date or
 * on now, and wires the two buttons. onDateChanged keeps birthday and the arguments in step with
 * the picker, so OK sends the last date shown with RESULT_OK, while Cancel dismisses with no
 * result. A target fragment must be set before the dialog is shown, because OK calls
 * onActivityResult on it directly.
 */
package com.jaltavia.flawless.android.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;

import java.util.Calendar;
import java.util.Date;

public class BirthdayDatePickerDialog extends DialogFragment implements
        DatePickerDialog.OnDateSetListener, DatePicker.OnDateChangedListener {

    /**
     * The same key names the starting date in the arguments and the picked date in the result
     * intent.
     */
    public static final String EXTRA_PICKED_DATE = "flawless.birthday_change";
    private static final String TAG = BirthdayDatePickerDialog.class.getSimpleName();
    /**
     * The current choice: null until onCreateView runs, then always a date.
     */
    private Date birthday;
    private TextView titleView;
    private DatePicker datePicker;
    
    public static BirthdayDatePickerDialog newInstance(String title, Date initialDate) {
        BirthdayDatePickerDialog fragment = new BirthdayDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable(EXTRA_PICKED_DATE, initialDate);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_spinner_date_picker, container);
        titleView = (TextView) view.findViewById(R.id.dialog_title_textview);
        datePicker = (DatePicker) view.findViewById(R.id.dialog_date_datePicker);
        // If getArguments() returns null, the picker is not initialised and neither button gets a listener.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            titleView.setText(title);
            birthday = (Date) getArguments().getSerializable(EXTRA_PICKED_DATE);
            StringBuilder startingDate = new StringBuilder();
            startingDate.append("setting passed in date = ").append(birthday);
            // Defaults to now when no date was passed, so the picker always starts on a valid
            // date, and that shown date is the choice until the picker moves.
            Calendar c = Calendar.getInstance();
            if (birthday != null) {
                startingDate.append("setting initial date = ").append(birthday.toString());
                c.setTime(birthday);
            } else {
                birthday = c.getTime();
            }
            startingDate.append("setting caledar date = ").append(c.toString());
            int year = c.get(Calendar.YEAR);
            // Calendar months count from 0, as DatePicker months do, so the value passes through
            // unchanged; 15 March gives month 2.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            //initialize the date
            datePicker.init(year, month, day, this);
            Button cancel = (Button) view.findViewById(R.id.cancel_button);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });
            // The result holds birthday as last set by onDateChanged. If the picker was never
            // moved, it is the passed-in date, or the current date shown when none was passed.
            Button ok = (Button) view.findViewById(R.id.ok_button);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PICKED_DATE, birthday);
                    // The result goes straight to the target fragment's onActivityResult rather
                    // than through the activity; with no target fragment set this call fails.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                }
            });
        }
        return view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starting from the current birthday keeps its time of day and replaces only year, month
        // and day: 10:30 on 1 Jan 1990 moved to the 5th becomes 10:30 on 5 Jan 1990.
        Calendar c = Calendar.getInstance();
        if (birthday != null) {
            c.setTime(birthday);
        }
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        birthday = c.getTime();
        // This listener is only registered inside the branch where arguments exist, so
        // getArguments() is non-null here. Writing the date back means a recreated view restarts
        // on the picked date, not the original one.
        getArguments().putSerializable(EXTRA_PICKED_DATE, birthday);//save date
    }

}
