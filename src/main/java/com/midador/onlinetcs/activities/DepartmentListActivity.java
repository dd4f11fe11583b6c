/*
 * Shows the departments of the signed-in user's institution and opens a staff list for the one
 * tapped. onCreate builds a DepartmentAdapter over a list this class also holds, registers a click
 * listener on it and calls loadDepartments, which pull-to-refresh calls again. The request is
 * keyed by the institution ID of LocalData's current user. Its callbacks either refill the shared
 * list in place and notify the adapter or show a toast, and both stop the spinner.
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
import com.midador.onlinetcs.adapters.DepartmentAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.DepartmentModelGen;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepartmentListActivity extends AppCompatActivity {

    RecyclerView departmentView;
    /**
     * The adapter wraps this same list, so loadDepartments must clear and refill it rather than
     * assign a new one.
     */
    ArrayList<DepartmentModelGen> departmentModels = new ArrayList<>();
    DepartmentAdapter departmentAdapter;
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        getSupportActionBar().setTitle("Departments");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        departmentView = (RecyclerView) findViewById(R.id.departmentView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        departmentAdapter = new DepartmentAdapter(departmentModels);
        departmentAdapter.setActionListener(new DepartmentAdapter.ActionListener() {
            @Override
            public void onClick(DepartmentModelGen departmentModelGen) {
                // The staff screen receives both the institution ID and the tapped department's
                // Code; this screen stays open, so back returns to the list.
                Intent i = new Intent(DepartmentListActivity.this, SraffListActivity.class);
                i.putExtra("InstID", LocalData.getCurrentUser(DepartmentListActivity.this).InstitutionID);
                i.putExtra("DepID", departmentModelGen.Code);
                startActivity(i);
            }
        });

        // A RecyclerView lays out nothing without a layout manager; a linear one gives a plain
        // vertical list.
        departmentView.setLayoutManager(new LinearLayoutManager(this));
        departmentView.setItemAnimator(new DefaultItemAnimator());
        departmentView.setAdapter(departmentAdapter);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDepartments();
            }
        });
        loadDepartments();
    }

    public void loadDepartments() {
        // The spinner is shown for manual loads as well as pulls, and each callback below turns it
        // off.
        loader.setRefreshing(true);
        Factory.getInstance(this).getDepartmentListByInstitutionID(LocalData.getCurrentUser(this).InstitutionID)
                .enqueue(new Callback<ArrayList<DepartmentModelGen>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DepartmentModelGen>> call, Response<ArrayList<DepartmentModelGen>> response) {
                        if (response.isSuccessful()) {
                            // Clearing first makes a refresh replace the rows rather than add to
                            // them; an empty array from the server leaves the list empty.
                            departmentModels.clear();
                            departmentModels.addAll(response.body());
                            departmentAdapter.notifyDataSetChanged();
                        } else {
                            // An error status shows its HTTP reason phrase, for example Internal
                            // Server Error for a 500, and keeps the previous rows.
                            Toast.makeText(DepartmentListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DepartmentModelGen>> call, Throwable t) {
                        Toast.makeText(DepartmentListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the Up arrow included, behaves as back and is reported as handled.
        onBackPressed();
        return true;
    }
}
