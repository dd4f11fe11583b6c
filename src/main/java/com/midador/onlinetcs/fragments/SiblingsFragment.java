/*
 * Shows the current parent's sibling students in a swipe-to-refresh list and opens StudentActivity
 * for the tapped one. onCreateView builds the list, wires the tap and refresh handlers and starts
 * a load. loadSiblings requests the list for the stored user's ParentID and, on success, refills
 * siblingModels, the list the adapter shares, then notifies the adapter. setUserVisibleHint can
 * start one more load when the page becomes visible before any successful fetch.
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
import com.midador.onlinetcs.adapters.SiblingAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.SiblingModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiblingsFragment extends Fragment {

    RecyclerView siblingsView;
    SwipeRefreshLayout loader;
    ArrayList<SiblingModel> siblingModels;
    SiblingAdapter siblingAdapter;

    /**
     * Set true only after a successful response, and reset on an error status or a failure; it is
     * checked together with hasLoadedOnce to decide whether a visibility-driven load runs.
     */
    private boolean isDataFetched;
    public boolean hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isDataFetched && !hasLoadedOnce) {
            // The view, and with it loader, exists only after onCreateView; this hint can arrive
            // before that, and loadSiblings would then dereference a null loader.
            if (getView() != null) {
                loadSiblings();
                hasLoadedOnce = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_siblings, container, false);

        siblingsView = (RecyclerView) v.findViewById(R.id.siblingsView);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);
        // The adapter keeps this same list object, so loadSiblings changes it in place rather than
        // replacing it.
        siblingModels = new ArrayList<>();
        siblingAdapter = new SiblingAdapter(siblingModels);
        siblingAdapter.setOnClickListener(new SiblingAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, SiblingModel siblingModel) {
                // Hands the tapped sibling's three ids to StudentActivity as extras under these
                // keys.
                Intent i = new Intent(getContext(), StudentActivity.class);
                i.putExtra("STUDENT_ID", siblingModel.StudentID);
                i.putExtra("CourseSemesterYearID", siblingModel.CourseSemesterYearID);
                i.putExtra("SemesterYearstudentID", siblingModel.SemesterYearStudentID);
                startActivity(i);
            }
        });


        siblingsView.setLayoutManager(new LinearLayoutManager(getContext()));
        siblingsView.setItemAnimator(new DefaultItemAnimator());
        siblingsView.setAdapter(siblingAdapter);


        loadSiblings();


        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSiblings();
            }
        });
        return v;
    }


    void loadSiblings() {
        // Shows the spinner for both the first load and a swipe; each callback path turns it off
        // again.
        loader.setRefreshing(true);

        Factory.getInstance(getContext()).
                getSiblingsList(LocalData.getCurrentUser(getContext()).ParentID).enqueue(new Callback<ArrayList<SiblingModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SiblingModel>> call, Response<ArrayList<SiblingModel>> response) {
                loader.setRefreshing(false);

                if (response.isSuccessful()) {
                    // Clearing before addAll makes a refresh replace the old entries instead of
                    // appending duplicates.
                    siblingModels.clear();
                    siblingModels.addAll(response.body());
                    siblingAdapter.notifyDataSetChanged();

                    isDataFetched = true;
                } else {
                    isDataFetched = false;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<SiblingModel>> call, Throwable t) {
                loader.setRefreshing(false);
                isDataFetched = false;
                // The failure is reported only as a short toast with the throwable's message.
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }


        });
    }
}
