/*
 * Loads one student's profile, using the id held in StudentActivity.studentID and the current
 * user's academic year, and fills the profile text fields, the photo and an attendance bar from
 * it. getStudentById runs on view creation and on each swipe-refresh. A successful response also
 * writes the student's course-semester ids and user id back into StudentActivity's static fields.
 * The bar's width and colour come from the attendance percentage once layoutBarContainer has been
 * laid out. Three tap targets open the dialer with the parent's phone, the incidents screen, and a
 * date-range picker that leads to the paper-wise attendance screen.
 */
package com.midador.onlinetcs.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.IncidentsActivity;
import com.midador.onlinetcs.activities.PaperWiseStudentAttendActivity;
import com.midador.onlinetcs.activities.StudentActivity;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.StudentModel;
import com.midador.onlinetcs.network.Factory;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudProdileFragment extends Fragment {

    TextView txtStudentName, txtCourse, txtGuardianName, txtParentPhone;
    TextView txtAddress, txtStudentEmail, txtEnrolmentDate, txtSemester;
    ImageView profile_image;
    SwipeRefreshLayout loader;

    LinearLayout layoutAttend, layoutBarContainer, layoutCall;
    TextView txtAttendBar, btnIncident;
    int barTotalWidth;

    String dateFrom, dateTo;
    private boolean isDataFetched = false;
    public boolean hasLoadedOnce = false;
    /**
     * Attendance percentage from the latest response, read later by the layout listener; it starts
     * at 0, which gives a zero-width red bar.
     */
    float percent = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stud_prodile, container, false);

        txtStudentName = (TextView) v.findViewById(R.id.txtStudentName);
        txtCourse = (TextView) v.findViewById(R.id.txtCourse);
        txtParentPhone = (TextView) v.findViewById(R.id.txtParentPhone);
        txtAddress = (TextView) v.findViewById(R.id.txtAddress);
        txtStudentEmail = (TextView) v.findViewById(R.id.txtStudentEmail);
        txtEnrolmentDate = (TextView) v.findViewById(R.id.txtEnrolmentDate);
        txtSemester = (TextView) v.findViewById(R.id.txtSemester);

        txtGuardianName = (TextView) v.findViewById(R.id.txtGuardianName);
        profile_image = (ImageView) v.findViewById(R.id.profile_image);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);

        layoutAttend = (LinearLayout) v.findViewById(R.id.layoutAttend);
        layoutBarContainer = (LinearLayout) v.findViewById(R.id.layoutBarContainer);
        txtAttendBar = (TextView) v.findViewById(R.id.txtAttendBar);
        btnIncident = (TextView) v.findViewById(R.id.btnIncident);
        layoutCall = (LinearLayout) v.findViewById(R.id.layoutCall);

        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone field makes the tap do nothing. ACTION_DIAL only opens the dialer
                // with the number filled in; it does not place the call.
                if (!txtParentPhone.getText().toString().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + txtParentPhone.getText().toString()));
                    startActivity(intent);
                }
            }
        });


        btnIncident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IncidentsActivity.class);
                // Sends the name as currently displayed, so it reflects the most recent successful
                // load.
                intent.putExtra("STUD_NAME", txtStudentName.getText().toString());
                startActivity(intent);
            }
        });

        layoutAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today's date serves only as the picker's initial selection.
                Calendar now = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

                        // Picker months are zero-based, hence the +1. A month index of 2 with day
                        // 9 gives a string starting 3-9- and ending in the year, in month-day-year
                        // order.
                        dateFrom = String.valueOf((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                        dateTo = String.valueOf((monthOfYearEnd + 1) + "-" + dayOfMonthEnd + "-" + yearEnd);

                        Intent intent = new Intent(getActivity(), PaperWiseStudentAttendActivity.class);
                        intent.putExtra("DATE_FROM", dateFrom);
                        intent.putExtra("DATE_TO", dateTo);
                        intent.putExtra("STUD_ID", StudentActivity.studentID);
                        startActivity(intent);

                    }
                };

                DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));

                // show is given the activity's framework FragmentManager, not this support
                // fragment's manager.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudentById();
            }
        });

        // Loads as soon as the view is created, with no visibility check.
        getStudentById();

        return v;
    }


    public void getStudentById() {

        loader.setRefreshing(true);
        Factory.getInstance(getActivity()).getStudentByID(StudentActivity.studentID,
                LocalData.getCurrentUser(getActivity()).AcademicYearID).enqueue(new Callback<StudentModel>() {
            @Override
            public void onResponse(Call<StudentModel> call, Response<StudentModel> response) {

                // Retrofit returns a null body for non-2xx responses. A null body skips every
                // update and leaves the previous values on screen; only the spinner is stopped.
                StudentModel studentModel = response.body();
                if (studentModel != null) {
                    // Stores these ids in StudentActivity's static fields, so other code that
                    // reads them gets the loaded student's values.
                    StudentActivity.CourseSemesterYearID = studentModel.CourseSemesterYearID;
                    StudentActivity.SemesterYearstudentID = studentModel.SemesterYearstudentID;
                    StudentActivity.StudentUserID = studentModel.ID;

                    txtStudentName.setText(studentModel.StudentName);
                    txtCourse.setText(studentModel.CourseName);
                    txtGuardianName.setText(studentModel.ParentName);
                    txtParentPhone.setText(studentModel.Phone);
                    // The three address lines are joined with single spaces.
                    txtAddress.setText(studentModel.Address1 + " "
                            + studentModel.Address2 + " "
                            + studentModel.Address3);
                    txtStudentEmail.setText(studentModel.Email);
                    txtEnrolmentDate.setText(studentModel.EnrollmentDate);

                    txtSemester.setText(studentModel.SemesterName);

                    int totalAttends = studentModel.Attendance;
                    int obtainedAttend = studentModel.TotalHour;

                    // percent stays unchanged when there is nothing to divide by
                    if (totalAttends != 0) {
                        // The float cast avoids integer division. Example: TotalHour 30 and
                        // Attendance 40 give (30 / 40) * 100 = 75.
                        percent = ((float) obtainedAttend / totalAttends) * 100;
                    }

                    // The bar width depends on the container's measured width, which is known only
                    // after layout, so the work waits for a global layout callback.
                    ViewTreeObserver vto = layoutBarContainer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes it run once per response. Below
                            // API 16 (Jelly Bean) only the older removeGlobalOnLayoutListener name
                            // exists.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                layoutBarContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                layoutBarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            int barTotalWidth = layoutBarContainer.getMeasuredWidth();
                            // Continuing the example, a 400 px container at 75 percent gives
                            // round(400 * 75 / 100) = 300 px.
                            int mainWidth = Math.round(barTotalWidth * percent / 100);

                            // Above 74 is green, 65 through 74 is blue, and anything lower is red.
                            // For example, 75 and 74.5 are green, 70 is blue and 60 is red.
                            if (percent > 74)
                                txtAttendBar.setBackgroundResource(R.color.indicator_green);
                            else if (percent <= 74 && percent >= 65)
                                txtAttendBar.setBackgroundResource(R.color.indicator_blue);
                            else
                                txtAttendBar.setBackgroundResource(R.color.indicator_red);

                            // New layout params give the bar a fixed pixel width and the parent's
                            // full height.
                            txtAttendBar.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                    });

                    // With no image URL, any photo already shown stays in place. centerCrop with
                    // fit scales the download to the ImageView's size.
                    if (studentModel.Image != null)
                        Picasso.with(getActivity())
                                .load(studentModel.Image)
                                .centerCrop()
                                .fit()
                                .into(profile_image);
                    isDataFetched = true;
                }

                // Runs for both null and non-null bodies, so the spinner stops after every
                // response.
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<StudentModel> call, Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.setRefreshing(false);
                isDataFetched = false;
            }
        });
    }
}
