/*
 * Lists the staff engaged in the current user's academic year and opens the timetable of whichever
 * one is tapped. onCreate builds an EnngagedStaffAdapter over a list this class also holds, sets
 * its click listener and calls loadEngagedStaffs, which pull-to-refresh calls again. The request
 * is keyed only by the AcademicYearID read from LocalData at each load. On success the shared list
 * is refilled and the adapter notified; on an error status or a failure a toast is shown, and the
 * spinner stops either way.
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
import com.midador.onlinetcs.adapters.EnngagedStaffAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.EngagedStaffModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngagedStaffListActivity extends AppCompatActivity {

    RecyclerView staffView;
    /**
     * Shared with the adapter, so responses must change this list in place for the RecyclerView to
     * see them.
     */
    ArrayList<EngagedStaffModel> engagedStaffModels = new ArrayList<>();
    EnngagedStaffAdapter engagedStaffAdapter;
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engaged_staff_list);
        getSupportActionBar().setTitle("Engaged Staffs");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        staffView = (RecyclerView) findViewById(R.id.staffView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        engagedStaffAdapter = new EnngagedStaffAdapter(engagedStaffModels);
        engagedStaffAdapter.setActionListener(new EnngagedStaffAdapter.ActionListener() {
            @Override
            public void onClick(EngagedStaffModel engagedStaffModel) {
                Intent i = new Intent(EngagedStaffListActivity.this, MyTimetableActivity.class);
                // Only the tapped row's StaffID is passed on, and this list stays on the back
                // stack.
                i.putExtra("StaffID", engagedStaffModel.StaffID);
                startActivity(i);
            }
        });

        // Without a layout manager the RecyclerView shows nothing; a linear one stacks the staff
        // rows vertically.
        staffView.setLayoutManager(new LinearLayoutManager(this));
        staffView.setItemAnimator(new DefaultItemAnimator());
        staffView.setAdapter(engagedStaffAdapter);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEngagedStaffs();
            }
        });
        loadEngagedStaffs();
    }

    public void loadEngagedStaffs() {
        // The spinner is turned on here and turned off in both callbacks, so it ends in the same
        // state whatever the outcome.
        loader.setRefreshing(true);
        Factory.getInstance(this).getEngagedStaffList(LocalData.getCurrentUser(this).AcademicYearID)
                .enqueue(new Callback<ArrayList<EngagedStaffModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<EngagedStaffModel>> call, Response<ArrayList<EngagedStaffModel>> response) {
                        if (response.isSuccessful()) {
                            // Clear then add replaces the rows on every reload instead of
                            // appending them.
                            engagedStaffModels.clear();
                            engagedStaffModels.addAll(response.body());
                            engagedStaffAdapter.notifyDataSetChanged();
                        } else {
                            // An error status toasts the HTTP reason phrase, for example Internal
                            // Server Error for a 500, leaving the last loaded rows in place.
                            Toast.makeText(EngagedStaffListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<EngagedStaffModel>> call, Throwable t) {
                        Toast.makeText(EngagedStaffListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, is treated as back and reported as handled.
        onBackPressed();
        return true;
    }
}
