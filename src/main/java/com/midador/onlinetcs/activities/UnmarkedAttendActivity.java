/*
 * Lists a staff member's unmarked attendance hours for an academic year. For the user's own hours
 * it lets them take attendance, request a work adjustment or freeze an hour. getHoursList fetches
 * through Factory into hourModelArrayList, the list the adapter also holds. It runs again on
 * pull-to-refresh, after a successful freeze, and after WorkAdjustmentActivity reports a save.
 * listType is read once from the starting intent, passed to the adapter, and gates the click and
 * work-adjustment handlers. The staff member and year default to the signed-in user when the
 * intent gives none.
 */
package com.midador.onlinetcs.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.HourAdapter;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnmarkedAttendActivity extends AppCompatActivity{

    RecyclerView unmarkedView;
    HourAdapter hourAdapter;
    ArrayList<HourModel> hourModelArrayList = new ArrayList<>();
    SwipeRefreshLayout loader;
    int listType;
    TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unmarked_attend);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Unmarked Hours");
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        listType = getIntent().getIntExtra("LIST_TYPE",0);//0: the user's own hours with actions enabled; otherwise opened from the staff list

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHoursList();
            }
        });
        unmarkedView = (RecyclerView) findViewById(R.id.unmarkedView);
        // hourModelArrayList is the same object that getHoursList clears and refills, so the
        // adapter notifications follow the fetched data.
        hourAdapter = new HourAdapter(hourModelArrayList,listType);
        unmarkedView.setAdapter(hourAdapter);
        unmarkedView.setLayoutManager(new LinearLayoutManager(this));
        unmarkedView.setItemAnimator(new DefaultItemAnimator());
        hourAdapter.setHourActionListener(new HourAdapter.HourActionListener() {
            @Override
            public void onClick(HourModel hourModel) {

                if(listType ==0) {//actions only for the user's own hours

                    Intent hourIntent;
                    // Batch hours go through ChooseBatchActivity first, and other hours go
                    // straight to AttendEntryActivity. Both screens receive the same bundle.
                    if (hourModel.IsBatch) {
                        hourIntent = new Intent(UnmarkedAttendActivity.this, ChooseBatchActivity.class);
                    } else {
                        hourIntent = new Intent(UnmarkedAttendActivity.this, AttendEntryActivity.class);
                    }
                    // The hour model travels as a Serializable together with its date, wrapped in
                    // a Bundle under the HOUR_BUNDLE extra. The receiving screen has to read that
                    // bundle rather than top-level extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HOUR_MODEL", hourModel);
                    bundle.putString("DATE", hourModel.currentDate);
                    hourIntent.putExtra("HOUR_BUNDLE", bundle);
                    startActivity(hourIntent);
                }
            }

            @Override
            public void onWorkAdjustmentClick(HourModel hourModel) {
                if(listType ==0) {//actions only for the user's own hours
                    // A CourseSemesterYearID of 0 is treated as a group hour. For such an hour
                    // only a toast is shown and no screen is opened.
                    if (hourModel.CourseSemesterYearID == 0) {
                        Toast.makeText(UnmarkedAttendActivity.this, "Group work adjustment is not implimented", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(UnmarkedAttendActivity.this, WorkAdjustmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATE", hourModel.currentDate);
                        bundle.putSerializable("HOUR_MODEL", hourModel);
                        intent.putExtra("HOUR_BUNDLE", bundle);
                        // Request code 300 is the value onActivityResult checks before deciding
                        // whether to reload.
                        startActivityForResult(intent, 300);
                    }
                }
            }

            @Override
            public void onFreezeClick(final HourModel hourModel) {
                // Freezing needs an explicit Yes in a confirmation dialog. The message text is set
                // through the bind callback on the dialog's custom layout.
                new CustomDialog(UnmarkedAttendActivity.this,true)
                        .setTitle("Confirm")
                        .addView(R.layout.dialog_minimal, new CustomDialog.UIBindListener() {
                            @Override
                            public void bind(View customView) {
                                txtMessage = (TextView) customView.findViewById(R.id.txtMessage);
                                txtMessage.setText("Are you sure to freeze ?");
                            }
                        })
                        .setCancelable(true)
                        .setPositiveButton("Yes", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, View customView) {
                                // The dialog closes before the request is sent. The outcome is
                                // reported only by toast and, on success, by reloading the list.
                                dialog.dismiss();
                                // The freeze request identifies the hour by its date,
                                // course-semester-year, period number, timetable group and paper,
                                // plus the current user's staff ID.
                                Factory.getInstance(UnmarkedAttendActivity.this).doFreezeHour(hourModel.currentDate, hourModel.CourseSemesterYearID, hourModel.PeriodNo, LocalData.getCurrentUser(UnmarkedAttendActivity.this).StaffID , hourModel.TimeTableGroupID , hourModel.PaperNameID).enqueue(new Callback<RemoteResponse>() {
                                    @Override
                                    public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                        // Success needs both a 2xx status and a body code equal to
                                        // Constants.OPERATION_SUCESS. For example, a 200 reply
                                        // with any other code shows the server's own message,
                                        // while a 500 reply shows the HTTP status message from
                                        // response.message().
                                        if (response.isSuccessful() && response.body().code == Constants.OPERATION_SUCESS) {
                                            getHoursList();
                                            Toast.makeText(UnmarkedAttendActivity.this, "Selected Hour Frozen", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(UnmarkedAttendActivity.this, response.isSuccessful() ? response.body().message : response.message(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                        // A network failure leaves the list as it was and only
                                        // shows the error message.
                                        Toast.makeText(UnmarkedAttendActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("No", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View customView) {
                                dialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        getHoursList();
    }

    @Override
    public void onActivityResult(int requestedCode, int resultCode, Intent data) {

        super.onActivityResult(requestedCode,resultCode,data);
        // Only a RESULT_OK return from the work-adjustment request that carries a non-zero
        // SAVE_STATE extra triggers a reload. A cancel, or a SAVE_STATE of 0, leaves the list
        // untouched.
        if(requestedCode == 300 && resultCode == RESULT_OK){
            if(data.getIntExtra("SAVE_STATE",0) != 0){
                getHoursList();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back.
        onBackPressed();
        return true;
    }

    public void getHoursList(){
        loader.setRefreshing(true);
        // STAFF_ID and ACC_YEAR_ID are supplied by the staff list screen. When they are absent,
        // the current user's own staff ID and academic-year ID are used.
        int staffID = getIntent().getIntExtra("STAFF_ID",LocalData.getCurrentUser(this).StaffID);
        int accademicYearID = getIntent().getIntExtra("ACC_YEAR_ID",LocalData.getCurrentUser(this).AcademicYearID);

        Factory.getInstance(this).getUnmarkedHourList(staffID,accademicYearID).enqueue(new Callback<ArrayList<HourModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HourModel>> call, Response<ArrayList<HourModel>> response) {
                // A non-2xx reply keeps the current hours and only stops the spinner.
                if(response.isSuccessful()){
                    hourModelArrayList.clear();
                    hourModelArrayList.addAll(response.body());
                    hourAdapter.notifyDataSetChanged();
                }
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<HourModel>> call, Throwable t) {
                Toast.makeText(UnmarkedAttendActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
            }
        });
    }

}
