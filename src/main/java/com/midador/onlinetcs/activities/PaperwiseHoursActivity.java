/*
 * Shows one staff member's attendance for a paper over a date range as a scrolling list. onCreate
 * wires a RecyclerView to an adapter built on the activity's own list, then calls loadData.
 * loadData reads the course-semester, staff, paper and date filters from the launching Intent,
 * adds the academic year of the stored user, and fetches the rows asynchronously through the
 * network factory. A progress dialog stays up until either callback fires, and the results replace
 * the list contents before the adapter is told to redraw.
 */
package com.midador.onlinetcs.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.PaperWiseAttendStaffAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.PaperWiseAttendStaffModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaperwiseHoursActivity extends AppCompatActivity {

    RecyclerView attendanceView;
    /**
     * Created when the field is initialized, so the adapter built in onCreate receives this same
     * list object, which loadData later clears and refills in place.
     */
    ArrayList<PaperWiseAttendStaffModel> paperWiseAttendStaffModels = new ArrayList<>();
    PaperWiseAttendStaffAdapter paperWiseAttendStaffAdapter;

    /**
     * Every menu item, including the home arrow enabled in onCreate, goes back; no item ID is
     * checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperwise_hours);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Paper wise attendance");

        attendanceView = (RecyclerView) findViewById(R.id.attendanceView);
        paperWiseAttendStaffAdapter = new PaperWiseAttendStaffAdapter(paperWiseAttendStaffModels);
        attendanceView.setLayoutManager(new LinearLayoutManager(this));
        attendanceView.setItemAnimator(new DefaultItemAnimator());
        attendanceView.setAdapter(paperWiseAttendStaffAdapter);
        // Runs after setAdapter, so the callback always has a ready adapter to notify.
        loadData();
    }

    public void loadData() {
        final ProgressDialog progressDialog = new ProgressDialog(PaperwiseHoursActivity.this);
        progressDialog.setTitle("Preparing Report");
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        // Missing integer extras fall back to 0, while missing date extras come through as null;
        // the date strings are passed on unchanged.
        Factory.getInstance(this).getPaperwiseAttendanceListByStaff
                (
                        getIntent().getIntExtra("CourseSemesterYearID", 0),
                        getIntent().getIntExtra("StaffId", 0),
                        getIntent().getIntExtra("PAPER_NAME_ID", 0),
                        LocalData.getCurrentUser(this).AcademicYearID,
                        getIntent().getStringExtra("FROM_DT"),
                        getIntent().getStringExtra("TO_DT")
                ).enqueue(new Callback<ArrayList<PaperWiseAttendStaffModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaperWiseAttendStaffModel>> call, Response<ArrayList<PaperWiseAttendStaffModel>> response) {
                if (response.isSuccessful()) {
                    // Clearing first means a repeated load replaces the rows instead of appending
                    // to them.
                    paperWiseAttendStaffModels.clear();
                    paperWiseAttendStaffModels.addAll(response.body());
                    paperWiseAttendStaffAdapter.notifyDataSetChanged();
                } else {
                    // A non-2xx reply shows the HTTP status message and leaves any earlier rows on
                    // screen.
                    Toast.makeText(PaperwiseHoursActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on both the success and error paths here and in
                // onFailure, so it closes whatever the outcome.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<PaperWiseAttendStaffModel>> call, Throwable t) {
                Toast.makeText(PaperwiseHoursActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
