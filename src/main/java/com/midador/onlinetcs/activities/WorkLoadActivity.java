/*
 * Shows the signed-in staff member's workload between two dates given by the launching intent, as
 * a pull-to-refresh list. onCreate wires the list and the refresh gesture, then calls loadData.
 * loadData fetches the rows and swaps them into the list that the adapter already holds.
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
import com.midador.onlinetcs.adapters.WorkloadAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.models.WorkloadModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkLoadActivity extends AppCompatActivity {

    RecyclerView workLoadView;
    WorkloadAdapter workloadAdapter;
    /**
     * Held by workloadAdapter; cleared and refilled rather than replaced, so the adapter keeps
     * seeing the current rows.
     */
    ArrayList<WorkloadModel> workloadModels = new ArrayList<>();
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_load);

        // Enables the Up arrow handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Hours");

        workLoadView = (RecyclerView) findViewById(R.id.workLoadView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        workloadAdapter = new WorkloadAdapter(workloadModels);
        workLoadView.setLayoutManager(new LinearLayoutManager(this));
        workLoadView.setItemAnimator(new DefaultItemAnimator());
        workLoadView.setAdapter(workloadAdapter);

        // First load on opening; pulling to refresh calls the same method again.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, goes back.
        onBackPressed();
        return true;
    }

    /**
     * Reads the DateFrom and DateTo extras from the launching intent on each call, so a refresh
     * always asks for the same date range, with department and staff ID from the stored current
     * user.
     */
    public void loadData() {
        loader.setRefreshing(true);
        // The current user is read from local storage on every load.
        UserModel userModel = LocalData.getCurrentUser(this);
        Factory.getInstance(this)
                .getWorkLoad(userModel.DepartmentID, userModel.StaffID, getIntent().getStringExtra("DateFrom"), getIntent().getStringExtra("DateTo"))
                .enqueue(new Callback<ArrayList<WorkloadModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<WorkloadModel>> call, Response<ArrayList<WorkloadModel>> response) {
                        if (response.isSuccessful()) {
                            workloadModels.clear();
                            workloadModels.addAll(response.body());
                            workloadAdapter.notifyDataSetChanged();
                        } else {
                            // A non-2xx response keeps the rows already shown and shows the HTTP
                            // status message.
                            Toast.makeText(WorkLoadActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<WorkloadModel>> call, Throwable t) {
                        // The indicator is turned off in both callbacks so a failed load does not
                        // leave it spinning.
                        loader.setRefreshing(false);
                        Toast.makeText(WorkLoadActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
