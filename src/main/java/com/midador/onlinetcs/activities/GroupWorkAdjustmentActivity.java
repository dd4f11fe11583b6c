package com.midador.onlinetcs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.WorkAdjGroupListAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.WorkAdjItemModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupWorkAdjustmentActivity extends AppCompatActivity {
    SwipeRefreshLayout loader;
    RecyclerView paperView;
    FloatingActionButton fabBtnSave;
    ArrayList<WorkAdjItemModel> workAdjItemModels = new ArrayList<>();
    WorkAdjGroupListAdapter workAdjGroupListAdapter;
    HourModel hourModel;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_work_adjustment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Choose Paper in Group");
        bundle = getIntent().getBundleExtra("HOUR_BUNDLE");
        hourModel = (HourModel) bundle.getSerializable("HOUR_MODEL");
        paperView = (RecyclerView) findViewById(R.id.paperView);
        fabBtnSave = (FloatingActionButton) findViewById(R.id.fabBtnSave);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        workAdjGroupListAdapter = new WorkAdjGroupListAdapter(workAdjItemModels);
        paperView.setLayoutManager(new LinearLayoutManager(this));
        paperView.setItemAnimator(new DefaultItemAnimator());
        paperView.setAdapter(workAdjGroupListAdapter);
        workAdjGroupListAdapter.setActionListener(new WorkAdjGroupListAdapter.ActionListener() {
            @Override
            public void onLongClick(WorkAdjItemModel workAdjItemModel, int position) {
                workAdjItemModels.get(position).isSelected = !workAdjItemModels.get(position).isSelected;
                workAdjGroupListAdapter.notifyDataSetChanged();
                boolean hasOne = false;
                for (WorkAdjItemModel item : workAdjItemModels) {
                    if (item.isSelected) hasOne = true;
                }
                if (hasOne)
                    fabBtnSave.setVisibility(View.VISIBLE);
                else
                    fabBtnSave.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClick(WorkAdjItemModel workAdjItemModel, int position) {

                Gson goson = new Gson();
                String hourJSON = goson.toJson(hourModel);
                Intent intent = new Intent(GroupWorkAdjustmentActivity.this, WorkAdjustmentActivity.class);
                Bundle bundle = new Bundle();
                HourModel tHourModel = goson.fromJson(hourJSON, HourModel.class);
                tHourModel.CourseSemesterYearID = workAdjItemModel.CourseSemesterYearID;
                bundle.putString("DATE", hourModel.currentDate);
                bundle.putSerializable("HOUR_MODEL", tHourModel);
                intent.putExtra("HOUR_BUNDLE", bundle);
                startActivity(intent);
            }
        });
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public void loadData() {
        loader.setRefreshing(true);
        Factory.getInstance(this).getWorkAdjustableGroupList(LocalData.getCurrentUser(this).StaffID, hourModel.DayPeriodID, hourModel.TimeTableGroupID, hourModel.AdjustmentDate).enqueue(new Callback<ArrayList<WorkAdjItemModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WorkAdjItemModel>> call, Response<ArrayList<WorkAdjItemModel>> response) {
                if (response.isSuccessful()) {
                    workAdjItemModels.clear();
                    workAdjItemModels.addAll(response.body());
                    workAdjGroupListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(GroupWorkAdjustmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<WorkAdjItemModel>> call, Throwable t) {
                Toast.makeText(GroupWorkAdjustmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
            }
        });
    }
}
