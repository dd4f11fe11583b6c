/*
 * Shows a staff member's weekly timetable in a pull-to-refresh list. onCreate links the adapter to
 * timetableModels and starts loadTimeTable, which swipe-to-refresh also calls. The staff id comes
 * from the StaffID intent extra, read again on every load.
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
import com.midador.onlinetcs.adapters.MyTimetableAdapter;
import com.midador.onlinetcs.models.TimetableModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTimetableActivity extends AppCompatActivity {
    RecyclerView timetableView;
    MyTimetableAdapter myTimetableAdapter;
    SwipeRefreshLayout loader;
    /**
     * Backing list given to MyTimetableAdapter; refilled in place so the adapter keeps seeing the
     * same object.
     */
    ArrayList<TimetableModel> timetableModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_timetable);
        getSupportActionBar().setTitle("Week Timetable");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        timetableView = (RecyclerView) findViewById(R.id.timetableView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        myTimetableAdapter = new MyTimetableAdapter(timetableModels);
        timetableView.setItemAnimator(new DefaultItemAnimator());
        timetableView.setLayoutManager(new LinearLayoutManager(this));
        timetableView.setAdapter(myTimetableAdapter);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTimeTable();
            }
        });
        loadTimeTable();
    }

    /**
     * Requests the timetable for the StaffID extra, which defaults to 0 when missing. A successful
     * reply replaces the list. An unsuccessful reply leaves the old rows and shows no message;
     * only a network failure shows a toast.
     */
    public void loadTimeTable() {
        loader.setRefreshing(true);
        Factory.getInstance(this).getTeacherTimeTable(getIntent().getIntExtra("StaffID", 0))
                .enqueue(new Callback<ArrayList<TimetableModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<TimetableModel>> call, Response<ArrayList<TimetableModel>> response) {
                        if (response.isSuccessful()) {
                            timetableModels.clear();
                            timetableModels.addAll(response.body());
                            myTimetableAdapter.notifyDataSetChanged();
                        }
                        // Called after both branches, so the indicator stops even when the reply
                        // was not successful.
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<TimetableModel>> call, Throwable t) {
                        loader.setRefreshing(false);
                        Toast.makeText(MyTimetableActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, behaves as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
