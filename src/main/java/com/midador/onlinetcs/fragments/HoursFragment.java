/*
 * Shows a staff member's timetable hours for one date in a swipe-to-refresh list and routes taps
 * on an hour to attendance, batch, work-adjustment or freeze actions. getHoursList fetches the
 * hours from the remote service into the shared hourModelArrayList, which the adapter displays.
 * The date starts as the text "null" and becomes a yyyy-MM-dd string once the user picks a day
 * from the calendar opened by the host activity's floating button. Loads run on first visibility,
 * on swipe, when the host's notificationUpdateStatus is 1, after a successful freeze, and when a
 * launched screen returns a nonzero SAVE_STATE.
 */
package com.midador.onlinetcs.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.AttendEntryActivity;
import com.midador.onlinetcs.activities.AttendancePreSelectionActivity;
import com.midador.onlinetcs.activities.ChooseBatchActivity;
import com.midador.onlinetcs.activities.GroupWorkAdjustmentActivity;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.UnmarkedAttendActivity;
import com.midador.onlinetcs.activities.WorkAdjustmentActivity;
import com.midador.onlinetcs.adapters.HourAdapter;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.network.Factory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HoursFragment extends Fragment {
    RecyclerView hoursView;
    HourAdapter hourAdapter;
    SwipeRefreshLayout loader;
    /**
     * Holds the last picked day and seeds the date picker, so reopening it shows the previous
     * choice; it starts at the current moment.
     */
    Calendar myCalendar = Calendar.getInstance();
    Button button2;
    Button custom;
    /**
     * The literal text "null" means no day has been picked yet; reloads pass it on as is, and the
     * custom button checks for it to substitute today's date.
     */
    String currentDate = "null";
    /**
     * Set true after any response arrives and false after a network failure; it is one of the
     * gates on the visibility-triggered load.
     */
    private boolean isDataFetched = false;

    /**
     * Copies the picked day into myCalendar, formats it and reloads the list for it. The month is
     * zero-based, so monthOfYear 0 with dayOfMonth 5 gives a string ending in -01-05.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            // Locale.US keeps the digits ASCII whatever the device locale is, so the same string
            // format reaches the service and the other screens.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            currentDate = sdf.format(myCalendar.getTime());
            getHoursList(currentDate);
        }

    };

    TextView txtMessage;

    public boolean hasLoadedOnce = false;

    /**
     * The picker opens on myCalendar's day and caps selection at today, so future days cannot be
     * chosen; the result goes to the listener passed in.
     */
    public void showCalander(DatePickerDialog.OnDateSetListener date) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // The getView check skips calls made before onCreateView, when loader is still null and
        // getHoursList would throw. hasLoadedOnce is set right after the request, so later
        // visibility changes never refetch; swipe and date picks cover reloads.
        if (isVisibleToUser && !isDataFetched && !hasLoadedOnce && getView() != null) {
            getHoursList(currentDate);
            hasLoadedOnce = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hours, container, false);
        hoursView = v.findViewById(R.id.hoursView);
        loader = v.findViewById(R.id.loader);
        button2 = v.findViewById(R.id.button2);
        custom = v.findViewById(R.id.custom);
        // INVISIBLE rather than GONE keeps the button's layout space when the staff member lacks
        // the adjust-hour permission.
        if (HomeActivity.appPermissionModel.Have_AdjustHour) {
            custom.setVisibility(View.VISIBLE);
        } else custom.setVisibility(View.INVISIBLE);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UnmarkedAttendActivity.class);
                startActivity(intent);
            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "date" always carries currentDate unchanged, possibly "null", while "date2" and
                // "day" always carry a real day: today when none was picked, otherwise the picked
                // one.
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String currentDate2 = sdf.format(Calendar.getInstance().getTime());
                Intent intent = new Intent(getActivity(), AttendancePreSelectionActivity.class);
                intent.putExtra("date", currentDate);
                if (currentDate.equals("null")) {
                    intent.putExtra("date2", currentDate2);
                    Date date = null;
                    try {
                        date = sdf.parse(currentDate2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Without a locale argument, "EEEE" gives the full weekday name in the
                    // device's default language, for example "Monday" on an English device.
                    SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
                    String day = outFormat.format(date);
                    intent.putExtra("day", day);
                } else {
                    intent.putExtra("date2", currentDate);
                    Date date = null;
                    try {
                        date = sdf.parse(currentDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
                    String day = outFormat.format(date);
                    intent.putExtra("day", day);
                }
                startActivity(intent);
            }
        });

        // A swipe reloads the same date that is already shown.
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHoursList(currentDate);
            }
        });

        // The adapter keeps this same list object, which getHoursList clears and refills in place;
        // reassigning the field would leave the adapter on the old list.
        hourAdapter = new HourAdapter(hourModelArrayList, 0);
        hoursView.setAdapter(hourAdapter);
        hoursView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hoursView.setItemAnimator(new DefaultItemAnimator());
        // The cast requires the host to be HomeActivity. Floating button clicks open the calendar
        // only when the host reports Constants.HOUR_FRAGMENT.
        final HomeActivity activity = (HomeActivity) getActivity();
        activity.setFabActionListener(new HomeActivity.FabActionListener() {
            @Override
            public void onClick(int fragment) {
                if (fragment == Constants.HOUR_FRAGMENT) {
                    showCalander(date);
                }
            }
        });

        // This load runs at view creation and is separate from the visibility path in
        // setUserVisibleHint.
        if (activity.notificationUpdateStatus == 1) {
            getHoursList(currentDate);
        }

        hourAdapter.setHourActionListener(new HourAdapter.HourActionListener() {
            @Override
            public void onClick(HourModel hourModel) {
                // A nonzero freeze blocks attendance marking. Otherwise batch hours go to the
                // batch chooser and other hours go straight to attendance entry, each with the
                // model and its date under "HOUR_BUNDLE" and request code 100.
                if (hourModel.freeze != 0) {
                    Toast.makeText(activity, "This hour is frozen. You can't mark attendance for this hour!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent hourIntent;
                    if (hourModel.IsBatch) {
                        hourIntent = new Intent(getActivity(), ChooseBatchActivity.class);
                    } else {
                        hourIntent = new Intent(getActivity(), AttendEntryActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HOUR_MODEL", hourModel);
                    bundle.putString("DATE", hourModel.currentDate);
                    hourIntent.putExtra("HOUR_BUNDLE", bundle);
                    startActivityForResult(hourIntent, 100);
                }
            }

            @Override
            public void onWorkAdjustmentClick(HourModel hourModel) {
                Intent intent = null;
                // A CourseSemesterYearID of 0 routes to the group adjustment screen, any other
                // value to the single one; both use request code 300.
                if (hourModel.CourseSemesterYearID == 0) {
                    intent = new Intent(getActivity(), GroupWorkAdjustmentActivity.class);
                } else {
                    intent = new Intent(getActivity(), WorkAdjustmentActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATE", hourModel.currentDate);
                bundle.putSerializable("HOUR_MODEL", hourModel);
                intent.putExtra("HOUR_BUNDLE", bundle);
                startActivityForResult(intent, 300);
            }

            @Override
            public void onFreezeClick(final HourModel hourModel) {

                // Asks for confirmation first. On Yes it dismisses the dialog, shows a snackbar
                // and sends the hour's date, course, period, group and paper IDs plus the current
                // user's staff ID.
                new CustomDialog(getActivity(), true)
                        .setTitle("Confirm")
                        .addView(R.layout.dialog_minimal, new CustomDialog.UIBindListener() {
                            @Override
                            public void bind(View customView) {
                                txtMessage = (TextView) customView.findViewById(R.id.txtMessage);
                                txtMessage.setText("Are you sure to freeze ?");
                            }
                        })
                        .setCancelable(true)
                        .setPositiveButton("Yes", new CustomDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, View customView) {
                                dialog.dismiss();

                                Snackbar.make(getView(), "Freezing...", Snackbar.LENGTH_LONG).show();

                                Factory.getInstance(getActivity())
                                        .doFreezeHour(hourModel.currentDate
                                                , hourModel.CourseSemesterYearID
                                                , hourModel.PeriodNo
                                                , LocalData.getCurrentUser(getActivity()).StaffID
                                                , hourModel.TimeTableGroupID
                                                , hourModel.PaperNameID)
                                        .enqueue(new Callback<RemoteResponse>() {
                                            @Override
                                            public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                                // Success needs both an HTTP success and a body code
                                                // equal to OPERATION_SUCESS. The reload uses the
                                                // fragment's currentDate, not the hour's own date.
                                                if (response.isSuccessful() && response.body().code == Constants.OPERATION_SUCESS) {
                                                    getHoursList(currentDate);
                                                    Toast.makeText(activity, "Selected Hour Frozen", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // For an HTTP success with a non-success code the
                                                    // server's message is shown; otherwise the HTTP
                                                    // status message is shown.
                                                    Toast.makeText(activity, response.isSuccessful() ? response.body().message : response.message(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                                // A transport failure shows the exception message
                                                // and leaves the list untouched.
                                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                            }
                        })
                        .setNegativeButton("No", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View customView) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }

        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing SAVE_STATE extra defaults to 0, so the list reloads only when the launched
        // screen returned RESULT_OK and explicitly reported a save.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.getIntExtra("SAVE_STATE", 0) != 0) {
                getHoursList(currentDate);
            }
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            if (data.getIntExtra("SAVE_STATE", 0) != 0) {
                getHoursList(currentDate);
            }
        }
    }

    /**
     * Shared by the adapter and every load, so all updates mutate it in place.
     */
    ArrayList<HourModel> hourModelArrayList = new ArrayList<HourModel>();


    /**
     * Shows the spinner and requests the current user's timetable for the given date string. A
     * response replaces the rows and notifies the adapter; a failure only stops the spinner and
     * toasts, so the previous rows stay visible.
     */
    public void getHoursList(String date) {

        loader.setRefreshing(true);

        Factory.getInstance(getActivity())
                .getStaffTimeTable(LocalData.getCurrentUser(getActivity()).StaffID, date)
                .enqueue(new Callback<ArrayList<HourModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<HourModel>> call, Response<ArrayList<HourModel>> response) {
                        loader.setRefreshing(false);
                        // Clearing before the body check means an error response leaves an empty
                        // list instead of rows from an earlier date.
                        hourModelArrayList.clear();
                        // an error response has no body
                        if (response.body() != null) {
                            hourModelArrayList.addAll(response.body());
                        }
                        hourAdapter.notifyDataSetChanged();
                        // Marks that a response has arrived, so setUserVisibleHint does not start
                        // another first load.
                        isDataFetched = true;
                    }

                    @Override
                    public void onFailure(Call<ArrayList<HourModel>> call, Throwable t) {
                        // On failure the list keeps the rows from the previous load.
                        isDataFetched = false;
                        loader.setRefreshing(false);
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
