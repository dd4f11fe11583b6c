/*
 * Builds a screen that lists chat contacts in a vertically laid out RecyclerView, with a
 * SwipeRefreshLayout looked up alongside it. The contact list is created empty in onCreate and
 * handed to a ChatContactAdapter before loadData is called.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.ChatContactAdapter;
import com.midador.onlinetcs.models.ChatContactModel;

import java.util.ArrayList;

public class SeenByActivity extends AppCompatActivity {

    SwipeRefreshLayout loader;
    RecyclerView seenByView;
    /**
     * Allocated in onCreate before the adapter is constructed, since the adapter is given this
     * reference.
     */
    ArrayList<ChatContactModel> chatContactModels;
    ChatContactAdapter chatContactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seen_by);
        // Both views are looked up only after setContentView, because findViewById searches the
        // inflated layout.
        loader=(SwipeRefreshLayout) findViewById(R.id.loader);
        seenByView=(RecyclerView) findViewById(R.id.seenByView);

        chatContactModels=new ArrayList<>();
        chatContactAdapter=new ChatContactAdapter(chatContactModels);
        chatContactAdapter.setActionListener(new ChatContactAdapter.ActionListener() {
            @Override
            public void onClick(ChatContactModel chatContactModel) {

            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // The layout manager and animator are set before the adapter, and loadData runs last, once
        // the list view is fully wired.
        seenByView.setLayoutManager(new LinearLayoutManager(this));
        seenByView.setItemAnimator(new DefaultItemAnimator());
        seenByView.setAdapter(chatContactAdapter);
        loadData();
    }

    private void loadData() {

    }
}
