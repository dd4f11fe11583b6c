/*
 * Stand-in for com.borax12.materialdaterangepicker's DatePickerDialog (not served by the registries here):
 * a dialog with a "From" and a "To" DatePicker that hands both chosen dates to its listener.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;
    DatePicker fromPicker, toPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    /**
     * The accent colour is ignored in this stub, unlike the library's dialog, which uses it to
     * colour its header and highlighted dates.
     */
    public void setAccentColor(int accentColor) {
        // the stand-in keeps the platform's colours
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fromPicker = new DatePicker(getActivity());
        toPicker = new DatePicker(getActivity());
        fromPicker.updateDate(year, monthOfYear, dayOfMonth);
        toPicker.updateDate(year, monthOfYear, dayOfMonth);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(fromPicker);
        layout.addView(toPicker);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("From - To")
                .setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onDateSet(DatePickerDialog.this,
                                fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(),
                                toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth());
                    }
                })
                .create();
        return dialog;
    }
}
