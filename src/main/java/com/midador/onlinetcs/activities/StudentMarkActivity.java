/*
 * Shows one student's mark entries for one paper, with the paper name as the action bar subtitle.
 * The request uses the semester-year student ID and paper name ID from the starting intent.
 * onCreate wires up the list and pull-to-refresh, then calls loadMarks. loadMarks refills
 * marksModels in place and notifies the adapter built over that same list.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.MarkListAdapter;
import com.midador.onlinetcs.models.MarksModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentMarkActivity extends AppCompatActivity{

    RecyclerView markView;
    MarkListAdapter markListAdapter;
    ArrayList<MarksModel> marksModels = new ArrayList<>();
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_mark);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Marks Details");
        // The subtitle comes from the PNAME extra set by the screen that opened this one.
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("PNAME"));

        markView = (RecyclerView) findViewById(R.id.markView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMarks();
            }
        });

        markListAdapter = new MarkListAdapter(marksModels);
        markView.setLayoutManager(new LinearLayoutManager(this));
        markView.setItemAnimator(new DefaultItemAnimator());
        markView.setAdapter(markListAdapter);

        loadMarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back.
        onBackPressed();
        return true;
    }

    public void loadMarks(){
        loader.setRefreshing(true);
        // The extra keys must match the sender's spelling exactly, including
        // "SemesteryearStudentID" with a lower-case y. A missing key yields 0 for that ID.
        Factory.getInstance(this).getMarkDetailsByStudentSemesterID(getIntent().getIntExtra("SemesteryearStudentID",0),getIntent().getIntExtra("PaperNameID",0)).enqueue(new Callback<ArrayList<MarksModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MarksModel>> call, Response<ArrayList<MarksModel>> response) {
                // A non-2xx reply keeps the marks already shown and only stops the spinner.
                if (response.isSuccessful()) {
                    marksModels.clear();
                    marksModels.addAll(response.body());
                    markListAdapter.notifyDataSetChanged();
                }
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<MarksModel>> call, Throwable t) {
                Toast.makeText(StudentMarkActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                // A failure shows its message in a toast and stops the spinner.
                loader.setRefreshing(false);
            }
        });
    }

}
