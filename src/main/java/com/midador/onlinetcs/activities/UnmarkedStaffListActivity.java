/*
 * Lists staff members of the current user's institution who have unmarked hours in the current
 * academic year. Choosing a member opens a view-only list of that member's hours. loadData fetches
 * the list through Factory and refills unmarkedStaffModels in place. The adapter was built over
 * that list, and the click handler indexes into it by position. Pull-to-refresh calls loadData
 * again.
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
import com.midador.onlinetcs.adapters.UnmarkedStaffAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.UnmarkedStaffModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnmarkedStaffListActivity extends AppCompatActivity{

    RecyclerView unmarkedView;
    UnmarkedStaffAdapter unmarkedStaffAdapter;
    ArrayList<UnmarkedStaffModel> unmarkedStaffModels = new ArrayList<>();
    SwipeRefreshLayout loader;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled below, acts as Back and is reported as
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unmarked_staff_list);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Unmarked Hours");
        unmarkedView = (RecyclerView) findViewById(R.id.unmarkedView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadData();
            }
        });

        unmarkedView.setLayoutManager(new LinearLayoutManager(this));
        unmarkedView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the same list object that loadData clears and refills. Positions
        // passed to the click handler are looked up in that same list.
        unmarkedStaffAdapter = new UnmarkedStaffAdapter(unmarkedStaffModels);
        unmarkedStaffAdapter.setActionListener(new UnmarkedStaffAdapter.ActionListener() {
            @Override
            public void onClick(int position) {
                UnmarkedStaffModel unmarkedStaffModel = unmarkedStaffModels.get(position);
                Intent intent = new Intent(UnmarkedStaffListActivity.this,UnmarkedAttendActivity.class);
                // Passes the chosen staff ID and the current user's academic year.
                // UnmarkedAttendActivity uses these in place of its own defaults, which are the
                // signed-in user's own IDs.
                intent.putExtra("STAFF_ID",unmarkedStaffModel.StaffID);
                intent.putExtra("ACC_YEAR_ID",LocalData.getCurrentUser(UnmarkedStaffListActivity.this).AcademicYearID);
                intent.putExtra("LIST_TYPE",1);//non-zero list type: view-only list of the selected staff's hours
                startActivity(intent);
            }
        });
        unmarkedView.setAdapter(unmarkedStaffAdapter);
        loadData();
    }

    public void loadData(){
        loader.setRefreshing(true);
        // Requests the summary by the signed-in user's academic year and institution. The refresh
        // spinner runs until one of the two callbacks stops it.
        Factory.getInstance(this).getStaffUnmarkedHours(LocalData.getCurrentUser(this).AcademicYearID, LocalData.getCurrentUser(this).InstitutionID).enqueue(new Callback<ArrayList<UnmarkedStaffModel>>() {
            @Override
            public void onResponse(Call<ArrayList<UnmarkedStaffModel>> call, Response<ArrayList<UnmarkedStaffModel>> response) {
                // A non-2xx reply keeps the rows already shown and only stops the spinner.
                if (response.isSuccessful()) {
                    unmarkedStaffModels.clear();
                    unmarkedStaffModels.addAll(response.body());
                    unmarkedStaffAdapter.notifyDataSetChanged();
                }
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<UnmarkedStaffModel>> call, Throwable t) {
                // A network failure leaves the list unchanged and shows the error message in a
                // toast.
                Toast.makeText(UnmarkedStaffListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
            }
        });
    }
}
