/*
 * Shows the students of one department, course and semester for the signed-in staff member, and
 * lets the user narrow the list by name or open one student. getStudentList fetches the students
 * through Factory into chatContactModels, which is the list the adapter starts on. The search
 * watcher swaps the adapter's chatContactModels field between that full list and
 * chatContactModelsSearch. Pull-to-refresh points the adapter back at the full list before
 * fetching again. Once data or a search result has arrived, the action bar title shows the count
 * of whichever list is on screen.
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
import com.midador.onlinetcs.adapters.ChatContactAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ChatContactModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListActivity extends AppCompatActivity{

    RecyclerView studentListView;
    ChatContactAdapter chatContactAdapter;
    int intitutionID;
    SwipeRefreshLayout loader;
    ArrayList<ChatContactModel> chatContactModels = new ArrayList<>();
    ArrayList<ChatContactModel> chatContactModelsSearch = new ArrayList<>();
    ArrayList<ChatContactModel> chatContactModelsFilter = new ArrayList<>();
    EditText edtSearchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Students List");
        studentListView = (RecyclerView) findViewById(R.id.studentListView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        edtSearchBox = (EditText) findViewById(R.id.edtSearchBox);
        intitutionID = LocalData.getCurrentUser(this).InstitutionID;
        // The adapter starts on the full list object. getStudentList clears and refills that
        // object rather than replacing it, and its notifyDataSetChanged call relies on that.
        chatContactAdapter = new ChatContactAdapter(chatContactModels);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the full list first, because a search may have left the adapter on
                // chatContactModelsSearch, which the fetch does not update.
                chatContactAdapter.chatContactModels = chatContactModels;
                getStudentList();
            }
        });

        chatContactAdapter.setActionListener(new ChatContactAdapter.ActionListener() {
            @Override
            public void onClick(ChatContactModel chatContactModel) {
                // Hands the tapped student's id and its two semester keys to StudentActivity under
                // these extra names.
                Intent i = new Intent(StudentListActivity.this,StudentActivity.class);
                i.putExtra("STUDENT_ID",chatContactModel.id);
                i.putExtra("CourseSemesterYearID",chatContactModel.CourseSemesterYearID);
                i.putExtra("SemesterYearstudentID",chatContactModel.SemesterYearstudentID);
                startActivity(i);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        edtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching ignores case: the typed text and each contactName are both lowercased,
                // and a student matches when the text occurs anywhere in the name. For example,
                // typing "An" becomes "an", which matches "Anil" and "Jana", and the title becomes
                // "Students List (2)".
                CharSequence filterSequence = charSequence.toString().toLowerCase();
                if (!filterSequence.equals("")) {
                    // The search list is rebuilt from the full list on every keystroke, so
                    // deleting characters widens the results again.
                    chatContactModelsSearch.clear();
                    for (ChatContactModel item : chatContactModels) {
                        if (item.contactName.toLowerCase().contains(filterSequence.toString())) {
                            chatContactModelsSearch.add(item);
                        }
                    }
                    chatContactAdapter.chatContactModels = chatContactModelsSearch;
                    chatContactAdapter.notifyDataSetChanged();
                    getSupportActionBar().setTitle("Students List (" + chatContactModelsSearch.size() + ")");
                } else {
                    // Empty text puts the full list and its count back on screen.
                    chatContactAdapter.chatContactModels = chatContactModels;
                    chatContactAdapter.notifyDataSetChanged();
                    getSupportActionBar().setTitle("Students List (" + chatContactModels.size() + ")");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        studentListView.setAdapter(chatContactAdapter);
        studentListView.setLayoutManager(new LinearLayoutManager(this));
        studentListView.setItemAnimator(new DefaultItemAnimator());
        getStudentList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, acts as Back and is
        // reported as handled.
        onBackPressed();
        return true;
    }

    /**
     * Fetches students for the department, course and semester passed in the starting intent,
     * together with the current user's staff and institution IDs. Each intent value is 0 when it
     * is absent, and the refresh spinner shows while the request runs.
     */
    public void getStudentList() {
        loader.setRefreshing(true);
        int depID = getIntent().getIntExtra("depID", 0);
        int courseID = getIntent().getIntExtra("courseID", 0);
        int semesterID = getIntent().getIntExtra("semesterID", 0);
        Factory.getInstance(this).getStudentList(LocalData.getCurrentUser(this).StaffID, LocalData.getCurrentUser(this).InstitutionID, depID, courseID, semesterID).enqueue(new Callback<ArrayList<ChatContactModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ChatContactModel>> call, Response<ArrayList<ChatContactModel>> response) {
                // On an unsuccessful HTTP status the earlier list and title stay as they were, and
                // only the spinner is stopped.
                if (response.isSuccessful()) {
                    chatContactModels.clear();
                    chatContactModels.addAll(response.body());
                    chatContactAdapter.notifyDataSetChanged();
                    getSupportActionBar().setTitle("Students List (" + chatContactModels.size() + ")");
                }
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArrayList<ChatContactModel>> call, Throwable t) {
                // A network or parsing failure stops the spinner and shows its message in a toast.
                loader.setRefreshing(false);
                Toast.makeText(StudentListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
