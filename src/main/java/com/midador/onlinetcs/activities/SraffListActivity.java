/*
 * Lists the staff of one department fetched from the server, with a text box that narrows the list
 * by name and a tap that opens that person's timetable. Two lists are kept: staffModels holds the
 * last server result and staffModelsSearch holds the current filter matches. As the search text
 * changes, the adapter's staffModels field is pointed at one or the other. loadStaffs drives the
 * pull-to-refresh spinner and refills the full list in place; it runs once from onCreate and again
 * on each swipe.
 */
package com.midador.onlinetcs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.StaffAdapter;
import com.midador.onlinetcs.models.StaffModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SraffListActivity extends AppCompatActivity {

    RecyclerView staffListView;
    ArrayList<StaffModel> staffModels = new ArrayList<>();
    /**
     * Rebuilt from scratch on each keystroke that leaves non-empty text, so it holds only matches
     * for the current query.
     */
    ArrayList<StaffModel> staffModelsSearch = new ArrayList<>();
    StaffAdapter staffAdapter;
    SwipeRefreshLayout loader;
    EditText edtSearchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sraff_list);
        getSupportActionBar().setTitle("Staffs");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        staffListView = (RecyclerView) findViewById(R.id.staffListView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        edtSearchBox = (EditText) findViewById(R.id.edtSearchBox);
        staffAdapter = new StaffAdapter(staffModels);
        staffAdapter.setActionListener(new StaffAdapter.ActionListener() {
            @Override
            public void onClick(StaffModel staffModel) {
                // The tapped row's StaffID is passed under the extra key "StaffID" to
                // MyTimetableActivity.
                Intent i = new Intent(SraffListActivity.this, MyTimetableActivity.class);
                i.putExtra("StaffID", staffModel.StaffID);
                startActivity(i);
            }
        });

        staffListView.setLayoutManager(new LinearLayoutManager(this));
        staffListView.setItemAnimator(new DefaultItemAnimator());
        staffListView.setAdapter(staffAdapter);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStaffs();
            }
        });

        edtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Lower-casing both the query and each name makes the match case-insensitive:
                // typing "RA" becomes "ra", which is found in "ravi" from "Ravi" and in "sara"
                // from "Sara".
                CharSequence sequence = charSequence.toString().toLowerCase();
                if (!sequence.equals("")) {
                    staffModelsSearch.clear();
                    for (StaffModel staff : staffModels) {
                        // This is a substring test anywhere in the name, not a prefix match.
                        if (staff.StaffName.toLowerCase().contains(sequence.toString())) {
                            staffModelsSearch.add(staff);
                        }
                    }
                    // The adapter field is reassigned rather than copied into, so staffModels
                    // itself stays untouched and clearing the box can restore it.
                    staffAdapter.staffModels = staffModelsSearch;
                    staffAdapter.notifyDataSetChanged();
                } else {
                    // An empty box, for example after deleting the last character, switches the
                    // adapter back to the full list.
                    staffAdapter.staffModels = staffModels;
                    staffAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loadStaffs();
    }

    public void loadStaffs() {
        // Set explicitly because SwipeRefreshLayout shows its spinner by itself only for a user
        // swipe, not for the first call from onCreate.
        loader.setRefreshing(true);
        // Missing InstID or DepID extras fall back to 0.
        Factory.getInstance(this).getStaffListByDepartmentID(getIntent().getIntExtra("InstID", 0), getIntent().getIntExtra("DepID", 0))
                .enqueue(new Callback<ArrayList<StaffModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StaffModel>> call, Response<ArrayList<StaffModel>> response) {
                        if (response.isSuccessful()) {
                            staffModels.clear();
                            staffModels.addAll(response.body());
                            staffAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(SraffListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Cleared on both outcomes here and in onFailure, so the spinner stops
                        // whatever the response.
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StaffModel>> call, Throwable t) {
                        Toast.makeText(SraffListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }

    /**
     * Any menu item, including the home arrow enabled in onCreate, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;

    }
}
