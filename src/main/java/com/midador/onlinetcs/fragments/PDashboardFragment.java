/*
 * Fills a principal dashboard with course, staff and student counts for the current user's
 * academic year, and turns three cards into links to other activities. The counts are requested
 * only from setUserVisibleHint, once the view exists and no load has been started. A failed or
 * rejected request is reported with a toast.
 */
package com.midador.onlinetcs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.DepartmentListActivity;
import com.midador.onlinetcs.activities.EngagedStaffListActivity;
import com.midador.onlinetcs.activities.UnmarkedStaffListActivity;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.PrincipalModel;
import com.midador.onlinetcs.network.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDashboardFragment extends Fragment implements View.OnClickListener{

    /**
     * Click targets wired to this fragment's onClick in onCreateView.
     */
    CardView cardDepartment,cardEngagedStaffList,cardCalander;
    TextView txtCourseCount,txtStaffCount,txtStudentCount;
    public boolean hasLoadedOnce = false;
    /**
     * Set true on any response, including an HTTP error, and false only when the request fails
     * outright.
     */
    private boolean isDataFetched;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView returns, and the count labels used by the callback
        // are assigned there.
        if(isVisibleToUser && !isDataFetched && !hasLoadedOnce&& getView()!= null){
            loadPrincipalDashboard();
            hasLoadedOnce =true;
        }
    }

    /**
     * No spinner is shown, so the labels keep their layout text until a successful response
     * replaces it.
     */
    public void loadPrincipalDashboard(){
            Factory.getInstance(getActivity())
                    .getPrincipalDashboard(LocalData.getCurrentUser(getActivity()).AcademicYearID)
                    .enqueue(new Callback<PrincipalModel>() {
                        @Override
                        public void onResponse(Call<PrincipalModel> call, Response<PrincipalModel> response) {
                            // Set before checking success, so an error response also counts as
                            // fetched.
                            isDataFetched=true;
                            if (response.isSuccessful()) {
                                txtCourseCount.setText(String.valueOf(response.body().CourseCnt));
                                txtStaffCount.setText(String.valueOf(response.body().StaffCount));
                                txtStudentCount.setText(String.valueOf(response.body().StnCnt));
                            } else {
                                Toast.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PrincipalModel> call, Throwable t) {
                            isDataFetched=false;
                            Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pdashboard, container, false);
        cardDepartment = (CardView) v.findViewById(R.id.cardDepartment);
        cardEngagedStaffList = (CardView) v.findViewById(R.id.cardEngagedStaffList);
        cardCalander = (CardView) v.findViewById(R.id.cardCalander);
        txtCourseCount = (TextView) v.findViewById(R.id.txtCourseCount);
        txtStaffCount = (TextView) v.findViewById(R.id.txtStaffCount);
        txtStudentCount = (TextView) v.findViewById(R.id.txtStudentCount);

        // All three cards share this fragment as their listener, and onClick tells them apart by
        // view ID.
        cardDepartment.setOnClickListener(this);
        cardEngagedStaffList.setOnClickListener(this);
        cardCalander.setOnClickListener(this);


        return v;
    }

    /**
     * Dispatches on the clicked view's ID. The card with ID cardCalander opens
     * UnmarkedStaffListActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cardDepartment:
                // The intent variable declared in this case is reused by the later cases, since
                // all cases of a switch share one scope.
                Intent intent = new Intent(getActivity(),DepartmentListActivity.class);
                startActivity(intent);
                break;
            case R.id.cardEngagedStaffList:
                intent = new Intent(getActivity(),EngagedStaffListActivity.class);
                startActivity(intent);
                break;
            case R.id.cardCalander:
                intent = new Intent(getActivity(),UnmarkedStaffListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
