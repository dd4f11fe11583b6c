/*
 * Shows one student's day-by-day attendance for a single month. The student and course IDs and the
 * month and year come from intent extras. These are sent, together with the logged-in user's
 * academic year, to the server through Factory. The returned days are added to a list that
 * AttendDayAdapter shares, and a RecyclerView displays them.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.AttendDayAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.AttendDayModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendViewDayActivity extends AppCompatActivity {

    RecyclerView attendanceView;

    AttendDayAdapter attendDayAdapter;

    int CourseSemesterYearID;

    int SemesterYearStudentID;

    int Month;

    int Year;

    ArrayList<AttendDayModel> attendDayModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_view_day);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendace By Day");

        // Any missing extra defaults to 0, and that 0 is sent to the server as it is.
        CourseSemesterYearID = getIntent().getIntExtra("CourseSemesterYearID", 0);
        SemesterYearStudentID = getIntent().getIntExtra("SemesterYearStudentID", 0);
        Month = getIntent().getIntExtra("Month", 0);
        Year = getIntent().getIntExtra("Year", 0);

        attendanceView = (RecyclerView) findViewById(R.id.attendanceView);

        attendDayAdapter = new AttendDayAdapter(attendDayModelArrayList);

        attendanceView.setAdapter(attendDayAdapter);
        attendanceView.setLayoutManager(new LinearLayoutManager(this));
        attendanceView.setItemAnimator(new DefaultItemAnimator());

        getAttendanceDetails();
    }

    public void getAttendanceDetails() {
        // Called once from onCreate, so the shared list starts empty for this request.
        Factory.getInstance(this).getAttendanceDetails(
                SemesterYearStudentID,
                CourseSemesterYearID,
                LocalData.getCurrentUser(this).AcademicYearID,
                Month,
                Year
        ).enqueue(new Callback<ArrayList<AttendDayModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AttendDayModel>> call, Response<ArrayList<AttendDayModel>> response) {
                // A non-2xx reply or an empty body leaves the list unchanged and shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    // Rows are appended rather than replacing the list; with a single call per
                    // activity, the list holds exactly the returned days.
                    attendDayModelArrayList.addAll(response.body());
                    attendDayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AttendDayModel>> call, Throwable t) {
                // Only network or conversion failures reach this method, and they show their
                // exception message.
                Toast.makeText(AttendViewDayActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back.
        onBackPressed();
        return true;
    }
}
