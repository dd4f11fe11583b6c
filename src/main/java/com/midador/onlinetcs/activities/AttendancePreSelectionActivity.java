/*
 * Lets a staff member choose a paper, a class and a period for an adjusted hour, then opens
 * AttendEntryActivity with an HourModel built from those choices. onCreate attaches an adapter to
 * each spinner over its own list and starts the paper load. Picking a paper loads its classes, and
 * picking a class loads its periods, each through an asynchronous call that refills a list in
 * place and notifies its adapter. One progress dialog is shared by all three loads. The launching
 * intent supplies the "date", "date2" and "day" string extras.
 */
package com.midador.onlinetcs.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ClassModel;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.PaperModel;
import com.midador.onlinetcs.models.PeriodModel;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendancePreSelectionActivity extends AppCompatActivity {
    @BindView(R.id.spnrPaper)
    Spinner spnrPaper;
    @BindView(R.id.spnrClass)
    Spinner spnrClass;
    @BindView(R.id.spnrPeriod)
    Spinner spnrPeriod;
    @BindView(R.id.btnMarkAttendance)
    Button btnMarkAttendance;

    /**
     * Each adapter wraps the list field below. The lists must be refilled in place with clear and
     * addAll, because assigning a new list would leave the adapter showing the old one.
     */
    ArrayAdapter<PeriodModel> periodModelArrayAdapter;

    ArrayList<PaperModel> paperModels = new ArrayList<>();
    ArrayAdapter<PaperModel> paperModelArrayAdapter;

    ArrayList<ClassModel> classModels = new ArrayList<>();
    ArrayAdapter<ClassModel> classModelArrayAdapter;

    ArrayList<PeriodModel> periodModels = new ArrayList<>();
    ProgressDialog progressDialog;

    UserModel userModel;



    /**
     * Any options item, including the home/up arrow, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_pre_selection);
        ButterKnife.bind(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mark Attendance of");

        paperModelArrayAdapter = new ArrayAdapter<PaperModel>(this, android.R.layout.simple_list_item_1,
                paperModels);
        classModelArrayAdapter = new ArrayAdapter<ClassModel>(this,android.R.layout.simple_list_item_1,
                classModels);
        periodModelArrayAdapter = new ArrayAdapter<PeriodModel>(this, android.R.layout.simple_list_item_1, periodModels);

        spnrPaper.setAdapter(paperModelArrayAdapter);
        spnrClass.setAdapter(classModelArrayAdapter);
        spnrPeriod.setAdapter(periodModelArrayAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait..");

        // The stored user supplies StaffID and AcademicYearID for the paper and class requests, so
        // it has to be read before loadPaperModels runs.
        userModel = LocalData.getCurrentUser(this);

        loadPaperModels();

        // Once the paper list fills, the spinner's first selection fires this too, so classes for
        // the first paper load without a tap. The class spinner then chains into the period load
        // in the same way.
        spnrPaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes paperModels directly, which works because the adapter shows
                // that same list in the same order.
                loadClasses(paperModels.get(position).PaperNameID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnrClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadHours(classModels.get(position).CourseSemesterYearID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    void loadPaperModels()
    {
        // Shown before the request and dismissed in both callbacks, so the dialog closes on
        // success, on an error status and on a network failure.
        progressDialog.show();

        Factory.getInstance(this).GetAdjustedHoursPappers(userModel.StaffID,
                userModel.AcademicYearID,
                getIntent().getStringExtra("date")).enqueue(new Callback<ArrayList<PaperModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaperModel>> call, Response<ArrayList<PaperModel>> response) {
                // On an error status the previous papers stay in place, and only the dialog is
                // closed.
                if(response.isSuccessful())
                {
                    paperModels.clear();
                    paperModels.addAll(response.body());
                    Log.d("paper_models",(new Gson()).toJson(paperModels));
                    paperModelArrayAdapter.notifyDataSetChanged();

                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<PaperModel>> call, Throwable t) {
                Toast.makeText(AttendancePreSelectionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Classes depend on the staff member, the academic year and the chosen paper. The result
     * replaces classModels, which the class spinner's listener indexes by position.
     */
    void loadClasses(int paperNameId)
    {
        progressDialog.show();
        Factory.getInstance(this).GetAdjustedHoursClasses(userModel.StaffID,
                userModel.AcademicYearID,paperNameId)
                .enqueue(new Callback<ArrayList<ClassModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ClassModel>> call, Response<ArrayList<ClassModel>> response) {
                        if(response.isSuccessful())
                        {
                            classModels.clear();
                            classModels.addAll(response.body());
                            classModelArrayAdapter.notifyDataSetChanged();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ClassModel>> call, Throwable t) {
                        Toast.makeText(AttendancePreSelectionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Periods are requested by class id alone. The result replaces periodModels, which supplies
     * the third spinner.
     */
    void loadHours(int CourseSemesterYearID)
    {
        progressDialog.show();
        Factory.getInstance(this).GetAdjustedHoursPeriod(CourseSemesterYearID)
                .enqueue(new Callback<ArrayList<PeriodModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PeriodModel>> call, Response<ArrayList<PeriodModel>> response) {
                        if(response.isSuccessful())
                        {
                            periodModels.clear();
                            periodModels.addAll(response.body());
                            periodModelArrayAdapter.notifyDataSetChanged();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PeriodModel>> call, Throwable t) {
                        Toast.makeText(AttendancePreSelectionActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });


    }

    /**
     * Bound to the button's debounced click listener. It collects the three current selections
     * into an HourModel and starts the entry screen.
     */
    @OnClick(R.id.btnMarkAttendance)
    public void onViewClicked() {
        Intent intent = new Intent(this,AttendEntryActivity.class);

        PaperModel paperModel = (PaperModel) spnrPaper.getSelectedItem();
        ClassModel classModel = (ClassModel) spnrClass.getSelectedItem();
        PeriodModel periodModel = (PeriodModel) spnrPeriod.getSelectedItem();
        // getSelectedItem returns null while a spinner is empty, for example before its load has
        // finished or when the server returned no rows. In that case the tap does nothing.
        if (paperModel == null || classModel == null || periodModel == null)
            return;

        Bundle bundle = new Bundle();
        // The HourModel is built from the period label, the class description and the "day" extra
        // of the launching intent.
        HourModel hourModel = new  HourModel(periodModel.Period,classModel.ClassDescription,
                getIntent().getStringExtra("day"));

        // The paper id is narrowed to short, so values above 32767 wrap. For example, 32768
        // becomes -32768.
        hourModel.PaperNameID = (short) paperModel.PaperNameID;
        hourModel.CourseSemesterYearID = classModel.CourseSemesterYearID;
        hourModel.StrCourseSemesterYearID = String.valueOf(classModel.CourseSemesterYearID);
        // Batch and timetable group are fixed at 0, and the hour is marked editable.
        hourModel.PaperBatchID = 0;
        hourModel.PeriodNo = periodModel.PeriodID;
        hourModel.TimeTableGroupID = 0;
        hourModel.CanEdit = true;

        bundle.putSerializable("HOUR_MODEL", hourModel);
        // AdjustmentDate comes from "date2", while the separate DATE entry carries the "date"
        // extra that was used to load the papers.
        hourModel.AdjustmentDate = getIntent().getStringExtra("date2");
        bundle.putString("DATE", getIntent().getStringExtra("date"));
        // The entry screen receives both the model and the date inside one bundle under
        // HOUR_BUNDLE.
        intent.putExtra("HOUR_BUNDLE", bundle);
        startActivity(intent);
    }
}
