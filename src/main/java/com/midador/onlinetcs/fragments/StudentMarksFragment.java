/*
 * Lists the papers of the student in StudentActivity.studentID for the current user's academic
 * year, and opens StudentMarkActivity for a tapped paper. Automatic loading follows visibility.
 * onCreateView loads only if the fragment is already visible, and setUserVisibleHint loads when
 * the fragment becomes visible after its view exists. hasLoadedOnce limits these automatic loads
 * to one, while swipe-to-refresh calls loadPapers at any time. Results replace the contents of the
 * list the adapter holds.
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
import com.midador.onlinetcs.activities.StudentActivity;
import com.midador.onlinetcs.activities.StudentMarkActivity;
import com.midador.onlinetcs.adapters.PaperAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.PaperModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentMarksFragment extends Fragment {

    RecyclerView paperView;
    /**
     * Created with the fragment rather than with the view, so the same list object backs each
     * adapter built in onCreateView.
     */
    ArrayList<PaperModel> paperModelArrayList = new ArrayList<>();
    PaperAdapter paperAdapter;
    SwipeRefreshLayout loader;
    private boolean isDataFetched;
    public boolean hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once hasLoadedOnce is true, a failed load is not retried here; only a swipe-refresh
        // reloads.
        if (isVisibleToUser && !isDataFetched && !hasLoadedOnce) {
            // Without a view, loader is still null; in that case the load happens in onCreateView
            // instead.
            if (getView() != null) {
                loadPapers();
                hasLoadedOnce = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_marks, container, false);

        paperView = (RecyclerView) v.findViewById(R.id.paperView);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);
        paperAdapter = new PaperAdapter(paperModelArrayList);
        paperAdapter.setOnClickListener(new PaperAdapter.OnClickListener() {
            @Override
            public void onClick(PaperModel paperModel) {
                // Passes the paper's two ids and its name as extras.
                Intent i = new Intent(getActivity(), StudentMarkActivity.class);
                i.putExtra("SemesteryearStudentID", paperModel.SemesteryearStudentID);
                i.putExtra("PaperNameID", paperModel.PaperNameID);

                i.putExtra("PNAME", paperModel.PaperName);
                startActivity(i);
            }
        });

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPapers();
            }
        });

        paperView.setLayoutManager(new LinearLayoutManager(getActivity()));
        paperView.setItemAnimator(new DefaultItemAnimator());
        paperView.setAdapter(paperAdapter);

        // Covers a fragment that is visible before its view exists, which the hint callback
        // skipped because getView() was null.
        if (getUserVisibleHint() && !hasLoadedOnce) {
            loadPapers();
            hasLoadedOnce = true;
        }
        return v;
    }


    public void loadPapers() {
        loader.setRefreshing(true);
        Factory.getInstance(getActivity()).
                getPaperListByStudentID(LocalData.getCurrentUser(getActivity()).AcademicYearID
                        , StudentActivity.studentID).enqueue(new Callback<ArrayList<PaperModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaperModel>> call, Response<ArrayList<PaperModel>> response) {
                // Retrofit returns a null body for an error status, and that case leaves the
                // current list unchanged.
                if (response.body() != null) {
                    // Clearing and then calling addAll keeps the adapter's list object while
                    // replacing its entries.
                    paperModelArrayList.clear();
                    paperModelArrayList.addAll(response.body());
                    paperAdapter.notifyDataSetChanged();
                    isDataFetched = true;
                } else {
                    isDataFetched = false;
                }

                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<PaperModel>> call, Throwable t) {
                // The failure is reported only as a short toast; the list keeps its old entries.
                isDataFetched = false;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
            }
        });
    }
}
