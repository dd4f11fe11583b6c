/*
 * Presents a list of a student's papers. Tapping a paper opens StudentMarkActivity for it, passing
 * the paper's semester-year student ID, paper name ID and name. The adapter is built over
 * paperModelArrayList, and loadPapers is called once the list view is set up.
 */
package com.midador.onlinetcs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.PaperAdapter;
import com.midador.onlinetcs.models.PaperModel;

import java.util.ArrayList;

public class StudentPaperChooseActivity extends AppCompatActivity{

    RecyclerView paperView;
    PaperAdapter paperAdapter;
    ArrayList<PaperModel> paperModelArrayList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back and is reported as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_paper_choose);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Paper");

        paperView = (RecyclerView) findViewById(R.id.paperView);
        paperAdapter = new PaperAdapter(paperModelArrayList);
        paperAdapter.setOnClickListener(new PaperAdapter.OnClickListener() {
            @Override
            public void onClick(PaperModel paperModel) {
                Intent i = new Intent(StudentPaperChooseActivity.this,StudentMarkActivity.class);
                // These three keys are the ones StudentMarkActivity reads for its request and its
                // subtitle, so the spellings must stay in step.
                i.putExtra("SemesteryearStudentID", paperModel.SemesteryearStudentID);
                i.putExtra("PaperNameID", paperModel.PaperNameID);
                i.putExtra("PNAME", paperModel.PaperName);
                startActivity(i);
            }
        });
        paperView.setLayoutManager(new LinearLayoutManager(this));
        paperView.setItemAnimator(new DefaultItemAnimator());
        paperView.setAdapter(paperAdapter);
        loadPapers();
    }

    public void loadPapers(){

    }

}
