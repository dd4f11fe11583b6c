/*
 * Lists, paper by paper, the attendance of the student in the STUD_ID extra between the DATE_FROM
 * and DATE_TO extras, with swipe-to-refresh. loadData fetches the rows for the current user's
 * academic year and refills the shared list the adapter was built on. Tapping a row opens
 * PaperWiseDetailStudentActivity for that paper. The tap forwards this screen's own date range
 * together with the row's student and paper ids, so the detail screen covers the same period.
 */
package com.midador.onlinetcs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.PaperListAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.PaperWiseAttendStudentModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaperWiseStudentAttendActivity extends AppCompatActivity {
    RecyclerView attendanceView;
    /**
     * Backing list given to PaperListAdapter and refilled in place by loadData.
     */
    ArrayList<PaperWiseAttendStudentModel> paperWiseAttendStudentModels = new ArrayList<>();
    PaperListAdapter paperListAdapter;
    SwipeRefreshLayout loader;

    /**
     * Every menu item, including the Up arrow enabled in onCreate, behaves as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_wise_student_attend);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Paper wise Attendance");

        attendanceView = (RecyclerView) findViewById(R.id.attendanceView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        attendanceView.setLayoutManager(new LinearLayoutManager(this));
        attendanceView.setItemAnimator(new DefaultItemAnimator());
        paperListAdapter = new PaperListAdapter(paperWiseAttendStudentModels);
        // The listener is set before the adapter is attached, so every row that is bound can
        // already report taps.
        paperListAdapter.setActionListener(new PaperListAdapter.ActionListener() {
            @Override
            public void onClick(PaperWiseAttendStudentModel paperWiseAttendStudentModel) {
                // The dates are copied from this activity's intent, while the ids come from the
                // tapped row: SemesterYearStudentID goes under STUD_ID and PaperNameID under
                // PAPER_ID.
                Intent intent = new Intent(PaperWiseStudentAttendActivity.this, PaperWiseDetailStudentActivity.class);
                intent.putExtra("DATE_FROM", getIntent().getStringExtra("DATE_FROM"));
                intent.putExtra("DATE_TO", getIntent().getStringExtra("DATE_TO"));
                intent.putExtra("STUD_ID", paperWiseAttendStudentModel.SemesterYearStudentID);
                intent.putExtra("PAPER_ID", paperWiseAttendStudentModel.PaperNameID);
                startActivity(intent);
            }
        });
        attendanceView.setAdapter(paperListAdapter);
        loadData();
    }

    /**
     * Queries by the STUD_ID extra (0 if absent), the two date strings and the current user's
     * AcademicYearID. A successful reply replaces the list; an unsuccessful one shows the HTTP
     * message and keeps the old rows.
     */
    public void loadData() {

        loader.setRefreshing(true);
        Factory.getInstance(this).getPaperwiseAttendanceStudent(
                getIntent().getIntExtra("STUD_ID", 0),
                getIntent().getStringExtra("DATE_FROM"),
                getIntent().getStringExtra("DATE_TO"),
                LocalData.getCurrentUser(this).AcademicYearID
        ).enqueue(new Callback<ArrayList<PaperWiseAttendStudentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaperWiseAttendStudentModel>> call, Response<ArrayList<PaperWiseAttendStudentModel>> response) {
                if (response.isSuccessful()) {
                    // The list is cleared before the size check, so an empty reply both empties
                    // the screen and shows the no-data toast.
                    paperWiseAttendStudentModels.clear();
                    if (response.body().size() == 0) {
                        Toast.makeText(PaperWiseStudentAttendActivity.this, "No data avalable for current date range", Toast.LENGTH_SHORT).show();
                    }
                    paperWiseAttendStudentModels.addAll(response.body());
                    paperListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PaperWiseStudentAttendActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The indicator stops after either branch of a completed reply, and in onFailure
                // as well.
                loader.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<ArrayList<PaperWiseAttendStudentModel>> call, Throwable t) {
                Toast.makeText(PaperWiseStudentAttendActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);

            }
        });
    }
}
