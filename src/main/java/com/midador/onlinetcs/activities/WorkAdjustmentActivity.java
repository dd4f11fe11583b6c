/*
 * Lists the staff who can take over one teaching hour and sends a work adjustment request to one
 * of them. onCreate reads the hour and date from the launching intent, and
 * getWorkAdjustmentContacts fills the contact list, both on opening and on pull-to-refresh.
 * Tapping a contact opens a dialog whose bind step calls getWorkAdjistedPaperList to fill the
 * paper spinner for that contact. Send posts the request with the chosen paper. A successful send
 * returns RESULT_OK with SAVE_STATE set to 1 and closes the screen.
 */
package com.midador.onlinetcs.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.ChatContactAdapter;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ChatContactModel;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.PaperModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkAdjustmentActivity extends AppCompatActivity {

    RecyclerView chatView;
    SwipeRefreshLayout loader;

    /**
     * Backing list held by chatContactAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    ArrayList<ChatContactModel> chatContactModels = new ArrayList<>();
    ChatContactAdapter chatContactAdapter;
    UserModel userModel;
    HourModel hourModel;
    String currentDate;
    Bundle bundle;
    /**
     * Reassigned each time a dialog binds its view, so it points at the spinner of the dialog
     * opened most recently.
     */
    MaterialSpinner spnrPaper;

    /**
     * Shared by every dialog; replaced only when a paper list request succeeds, and read by index
     * on Send.
     */
    ArrayList<PaperModel> paperModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_adjustment);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Request Work adjustment");

        chatView = (RecyclerView) findViewById(R.id.chatView);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);

        userModel = LocalData.getCurrentUser(this);

        // The caller must pass a bundle under HOUR_BUNDLE holding a serializable HourModel under
        // HOUR_MODEL and a DATE string; hour and date feed every request on this screen.
        bundle = getIntent().getBundleExtra("HOUR_BUNDLE");
        hourModel = (HourModel) bundle.getSerializable("HOUR_MODEL");
        currentDate = bundle.getString("DATE");

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWorkAdjustmentContacts();
            }
        });

        chatContactAdapter = new ChatContactAdapter(chatContactModels);
        chatContactAdapter.setActionListener(new ChatContactAdapter.ActionListener() {
            @Override
            public void onClick(final ChatContactModel chatContactModel) {

                // Built anew on each tap, so each contact gets its own dialog, spinner and paper
                // request.
                CustomDialog customDialog = new CustomDialog(WorkAdjustmentActivity.this, true)
                        .addView(R.layout.dialog_choose_paper, new CustomDialog.UIBindListener() {
                            @Override
                            public void bind(View customView) {
                                // The spinner must be stored before the paper request starts,
                                // because that request's response writes the list into spnrPaper.
                                spnrPaper = (MaterialSpinner) customView.findViewById(R.id.spnrPaper);
                                getWorkAdjistedPaperList(chatContactModel);
                            }
                        })
                        .setPositiveButton("Send", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, View customView) {
                                // With no papers loaded, Send makes no request.
                                if (paperModels.size() != 0) {
                                    // The spinner items are set from paperModels in the same
                                    // order, so the selected index maps straight to a model: index
                                    // 2 picks the third paper.
                                    PaperModel paperModel = paperModels.get(spnrPaper.getSelectedIndex());
                                    // The request pairs the user's ID and academic year, the
                                    // tapped contact's id, the date, the hour's
                                    // course-semester-year and day period, and the chosen paper's
                                    // group and paper name IDs.
                                    Factory.getInstance(WorkAdjustmentActivity.this)
                                            .sendWorkAdjustmentRequest(userModel.ID, chatContactModel.id, currentDate, hourModel.CourseSemesterYearID, hourModel.DayPeriodID, userModel.AcademicYearID, paperModel.GroupID, paperModel.PaperNameID)
                                            .enqueue(new Callback<RemoteResponse>() {
                                                @Override
                                                public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                                    if (response.isSuccessful()) {
                                                        dialog.dismiss();
                                                        // The result goes back on the launching intent with
                                                        // SAVE_STATE set to 1, so the calling screen can
                                                        // tell that a request was sent.
                                                        setResult(RESULT_OK, getIntent().putExtra("SAVE_STATE", 1));
                                                        finish();
                                                        Toast.makeText(WorkAdjustmentActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // A non-2xx response leaves the dialog open and
                                                        // shows the HTTP status message.
                                                        Toast.makeText(WorkAdjustmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                                    Toast.makeText(WorkAdjustmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            }
                        })
                        .setCancelable(true)
                        .setTitle("Send Request");
                customDialog.show();
            }

            // Long presses do nothing here.
            @Override
            public void onLongClick(int position) {

            }
        });

        // The adapter is attached before the first load, and the list is refilled in place by
        // getWorkAdjustmentContacts.
        chatView.setAdapter(chatContactAdapter);
        chatView.setLayoutManager(new LinearLayoutManager(this));
        chatView.setItemAnimator(new DefaultItemAnimator());

        // First load on opening; later loads come only from pulling to refresh.
        getWorkAdjustmentContacts();
    }

    /**
     * Asks the server which papers the chosen contact can take for this hour, keyed by department,
     * day period, course-semester-year, date, own staff ID, the contact's id and the hour's paper
     * name ID, then shows them in the current dialog's spinner.
     */
    public void getWorkAdjistedPaperList(ChatContactModel chatContactModel) {
        Factory.getInstance(this)
                .getWorkAdjustablePaperList(userModel.DepartmentID, hourModel.DayPeriodID, hourModel.CourseSemesterYearID, currentDate, userModel.StaffID, chatContactModel.id, hourModel.PaperNameID)
                .enqueue(new Callback<ArrayList<PaperModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PaperModel>> call, Response<ArrayList<PaperModel>> response) {
                        if (response.isSuccessful()) {
                            paperModels.clear();
                            paperModels.addAll(response.body());
                            // The spinner shows the same list object that Send indexes, keeping
                            // selection and model in step.
                            spnrPaper.setItems(paperModels);
                        } else {
                            Toast.makeText(WorkAdjustmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PaperModel>> call, Throwable t) {
                        Toast.makeText(WorkAdjustmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Turns on the refresh indicator, fetches the staff free to take this hour and replaces the
     * list; the indicator is turned off after a success, an error response or a network failure.
     */
    public void getWorkAdjustmentContacts() {
        loader.setRefreshing(true);
        Factory.getInstance(this)
                .getWorkAdjustableStaffList(userModel.DepartmentID, hourModel.DayPeriodID, hourModel.CourseSemesterYearID, currentDate, userModel.StaffID)
                .enqueue(new Callback<ArrayList<ChatContactModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ChatContactModel>> call, Response<ArrayList<ChatContactModel>> response) {
                        if (response.isSuccessful()) {
                            chatContactModels.clear();
                            chatContactModels.addAll(response.body());
                            chatContactAdapter.notifyDataSetChanged();
                        } else {
                            // A non-2xx response keeps the old list and shows the HTTP status
                            // message.
                            Toast.makeText(WorkAdjustmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ChatContactModel>> call, Throwable t) {
                        Toast.makeText(WorkAdjustmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, just goes back.
        onBackPressed();
        return true;
    }
}
