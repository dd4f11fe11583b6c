/*
 * Serves as a home screen of four cards, each opening a dialog, a date picker or another activity.
 * The attendance card opens a dialog that fills a semester spinner from the staff-rights call;
 * choosing a semester fetches that semester's papers, and the Show button checks both dates and
 * both selections before starting PaperwiseHoursActivity. The student-list card opens a
 * department, course and semester cascade, where each selection triggers the next network fetch,
 * and Apply starts StudentListActivity with the chosen IDs. The workload card opens a range picker
 * whose callback starts WorkLoadActivity. The lists, adapters and dialog views are fields shared
 * between dialog setup, Retrofit callbacks and button handlers, so each adapter must exist before
 * any callback calls notifyDataSetChanged on it.
 */
package com.midador.onlinetcs.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.CalenderActivity;
import com.midador.onlinetcs.activities.PaperwiseHoursActivity;
import com.midador.onlinetcs.activities.StudentListActivity;
import com.midador.onlinetcs.activities.WorkLoadActivity;
import com.midador.onlinetcs.helpers.CustomDialog;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.CourseModel;
import com.midador.onlinetcs.models.DepartmentModel;
import com.midador.onlinetcs.models.PaperModel;
import com.midador.onlinetcs.models.SemesterModel;
import com.midador.onlinetcs.models.SemesterRightModel;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for all four cards and as the range picker's date-set listener, so
 * one onClick and one onDateSet serve the whole fragment.
 */
