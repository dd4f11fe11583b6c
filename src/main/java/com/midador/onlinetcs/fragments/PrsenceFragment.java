/*
 * Lists a student's attendance summary month by month for the current academic year and
 * institution, using the student ID held in StudentActivity.studentID. The summary is loaded
 * lazily, either from setUserVisibleHint or from onCreateView when the fragment is already
 * visible, and swipe-to-refresh reloads it. Each successful response replaces the whole list.
 * Tapping a month opens AttendViewDayActivity for that month.
 */
package com.midador.onlinetcs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.AttendViewDayActivity;
import com.midador.onlinetcs.activities.StudentActivity;
import com.midador.onlinetcs.adapters.AttendMonthAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.AttendMonthModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrsenceFragment extends Fragment{

    /**
     * Shared with AttendMonthAdapter; each successful load clears and refills it in place.
     */
    ArrayList<AttendMonthModel> monthModelArrayList = new ArrayList<>();
    AttendMonthAdapter attendMonthAdapter ;
    RecyclerView presentView ;
    SwipeRefreshLayout loader;
    public boolean hasLoadedOnce = false;
    /**
     * True after a successful load and false after a network failure. An HTTP error leaves it
     * unchanged.
     */
    private boolean isDataFetched;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check skips the call while loader is still null, and onCreateView then
        // covers that case.
        if(isVisibleToUser && !isDataFetched && !hasLoadedOnce&& getView()!= null){
            getAttendanceSummary();
            hasLoadedOnce =true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prsence, container, false);
        presentView = (RecyclerView) v.findViewById(R.id.presentView);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAttendanceSummary();
            }
        });


        attendMonthAdapter = new AttendMonthAdapter(monthModelArrayList);
        presentView.setLayoutManager(new LinearLayoutManager(getActivity()));
        presentView.setItemAnimator(new DefaultItemAnimator());
        presentView.setAdapter(attendMonthAdapter);

        attendMonthAdapter.setActionListener(new AttendMonthAdapter.ActionListener() {
            @Override
            public void onClick(AttendMonthModel attendMonthModel) {
                // The day view receives the course-semester-year and student IDs, plus WMonthID
                // and WYear under the keys Month and Year.
                Intent i = new Intent(getActivity(),AttendViewDayActivity.class);
                i.putExtra("CourseSemesterYearID",attendMonthModel.CourseSemesterYearID);
                i.putExtra("SemesterYearStudentID",attendMonthModel.SemesterYearStudentID);
                i.putExtra("Month",attendMonthModel.WMonthID);
                i.putExtra("Year",attendMonthModel.WYear);
                startActivity(i);
            }
        });

        // Catches the case where the fragment was already visible when setUserVisibleHint ran
        // without a view. hasLoadedOnce keeps the two paths from both loading.
        if (getUserVisibleHint() && !hasLoadedOnce) {
            getAttendanceSummary();
            hasLoadedOnce = true;
        }
        return v;
    }

    public void getAttendanceSummary() {
        loader.setRefreshing(true);
        // studentID is read from StudentActivity's static field at call time, while the academic
        // year and institution come from the stored current user.
        Factory.getInstance(getActivity())
                .getAttendanceSummary(StudentActivity.studentID,LocalData.getCurrentUser(getActivity()).AcademicYearID,
                        LocalData.getCurrentUser(getActivity()).InstitutionID)
                .enqueue(new Callback<ArrayList<AttendMonthModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<AttendMonthModel>> call, Response<ArrayList<AttendMonthModel>> response) {
                        if (response.isSuccessful()) {
                            // Clearing before addAll makes each refresh replace the months rather
                            // than append to them.
                            monthModelArrayList.clear();
                            monthModelArrayList.addAll(response.body());
                            attendMonthAdapter.notifyDataSetChanged();
                            isDataFetched=true;
                        } else {
                            Toast.makeText(getActivity(),response.message(),Toast.LENGTH_LONG).show();
                        }
                        // Runs after both branches, so the spinner stops on any HTTP response.
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<AttendMonthModel>> call, Throwable t) {
                        Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_LONG).show();
                        // Clears the flag so the condition in setUserVisibleHint no longer treats
                        // the data as fetched.
                        isDataFetched=false;
                        loader.setRefreshing(false);
                    }
                });
    }

}
