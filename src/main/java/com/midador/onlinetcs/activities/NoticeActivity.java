/*
 * Shows one notice passed in through the launching Intent. The action bar title comes from the
 * WTitle extra, and three text views show the Title, Date and Content extras. The up arrow in the
 * action bar returns to the previous screen.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.midador.onlinetcs.R;

public class NoticeActivity extends AppCompatActivity {

    TextView txtTitle, txtDate, txtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getSupportActionBar().setTitle(getIntent().getStringExtra("WTitle"));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtContent = (TextView) findViewById(R.id.txtContent);
        txtTitle.setText(getIntent().getStringExtra("Title"));
        txtDate.setText(getIntent().getStringExtra("Date"));
        txtContent.setText(getIntent().getStringExtra("Content"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, is treated as back, because no item id is
        // checked.
        onBackPressed();
        return true;
    }
}