public class ExamEntryFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    CardView cardStudentList, cardWorkLoad, cardCollegeCalander,cardAttendance;
    /**
     * The lists backing every spinner; callbacks clear and refill these same objects so the
     * adapters wrapping them see new rows after notifyDataSetChanged.
     */
    List<DepartmentModel> departmentModelList = new ArrayList<>();
    List<CourseModel> courseModelList = new ArrayList<>();
    List<SemesterModel> semesterModelList = new ArrayList<>();
    List<PaperModel> paperModelList = new ArrayList<>();
    List<SemesterRightModel> semesterRightModels = new ArrayList<>();
    ArrayAdapter<DepartmentModel> departmentModelArrayAdapter;
    ArrayAdapter<CourseModel> courseModelArrayAdapter;
    ArrayAdapter<SemesterModel> semesterModelArrayAdapter;
    ArrayAdapter<PaperModel> paperModelArrayAdapter;
    ArrayAdapter<SemesterRightModel> semesterRightModelArrayAdapter;
    /**
     * Cached once in onCreateView and used by the department, course and semester fetches.
     */
    int intitutionID;
    /**
     * Shared by showCalander and both single-date listeners; each showCalander call replaces it
     * with a fresh instance set to today, which the next listener call then overwrites.
     */
    Calendar myCalendar;
    EditText edtFromDate, edtToDate;
    /**
     * Formatted yyyy-MM-dd by the listeners; the Show button checks the EditText text for
     * emptiness but sends these fields as the extras.
     */
    String dateFromSelected, dateToSelected;
    Spinner departmentSpinner, courseSpinner, semestSpinner, spnrClass, spnrSemester;
    private boolean mIsVisibleToUser;
    private boolean isDataFetched;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {

            if (!isDataFetched) {

                if (getContext() != null) {

                    if (getView() != null) {

                    }

                }

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_exam_entry, container, false);

        // The current user is read here only for the institution ID; other call sites re-read
        // LocalData when they need staff or academic-year IDs.
        intitutionID = LocalData.getCurrentUser(getActivity()).InstitutionID;

        cardStudentList = (CardView) v.findViewById(R.id.cardStudentList);
        cardWorkLoad = (CardView) v.findViewById(R.id.cardWorkLoad);
        cardCollegeCalander = (CardView) v.findViewById(R.id.cardCollegeCalander);
        cardAttendance = (CardView) v.findViewById(R.id.cardAttendance);

        cardStudentList.setOnClickListener(this);
        cardWorkLoad.setOnClickListener(this);
        cardCollegeCalander.setOnClickListener(this);
        cardAttendance.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked card's view ID; any other ID falls through and does nothing.
        switch (view.getId()) {
            case R.id.cardAttendance:
                showAttendanceFilter();
                break;

            case R.id.cardCollegeCalander:
                Intent intent = new Intent(getActivity(), CalenderActivity.class);
                startActivity(intent);
                break;

            case R.id.cardStudentList:
                showFilter();


                break;

            // The range picker opens on today's date and reports both start and end to onDateSet
            // at the bottom of this class.
            case R.id.cardWorkLoad:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(ExamEntryFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setAccentColor(getResources().getColor(R.color.blue_one));
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                break;
        }
    }


    /**
     * Opens the platform single-date picker starting on today; the listener passed in decides
     * which field the chosen date fills.
     */
    public void showCalander(android.app.DatePickerDialog.OnDateSetListener date) {

        myCalendar = Calendar.getInstance();
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // Caps the picker at the current moment so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        datePickerDialog.show();

    }

    android.app.DatePickerDialog.OnDateSetListener dateFrom = new android.app.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, matching Calendar.MONTH, so it is stored without
            // adjustment; the MM pattern then prints it one-based, e.g. month index 2 and day 5
            // format as "-03-05".
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // Stored in the field for the Show button's intent and mirrored into the EditText for
            // display and the emptiness check.
            dateFromSelected = sdf.format(myCalendar.getTime());

            edtFromDate.setText(dateFromSelected);
        }
    };

    android.app.DatePickerDialog.OnDateSetListener dateTo = new android.app.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Same steps as dateFrom, but writes the end date; the two listeners share myCalendar,
            // which is safe only because showCalander resets it before each dialog.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            dateToSelected = sdf.format(myCalendar.getTime());


            edtToDate.setText(dateToSelected);
        }
    };


    public void showAttendanceFilter() {

        // The bind callback receives the custom layout's root view, from which every control is
        // looked up and wired before the network calls start.
        new CustomDialog(getActivity(), false).addView(R.layout.dialog_staff_paperwise_attend, new CustomDialog.UIBindListener() {
            @Override
            public void bind(View customView) {

                // Kept in fields, not locals, because the Show button handler below reads these
                // views after bind has returned.
                spnrClass = (Spinner) customView.findViewById(R.id.spnrClass);
                spnrSemester = (Spinner) customView.findViewById(R.id.spnrSemester);
                edtFromDate = (EditText) customView.findViewById(R.id.edtFromDate);
                edtToDate = (EditText) customView.findViewById(R.id.edtToDate);

                edtFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCalander(dateFrom);
                    }
                });
                edtToDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCalander(dateTo);
                    }
                });

                // Fresh adapters are made on each opening, but they wrap the same field lists, so
                // rows from an earlier opening show until the new responses replace them.
                paperModelArrayAdapter = new ArrayAdapter<PaperModel>(getActivity(), R.layout.spinner_item, paperModelList);
                semesterRightModelArrayAdapter = new ArrayAdapter<SemesterRightModel>(getActivity(), R.layout.spinner_item, semesterRightModels);
                spnrClass.setAdapter(paperModelArrayAdapter);
                spnrSemester.setAdapter(semesterRightModelArrayAdapter);

                final UserModel userModel = LocalData.getCurrentUser(getActivity());

                // Fetches the semesters this staff member has rights to; a non-successful HTTP
                // response leaves the list unchanged with no message, while a transport failure
                // shows the throwable's message.
                Factory.getInstance(getActivity()).GetStaffRightClasses(userModel.StaffID)
                        .enqueue(new Callback<ArrayList<SemesterRightModel>>() {
                            @Override
                            public void onResponse(Call<ArrayList<SemesterRightModel>> call, Response<ArrayList<SemesterRightModel>> response) {
                                if (response.isSuccessful()) {
                                    // Clearing and refilling in place keeps the list object the
                                    // adapter holds; assigning a new list would leave the spinner
                                    // showing stale rows.
                                    semesterRightModels.clear();
                                    semesterRightModels.addAll(response.body());
                                    semesterRightModelArrayAdapter.notifyDataSetChanged();
                                    Log.d("semester_mode", new Gson().toJson(semesterRightModels));
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<SemesterRightModel>> call, Throwable t) {
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });


                // Spinner also reports its initial selection once rows arrive, so the first
                // semester's papers load without the user touching the spinner.
                spnrSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // No placeholder row is added to semesterRightModels, so position i maps
                        // straight to the response item; each selection replaces the paper list
                        // with papers for that SemesterYearID, the user's academic year and staff
                        // ID.
                        Factory.getInstance(getActivity()).getPaperListByStaffID(semesterRightModels.get(i).SemesterYearID,userModel.AcademicYearID,userModel.StaffID)
                                .enqueue(new Callback<ArrayList<PaperModel>>() {
                                    @Override
                                    public void onResponse(Call<ArrayList<PaperModel>> call, Response<ArrayList<PaperModel>> response) {
                                        if (response.isSuccessful()) {
                                            paperModelList.clear();
                                            paperModelList.addAll(response.body());
                                            paperModelArrayAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ArrayList<PaperModel>> call, Throwable t) {
                                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }
        }).setCancelable(true).setPositiveButton("Show", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View customView) {

                // Emptiness is judged on the visible text, which only the date listeners ever set.
                String dateFrom = edtFromDate.getText().toString();
                String dateTo = edtToDate.getText().toString();

                // Both dates must be present; otherwise a toast is shown and dismiss is not
                // called, since dismiss happens only on the success path.
                if (!dateFrom.equals("") && !dateTo.equals("")) {

                    // getSelectedItem returns null when a spinner's adapter is empty, for example
                    // before either fetch has succeeded, which the next check catches.
                    PaperModel paperModel = (PaperModel) spnrClass.getSelectedItem();
                    SemesterRightModel semesterRightModel = (SemesterRightModel) spnrSemester.getSelectedItem();
                    if (paperModel == null || semesterRightModel == null) {
                        Toast.makeText(getActivity(), "Please choose a class and paper", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The target activity receives staff ID, semester-year ID, paper-name ID and
                    // the two yyyy-MM-dd date strings under these exact keys.
                    Intent intent = new Intent(getActivity(), PaperwiseHoursActivity.class);
                    intent.putExtra("StaffId", LocalData.getCurrentUser(getActivity()).StaffID);
                    intent.putExtra("CourseSemesterYearID", semesterRightModel.SemesterYearID);
                    intent.putExtra("PAPER_NAME_ID", paperModel.PaperNameID);
                    intent.putExtra("FROM_DT", dateFromSelected);
                    intent.putExtra("TO_DT", dateToSelected);
                    startActivity(intent);

                    dialog.dismiss();
                }
                else {
                    Toast.makeText(getActivity(),"Please fill date fields",Toast.LENGTH_SHORT).show();
                }

            }
        }).show();

    }



    /**
     * Builds the department, course and semester cascade; each selection listener fetches the next
     * level, and Apply turns the chosen rows into IDs.
     */
    public void showFilter() {
        new CustomDialog(getActivity(), false).addView(R.layout.dialog_student_filter, new CustomDialog.UIBindListener() {
            @Override
            public void bind(View customView) {

                departmentSpinner = (Spinner) customView.findViewById(R.id.spnrDepartment);
                courseSpinner = (Spinner) customView.findViewById(R.id.spnrCourse);
                semestSpinner = (Spinner) customView.findViewById(R.id.spnrSemester);

                // Adapters must be created before getDepartmentList runs, because its callback
                // notifies departmentModelArrayAdapter.
                departmentModelArrayAdapter = new ArrayAdapter<DepartmentModel>(getActivity(), R.layout.spinner_item, departmentModelList);
                courseModelArrayAdapter = new ArrayAdapter<CourseModel>(getActivity(), R.layout.spinner_item, courseModelList);
                semesterModelArrayAdapter = new ArrayAdapter<SemesterModel>(getActivity(), R.layout.spinner_item, semesterModelList);
                departmentSpinner.setAdapter(departmentModelArrayAdapter);
                courseSpinner.setAdapter(courseModelArrayAdapter);
                semestSpinner.setAdapter(semesterModelArrayAdapter);

                // Row 0 is the "Choose Department" placeholder with ID 0, so the initial selection
                // already requests courses for department 0.
                departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getCourseList(departmentModelList.get(i).DepartmentID);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Each course fetch starts with an "ALL" row of ID 0, so the spinner's initial
                // selection requests semesters for course 0 until the user picks another.
                courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getSemesterList(courseModelList.get(i).CourseID);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Called last so both selection listeners are attached before department rows
                // arrive and the cascade can begin.
                getDepartmentList();

            }
        }).setCancelable(true).setTitle("Apply Filter").setPositiveButton("Apply", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View customView) {

                int depID, courseID, semesterID;

                // Positions are -1 when a spinner has no selection, such as when its list is still
                // empty.
                depID = departmentSpinner.getSelectedItemPosition();
                courseID = courseSpinner.getSelectedItemPosition();
                semesterID = semestSpinner.getSelectedItemPosition();
                if (depID < 0 || courseID < 0 || semesterID < 0) {
                    Toast.makeText(getActivity(), "Please choose department, course and class", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Positions become IDs here, so placeholder rows send 0; choosing "ALL" in the
                // course spinner sends courseID 0.
                depID = departmentModelList.get(depID).DepartmentID;
                courseID = courseModelList.get(courseID).CourseID;
                semesterID = semesterModelList.get(semesterID).SemesterYearID;


                Intent intent = new Intent(getActivity(), StudentListActivity.class);
                intent.putExtra("depID", depID);
                intent.putExtra("semesterID", semesterID);
                intent.putExtra("courseID", courseID);
                startActivity(intent);

            }
        }).show();
    }

    /**
     * Rebuilds the department list with a placeholder first, so spinner positions are offset by
     * one from the response: three departments give four rows, and position 1 is the first
     * response item.
     */
    public void getDepartmentList() {
        Factory.getInstance(getActivity()).getDepartmentList(intitutionID)
                .enqueue(new Callback<ArrayList<DepartmentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DepartmentModel>> call, Response<ArrayList<DepartmentModel>> response) {
                        if (response.isSuccessful()) {
                            departmentModelList.clear();
                            departmentModelList.add(new DepartmentModel(0, "Choose Department"));
                            departmentModelList.addAll(response.body());
                            departmentModelArrayAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DepartmentModel>> call, Throwable t) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refills courses for the given department and institution with a leading "ALL" row of ID 0; a
     * non-successful response leaves the previous department's courses in place.
     */
    public void getCourseList(int depID) {
        Factory.getInstance(getActivity()).getCourseList(depID, intitutionID)
                .enqueue(new Callback<ArrayList<CourseModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CourseModel>> call, Response<ArrayList<CourseModel>> response) {
                        if (response.isSuccessful()) {
                            courseModelList.clear();
                            courseModelList.add(new CourseModel(0, "ALL"));
                            courseModelList.addAll(response.body());
                            courseModelArrayAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CourseModel>> call, Throwable t) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refills semesters for the given course, institution and the current user's academic year,
     * again behind a leading "ALL" row of ID 0.
     */
    public void getSemesterList(int courseID) {
        Factory.getInstance(getActivity()).getSemesterList(courseID, intitutionID, LocalData.getCurrentUser(getActivity()).AcademicYearID)
                .enqueue(new Callback<ArrayList<SemesterModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SemesterModel>> call, Response<ArrayList<SemesterModel>> response) {
                        if (response.isSuccessful()) {
                            semesterModelList.clear();
                            semesterModelList.add(new SemesterModel(0, "ALL"));
                            semesterModelList.addAll(response.body());
                            semesterModelArrayAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SemesterModel>> call, Throwable t) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds unpadded M-d-yyyy strings by adding 1 to the zero-based months, e.g. month index 0
     * and day 7 give "1-7-" followed by the year; this differs from the yyyy-MM-dd strings used by
     * the attendance path.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        String dateFrom = (monthOfYear + 1) + "-" + String.valueOf(dayOfMonth) + "-" + String.valueOf(year);
        String dateTo = (monthOfYearEnd + 1) + "-" + String.valueOf(dayOfMonthEnd) + "-" + String.valueOf(yearEnd);


        Intent intent = new Intent(getActivity(), WorkLoadActivity.class);
        intent.putExtra("DateFrom", dateFrom);
        intent.putExtra("DateTo", dateTo);
        startActivity(intent);
    }
}
