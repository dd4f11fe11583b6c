/*
 * Lets a staff member mark attendance for one timetable hour and send it to the server. The hour
 * and date come from the launching intent, the student list comes from the server through Factory,
 * and AttendanceAdapter shows it in a RecyclerView. The header count and the select-all checkbox
 * follow each row's isPresent value. After the user confirms, the list is packed into an
 * AttendanceSavable, turned into JSON with Gson and posted. On success the activity finishes with
 * RESULT_OK and SAVE_STATE set to 1. The activity and the adapter share one list object, so
 * refilling it in place and calling notifyDataSetChanged redraws the rows.
 */
package com.midador.onlinetcs.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.AttendanceAdapter;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.AttendanceModel;
import com.midador.onlinetcs.models.AttendancePojo;
import com.midador.onlinetcs.models.AttendanceSavable;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendEntryActivity extends AppCompatActivity implements View.OnClickListener {

    CoordinatorLayout containerLayout;
    TextView txtTitle;
    TextView txtSubTitle;
    TextView txtDayName;
    TextView txtStdCount;
    RecyclerView attendanceView;

    CheckBox checkAttend;

    FloatingActionButton fabBtnSave;

    SwipeRefreshLayout loader;

    AttendanceAdapter attendanceAdapter;

    /**
     * This list is given to the adapter and is only changed in place, never replaced, so the
     * adapter always sees the current rows.
     */
    ArrayList<AttendanceModel> attendanceModelArrayList = new ArrayList();

    /**
     * Taken from the bundle's DATE entry and sent only with the student fetch; the save request
     * uses hourModel.AdjustmentDate instead.
     */
    String currentDate;
    Bundle bundle;
    HourModel hourModel;

    /**
     * Both dialogs set this field in their bind callback, so it points at whichever dialog view
     * was bound last.
     */
    TextView txtMessage;

    /**
     * Counts the rows whose isPresent is exactly 1 and treats any other value as absent. It
     * returns the count as text so it can go straight into the header, and an empty list gives
     * "0".
     */
    private String getMarkedCount() {
        int setCheckCount = 0;
        for (AttendanceModel attendanceModel : attendanceModelArrayList) {
            if (attendanceModel.isPresent == 1) {
                setCheckCount++;
            }
        }
        return String.valueOf(setCheckCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_entry);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mark Attendance");



        attendanceView = (RecyclerView) findViewById(R.id.attendanceView);
        checkAttend = (CheckBox) findViewById(R.id.checkAttend);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDayName = (TextView) findViewById(R.id.txtDayName);
        txtStdCount = (TextView) findViewById(R.id.txtStdCount);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        containerLayout = (CoordinatorLayout) findViewById(R.id.containerLayout);
        fabBtnSave = (FloatingActionButton) findViewById(R.id.fabBtnSave);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        // The caller must put a HOUR_BUNDLE extra holding HOUR_MODEL and DATE. These lines use
        // them without any null checks.
        bundle = getIntent().getBundleExtra("HOUR_BUNDLE");
        hourModel = (HourModel) bundle.getSerializable("HOUR_MODEL");
        getSupportActionBar().setSubtitle(hourModel.PaperName);
        currentDate = bundle.getString("DATE");

        fabBtnSave.setOnClickListener(this);

        // For example, PeriodNo 3 shows as "Hour 3".
        txtTitle.setText("Hour " + String.valueOf(hourModel.PeriodNo));
        txtSubTitle.setText(hourModel.AdjustmentDate);

        txtDayName.setText(hourModel.dayName);
        checkAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state after the click decides the action. The count below is then
                // recomputed from the shared list, so it shows whatever selectAll or deselectAll
                // left in the models.
                if (checkAttend.isChecked()) {
                    attendanceAdapter.selectAll();
                } else {
                    attendanceAdapter.deselectAll();
                }
                // The size is joined to the string before String.valueOf, so 30 students with 12
                // present reads "Total 30 (12) Students".
                txtStdCount.setText("Total " + String.valueOf(attendanceModelArrayList.size()
                        + " (" + getMarkedCount() + ") Students"));
            }
        });

        // Pull-to-refresh only dismisses the indicator; students are not reloaded
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loader.setRefreshing(false);
            }
        });


        attendanceAdapter = new AttendanceAdapter(attendanceModelArrayList);
        attendanceAdapter.setOnAnyCheckBoxClick(new AttendanceAdapter.OnAnyCheckBoxClick() {
            @Override
            public void onCheck(int isPresent, int position) {
                // The row's new state is written into the model first, so the count that follows
                // includes this click.
                attendanceModelArrayList.get(position).isPresent = isPresent;
                String marked = getMarkedCount();
                txtStdCount.setText("Total " + String.valueOf(attendanceModelArrayList.size()
                        + " (" + marked + ") Students"));
                // The marked text is parsed back to a number. Select-all is ticked only when every
                // student is present: 30 of 30 ticks it, 29 of 30 clears it, and an empty list
                // counts as 0 of 0 and ticks it.
                if (attendanceModelArrayList.size() == Integer.valueOf(marked)) {
                    checkAttend.setChecked(true);
                } else {
                    checkAttend.setChecked(false);
                }
                // Redraws every row so that rows affected by the change show their current model
                // state.
                attendanceAdapter.notifyDataSetChanged();
            }
        });

        attendanceView.setLayoutManager(new LinearLayoutManager(this));
        attendanceView.setItemAnimator(new DefaultItemAnimator());
        attendanceView.setAdapter(attendanceAdapter);
        // Runs after the adapter is attached, so the notifyDataSetChanged in the response reaches
        // the visible list.
        loadStudents();
    }

    /**
     * Shows the refresh spinner and asks the server for the students of this hour. The request
     * uses the hour's paper, course, batch, period and timetable group IDs, the bundle date and
     * the logged-in staff ID.
     */
    public void loadStudents() {
        loader.setRefreshing(true);
        Factory.getInstance(this)
                .getHourlyStudents(
                        hourModel.PaperNameID,
                        currentDate,
                        hourModel.CourseSemesterYearID,
                        hourModel.StrCourseSemesterYearID,
                        hourModel.PaperBatchID,
                        LocalData.getCurrentUser(this).StaffID,
                        hourModel.PeriodNo,
                        hourModel.TimeTableGroupID
                ).enqueue(new Callback<ArrayList<AttendanceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AttendanceModel>> call, Response<ArrayList<AttendanceModel>> response) {
                if (response.isSuccessful()) {
                    // Clearing before addAll replaces the rows instead of appending, so a repeated
                    // load cannot duplicate students.
                    attendanceModelArrayList.clear();
                    attendanceModelArrayList.addAll(response.body());
                    attendanceAdapter.notifyDataSetChanged();
                    txtStdCount.setText("Total " + String.valueOf(attendanceModelArrayList.size()
                            + " (" + getMarkedCount() + ") Students"));
                    // The count line is made visible only after a successful load.
                    txtStdCount.setVisibility(View.VISIBLE);
                } else {
                    // On a non-2xx reply the list is left unchanged and the HTTP reason text is
                    // shown.
                    Toast.makeText(AttendEntryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The spinner is stopped in both branches, and onFailure stops it too.
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<AttendanceModel>> call, Throwable t) {
                Toast.makeText(AttendEntryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(final View view) {
        // The save button is the only view this activity registers with this listener.
        switch (view.getId()) {
            case R.id.fabBtnSave:
                // When the hour cannot be edited, only an information dialog appears and no
                // request is sent.
                if (!hourModel.CanEdit) {
                    (new CustomDialog(this, true))
                            .setTitle("Attention")
                            .addView(R.layout.dialog_minimal, new CustomDialog.UIBindListener() {
                                @Override
                                public void bind(View customView) {
                                    txtMessage = (TextView)customView.findViewById(R.id.txtMessage);
                                    txtMessage.setText("You can't make changes to this attendance on selected date");
                                }
                            })
                            .setCancelable(true)
                            .setPositiveButton("OK", new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View customView) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    (new CustomDialog(this, true))
                            .setTitle("Confirm")
                            .addView(R.layout.dialog_minimal, new CustomDialog.UIBindListener() {
                                @Override
                                public void bind(View customView) {
                                    txtMessage = (TextView)customView.findViewById(R.id.txtMessage);
                                    txtMessage.setText("Are you sure to save ?");
                                }
                            })
                            .setCancelable(true)
                            .setPositiveButton("Yes", new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View customView) {
                                    dialog.dismiss();
                                    // Hiding the button blocks a second save while the request is
                                    // running. Both failure paths show it again.
                                    fabBtnSave.setVisibility(View.INVISIBLE);
                                    Snackbar.make(view, "Saving...", Snackbar.LENGTH_LONG).show();
                                    saveAttendance();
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
                break;
        }
    }

    /**
     * Builds the save payload from the hour's IDs, the current staff ID and one entry for each
     * student, then posts it as a JSON string.
     */
    private void saveAttendance() {
        AttendanceSavable attendanceSavable = new AttendanceSavable();
        Gson gson = new Gson();
        // The saved date is the hour's AdjustmentDate, which is also the date shown in the
        // subtitle.
        attendanceSavable.AttendanceDate = hourModel.AdjustmentDate;
        attendanceSavable.AttendanceList = new ArrayList<>();
        attendanceSavable.CourseSemesteryearID = hourModel.CourseSemesterYearID;
        attendanceSavable.HourNo = hourModel.PeriodNo;
        attendanceSavable.StaffID = LocalData.getCurrentUser(this).StaffID;
        attendanceSavable.PaperBatchID = hourModel.PaperBatchID;
        attendanceSavable.PaperID = hourModel.PaperNameID;
        attendanceSavable.DayPeriodID = hourModel.DayPeriodID;
        attendanceSavable.TimeTableGroupID = hourModel.TimeTableGroupID;
        // The entries keep the list's order. Each one carries the student ID, the present flag and
        // the existing AttendanceDetailID.
        for (AttendanceModel attendanceModel : attendanceModelArrayList) {
            attendanceSavable.AttendanceList.add(
                    new AttendancePojo(
                            attendanceModel.SemesterYearstudentID,
                            attendanceModel.isPresent,
                            attendanceModel.AttendanceDetailID
                    )
            );
        }
        // Gson writes the public fields of AttendanceSavable, including the nested list, into one
        // JSON string that is sent as a single argument.
        String dataToSend = gson.toJson(attendanceSavable);
        Factory.getInstance(this).saveStudentAttendance(dataToSend).enqueue(new Callback<RemoteResponse>() {
            @Override
            public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(AttendEntryActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    // The launching intent is returned with SAVE_STATE set to 1, so the caller can
                    // tell that a save went through.
                    setResult(Activity.RESULT_OK, getIntent().putExtra("SAVE_STATE", 1));
                    finish();
                } else {
                    Toast.makeText(AttendEntryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    // Shows the save button again so the user can retry after a non-2xx reply.
                    fabBtnSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RemoteResponse> call, Throwable t) {
                Toast.makeText(AttendEntryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                fabBtnSave.setVisibility(View.VISIBLE);
            }
        });
    }
}
