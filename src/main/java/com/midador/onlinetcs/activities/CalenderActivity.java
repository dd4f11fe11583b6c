/*
 * Shows the college calendar for the current user's academic year as a vertical list and scrolls
 * to today's entry. loadCalander runs once on creation and again on each swipe-to-refresh. It
 * turns on the refresh indicator, refills the list shared with the adapter in place and notifies
 * the adapter. A failed request only stops the indicator.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.CalenderAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.CalanderModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalenderActivity extends AppCompatActivity {

    RecyclerView calanderView;
    CalenderAdapter calenderAdapter;
    /**
     * This list is the adapter's own data, so reloads clear and refill it rather than replace it.
     */
    ArrayList<CalanderModel> calanderModels = new ArrayList<>();
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Calender");

        calanderView = (RecyclerView) findViewById(R.id.calanderView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        // Pulling down reloads the whole calendar through the same path as the first load.
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCalander();
            }
        });

        calenderAdapter = new CalenderAdapter(calanderModels);
        calanderView.setLayoutManager(new LinearLayoutManager(this));
        calanderView.setItemAnimator(new DefaultItemAnimator());
        calanderView.setAdapter(calenderAdapter);

        loadCalander();

    }

    /**
     * Any options item, including the up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public void loadCalander() {
        loader.setRefreshing(true);
        // The current user is read on each load, so a refresh uses whatever user is stored at that
        // moment.
        Factory.getInstance(this).getCollegeCalandar(LocalData.getCurrentUser(this).AcademicYearID)
                .enqueue(new Callback<ArrayList<CalanderModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CalanderModel>> call, Response<ArrayList<CalanderModel>> response) {
                        if (response.isSuccessful()) {

                            calanderModels.clear();
                            calanderModels.addAll(response.body());
                            calenderAdapter.notifyDataSetChanged();

                            // pos stays 0 when no entry is flagged as today, so the list then
                            // shows its top.
                            int pos = 0;
                            int currentday = -1;
                            // The first entry with today == 1 wins, and the loop stops there.
                            for (int i = 0; i < calanderModels.size(); i++) {
                                if (calanderModels.get(i).today == 1) {
                                    pos = i;
                                    currentday = calanderModels.get(i).DAY;
                                    break;
                                }
                            }

                            // Show the day before as well when today is the first day of the week
                            if (currentday == 1)
                                pos--;

                            calanderView.scrollToPosition(pos);
                        }

                        // The refresh indicator stops on an error status as well as on success.
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CalanderModel>> call, Throwable t) {
                        loader.setRefreshing(false);
                    }
                });


    }
}
