/*
 * Lists the paper batches a staff member teaches in one timetabled hour and passes the chosen
 * batch on to attendance entry. onCreate reads the hour from the starting intent, binds a ListView
 * to an ArrayAdapter over a list this class also holds, and calls loadBatches, which
 * pull-to-refresh calls again. loadBatches asks the server for batches by staff, paper, timetable
 * group and date; its callbacks either refill the shared list or show a toast. Picking a row sets
 * its batch ID on the hour, starts AttendEntryActivity with the same bundle and closes this
 * screen.
 */
package com.midador.onlinetcs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.BatchItemModel;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseBatchActivity extends AppCompatActivity {

    ListView batchView;
    /**
     * The adapter is built over this same list, so each response changes it in place; assigning a
     * new list would leave the adapter showing the old rows.
     */
    ArrayList<BatchItemModel> batchItemModels = new ArrayList<>();
    ArrayAdapter<BatchItemModel> batchAdapter;
    SwipeRefreshLayout loader;
    Bundle bundle;
    HourModel hourModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_batch);
        getSupportActionBar().setTitle("Choose Batch");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starting intent must carry a HOUR_BUNDLE holding a HOUR_MODEL, or these lines fail
        // on a null reference; loadBatches also reads the DATE string from this bundle.
        bundle = getIntent().getBundleExtra("HOUR_BUNDLE");
        hourModel = (HourModel) bundle.getSerializable("HOUR_MODEL");
        getSupportActionBar().setSubtitle(hourModel.PaperName);

        batchView = (ListView) findViewById(R.id.batchView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        batchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, batchItemModels);
        batchView.setAdapter(batchAdapter);
        batchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped row's batch
                // ID is set on the hour before the bundle is passed on.
                hourModel.PaperBatchID = batchItemModels.get(position).PaperBatchID;
                // AttendEntryActivity's result goes to the screen that started this one
                Intent i = new Intent(ChooseBatchActivity.this, AttendEntryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                i.putExtra("HOUR_BUNDLE", bundle);
                startActivity(i);
                // Finishing takes the batch list off the back stack, so leaving attendance entry
                // goes back to the screen that opened this one.
                finish();
            }
        });
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBatches();
            }
        });
        loadBatches();
    }

    public void loadBatches() {
        // The spinner stays on until one of the two callbacks clears it, whether the request
        // succeeds, returns an error status or fails outright.
        loader.setRefreshing(true);
        Factory.getInstance(this).GetPaperBatch(LocalData.getCurrentUser(this).StaffID, hourModel.PaperNameID,
                hourModel.TimeTableGroupID, bundle.getString("DATE"))
                .enqueue(new Callback<ArrayList<BatchItemModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<BatchItemModel>> call, Response<ArrayList<BatchItemModel>> response) {
                        if (response.isSuccessful()) {
                            // Clearing before adding replaces the rows on each refresh instead of
                            // appending duplicates.
                            batchItemModels.clear();
                            batchItemModels.addAll(response.body());
                            batchAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success status shows the HTTP reason phrase, such as Internal
                            // Server Error for a 500, and leaves the earlier rows on screen.
                            Toast.makeText(ChooseBatchActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<BatchItemModel>> call, Throwable t) {
                        Toast.makeText(ChooseBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, acts as the back button and is reported as
        // handled.
        onBackPressed();
        return true;
    }
}
