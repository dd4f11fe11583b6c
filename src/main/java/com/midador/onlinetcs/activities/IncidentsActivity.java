/*
 * Shows a student's remarks (incidents) in a pull-to-refresh list and lets the user add a new one
 * through a dialog. loadData fetches the student's incidents into incidentModels, and both the
 * initial load and swipe-to-refresh go through it. The add button opens a dialog whose bind step
 * looks up the spinner and text fields, then fills the incident-type list from the institution's
 * master list. Save reads those same fields, posts the new incident and calls loadData again on
 * success. The student ids come from static fields of StudentActivity, so those must be set before
 * this screen opens.
 */
package com.midador.onlinetcs.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.IncidentAdapter;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.IncidentMasterModel;
import com.midador.onlinetcs.models.IncidentModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncidentsActivity extends AppCompatActivity {
    /**
     * Backing list handed to IncidentAdapter. loadData clears and refills this same object rather
     * than assigning a new list, so the reference the adapter received stays current.
     */
    ArrayList<IncidentModel> incidentModels = new ArrayList<>();
    IncidentAdapter incidentAdapter;
    /**
     * The swipe layout doubles as the loading indicator: loadData switches it on and each of its
     * callbacks switches it off.
     */
    SwipeRefreshLayout loader;
    RecyclerView incidentView;

    FloatingActionButton fabBtnAdd;
    /**
     * These three views are assigned in the dialog's bind callback and read later by the Save
     * handler, so they hold the controls of the most recently opened dialog.
     */
    Spinner spnrIncidentType;
    EditText edtContent;
    EditText edtAction;
    ArrayAdapter<IncidentMasterModel> incidentMasterModelArrayAdapter;
    /**
     * Incident types shown in the dialog's spinner; refilled in place each time the dialog opens.
     */
    List<IncidentMasterModel> incidentMasterModels = new ArrayList<>();

    /**
     * Every menu item, including the action-bar Up arrow enabled in onCreate, acts as Back and is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incedents);
        getSupportActionBar().setTitle("Remarks");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The student's name arrives as the STUD_NAME intent extra and is shown under the fixed
        // title.
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("STUD_NAME"));

        incidentView = (RecyclerView) findViewById(R.id.incidentView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        fabBtnAdd = (FloatingActionButton) findViewById(R.id.fabBtnAdd);

        fabBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, so the incident types are fetched again each
                // time it opens.
                new CustomDialog(IncidentsActivity.this, true)
                        .setTitle("Add Incident")
                        .addView(R.layout.dialog_add_incident, new CustomDialog.UIBindListener() {
                            @Override
                            public void bind(View customView) {
                                spnrIncidentType = (Spinner) customView.findViewById(R.id.spnrIncidentType);
                                edtContent = (EditText) customView.findViewById(R.id.edtContent);
                                edtAction = (EditText) customView.findViewById(R.id.edtAction);

                                // The adapter wraps incidentMasterModels itself, so the later
                                // clear and addAll plus notifyDataSetChanged update the spinner
                                // without creating a new adapter.
                                incidentMasterModelArrayAdapter = new ArrayAdapter<>(
                                        IncidentsActivity.this, R.layout.spinner_item, incidentMasterModels);
                                spnrIncidentType.setAdapter(incidentMasterModelArrayAdapter);
                                // The incident types are requested per institution, using the
                                // InstitutionID of the user LocalData returns.
                                Factory.getInstance(IncidentsActivity.this)
                                        .getStudentIncidentMaster(LocalData.getCurrentUser(IncidentsActivity.this)
                                                .InstitutionID).enqueue(new Callback<ArrayList<IncidentMasterModel>>() {
                                    @Override
                                    public void onResponse(Call<ArrayList<IncidentMasterModel>> call, Response<ArrayList<IncidentMasterModel>> response) {
                                        if (response.isSuccessful()) {
                                            // Clearing before adding replaces the list rather than
                                            // appending, so reopening the dialog does not
                                            // duplicate types.
                                            incidentMasterModels.clear();
                                            incidentMasterModels.addAll(response.body());
                                            incidentMasterModelArrayAdapter.notifyDataSetChanged();
                                        } else
                                            Toast.makeText(IncidentsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(Call<ArrayList<IncidentMasterModel>> call, Throwable t) {
                                        Toast.makeText(IncidentsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View customView) {

                            }
                        })
                        .setPositiveButton("Save", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View customView) {
                                // The remark text must be non-empty and a type must be selected;
                                // the action text may be empty. If either check fails, the handler
                                // does nothing: nothing is sent and dismiss is not called.
                                if (!edtContent.getText().toString().equals("") && spnrIncidentType.getSelectedItem() != null) {
                                    // The spinner's items come from incidentMasterModels, so the
                                    // selected item is an IncidentMasterModel and its Code
                                    // identifies the incident type.
                                    IncidentMasterModel incidentMasterModel = (IncidentMasterModel) spnrIncidentType.getSelectedItem();
                                    Toast.makeText(IncidentsActivity.this, "Saving", Toast.LENGTH_SHORT).show();
                                    // The incident is saved against
                                    // StudentActivity.SemesterYearstudentID, while loadData reads
                                    // StudentActivity.studentID; both must be set for save and
                                    // reload to refer to the same student.
                                    Factory.getInstance(IncidentsActivity.this)
                                            .saveStudentIncidentDetails(
                                                    incidentMasterModel.Code,
                                                    StudentActivity.SemesterYearstudentID,
                                                    edtContent.getText().toString(),
                                                    edtAction.getText().toString()
                                            ).enqueue(new Callback<RemoteResponse>() {
                                        @Override
                                        public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                            // Three outcomes: an HTTP failure shows the transport
                                            // message, a reply whose code is not OPERATION_SUCESS
                                            // shows the server's message, and only a success
                                            // refreshes the list.
                                            if (!response.isSuccessful())
                                                Toast.makeText(IncidentsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                            else if (response.body().code != Constants.OPERATION_SUCESS)
                                                Toast.makeText(IncidentsActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                            else {
                                                Toast.makeText(IncidentsActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                                                // Reloading after a successful save makes the new
                                                // remark appear without a manual swipe.
                                                loadData();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                            Toast.makeText(IncidentsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // The dialog closes as soon as the request is queued, without
                                    // waiting for the reply; the result is reported later by
                                    // toast.
                                    dialog.dismiss();
                                }
                            }
                        }, false)
                        .show();
            }
        });

        // The adapter is attached before the first loadData, so the first response already has a
        // view to notify.
        incidentAdapter = new IncidentAdapter(incidentModels);
        incidentView.setLayoutManager(new LinearLayoutManager(this));
        incidentView.setItemAnimator(new DefaultItemAnimator());
        incidentView.setAdapter(incidentAdapter);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();
    }

    /**
     * Fetches the current student's incidents and replaces the list contents. On an unsuccessful
     * response or a network failure, the previous entries stay and only a toast is shown.
     */
    public void loadData() {
        loader.setRefreshing(true);
        Factory.getInstance(this)
                .getStudentIncidentDetails(StudentActivity.studentID)
                .enqueue(new Callback<ArrayList<IncidentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<IncidentModel>> call, Response<ArrayList<IncidentModel>> response) {
                        if (response.isSuccessful()) {
                            incidentModels.clear();
                            incidentModels.addAll(response.body());
                            incidentAdapter.notifyDataSetChanged();
                        } else
                            Toast.makeText(IncidentsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        // The indicator is stopped on both the success and the error branch, so a
                        // failed refresh does not leave the spinner running.
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<IncidentModel>> call, Throwable t) {
                        Toast.makeText(IncidentsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }
}
