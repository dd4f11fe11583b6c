/*
 * Shows one student's day-by-day attendance for one paper within a date range, in a
 * pull-to-refresh list. All of its inputs arrive as intent extras, matching the keys
 * PaperWiseStudentAttendActivity puts when a paper row is tapped: STUD_ID, DATE_FROM, DATE_TO and
 * PAPER_ID. The academic year comes from the stored current user. onCreate connects the adapter,
 * and loadData, also triggered by swipe, fetches the rows and refills the list.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.AttendPaperDayAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.PaperWiseAttendModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaperWiseDetailStudentActivity extends AppCompatActivity {
    RecyclerView attendView;
    SwipeRefreshLayout loader;
    /**
     * Backing list handed to AttendPaperDayAdapter; loadData clears and refills it rather than
     * replacing it.
     */
    ArrayList<PaperWiseAttendModel> paperWiseAttendModels = new ArrayList<>();
    AttendPaperDayAdapter attendPaperDayAdapter;

    /**
     * Any menu item, including the Up arrow, goes back to the paper list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_wise_detail_student);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Student Details");

        attendView = (RecyclerView) findViewById(R.id.attendView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        // The refresh listener is set before the first load, so a swipe at any time runs the same
        // loadData with the same extras.
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        attendPaperDayAdapter = new AttendPaperDayAdapter(paperWiseAttendModels);
        attendView.setLayoutManager(new LinearLayoutManager(this));
        attendView.setItemAnimator(new DefaultItemAnimator());
        attendView.setAdapter(attendPaperDayAdapter);
        loadData();
    }

    /**
     * Reads its query from the intent on each call: the numeric extras default to 0 and the dates
     * are passed as the strings received. The AcademicYearID comes from the user that LocalData
     * returns. A successful reply replaces the rows; any other outcome shows a toast and keeps the
     * previous rows.
     */
    private void loadData() {
        loader.setRefreshing(true);
        Factory.getInstance(this)
                .getStudentAttendancePaperwiseDetails(
                        getIntent().getIntExtra("STUD_ID", 0),
                        getIntent().getStringExtra("DATE_FROM"),
                        getIntent().getStringExtra("DATE_TO"),
                        LocalData.getCurrentUser(this).AcademicYearID,
                        getIntent().getIntExtra("PAPER_ID", 0)
                ).enqueue(new Callback<ArrayList<PaperWiseAttendModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaperWiseAttendModel>> call, Response<ArrayList<PaperWiseAttendModel>> response) {
                if (response.isSuccessful()) {
                    paperWiseAttendModels.clear();
                    // An empty successful reply simply leaves the list empty, with no message,
                    // unlike the paper list screen.
                    paperWiseAttendModels.addAll(response.body());
                    attendPaperDayAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PaperWiseDetailStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The indicator stops on both the success and error branches of a completed reply.
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<PaperWiseAttendModel>> call, Throwable t) {

                Toast.makeText(PaperWiseDetailStudentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);

            }
        });
    }
}
