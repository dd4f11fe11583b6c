/*
 * Covers the teacher's tools page: the student finder with its department, course and class filter
 * and its name search, the workload report, the college calendar and the paper-wise attendance
 * report, plus how they behave when the server fails. tools() signs in and turns the home pager to
 * page 4, where the tool cards sit. Each test taps a card, fills the filter dialog or date range
 * it opens, and checks the screen started from home. Spinners fill asynchronously, so pick waits
 * for an exact item count before selecting.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.midador.onlinetcs.activities.CalenderActivity;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.PaperwiseHoursActivity;
import com.midador.onlinetcs.activities.StudentActivity;
import com.midador.onlinetcs.activities.StudentListActivity;
import com.midador.onlinetcs.activities.WorkLoadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ToolsJobsTest extends JobTestBase {
    /**
     * Set by tools(); every card is clicked and every report started from this activity.
     */
    HomeActivity home;

    private void tools() {
        home = next(signIn("anna", "anna123"), HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(4);
    }

    /** Waits for the spinner's items, then picks one. */
    private static void pick(Spinner spinner, int count, int position) {
        // An exact count, not just a non-empty one, makes sure the list for the previous choice
        // has replaced the old one.
        await(() -> spinner.getAdapter().getCount() == count);
        spinner.setSelection(position);
    }

    @Test
    public void studentsAreFoundByDepartmentCourseAndClassAndByName() {
        tools();
        home.findViewById(R.id.cardStudentList).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // first every course and class, as "Choose Department" and "ALL" are chosen
        await(() -> ((Spinner) filter.findViewById(R.id.spnrSemester)).getAdapter().getCount() == 6);
        // Each pick refills the next spinner: department 1 gives a course list of 3, course 2
        // gives a class list of 3.
        pick((Spinner) filter.findViewById(R.id.spnrDepartment), 4, 1);
        pick((Spinner) filter.findViewById(R.id.spnrCourse), 3, 2);
        pick((Spinner) filter.findViewById(R.id.spnrSemester), 3, 1);
        assertEquals("BSc CS S1", ((Spinner) filter.findViewById(R.id.spnrSemester)).getSelectedItem().toString());
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StudentListActivity students = next(home, StudentListActivity.class);
        assertEquals(List.of("Alan Joseph | CS1001 BSc CS S1", "Arjun Das | CS1002 BSc CS S1", "Fathima Beevi | CS1003 BSc CS S1"),
                listed(students, R.id.studentListView));
        // The title carries the listed count in parentheses.
        assertEquals("Students List (3)", students.getSupportActionBar().getTitle());
        ((EditText) students.findViewById(R.id.edtSearchBox)).setText("arj");
        // "arj" matches a name starting with a capital A, so the search ignores case.
        assertEquals(List.of("Arjun Das | CS1002 BSc CS S1"), rows((RecyclerView) students.findViewById(R.id.studentListView)));
        ((RecyclerView) students.findViewById(R.id.studentListView)).getChildAt(0).performClick();
        StudentActivity student = next(students, StudentActivity.class);
        // Tapping a found student leaves that student's id, 3, in the static
        // StudentActivity.studentID.
        assertEquals(3, StudentActivity.studentID);
    }

    @Test
    public void aSearchThatMatchesNoStudentShowsNone() {
        tools();
        // Built directly, without filter extras, the list holds all 8 students.
        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        assertEquals(8, listed(students, R.id.studentListView).size());
        ((EditText) students.findViewById(R.id.edtSearchBox)).setText("zzz");
        assertEquals(List.of(), rows((RecyclerView) students.findViewById(R.id.studentListView)));
        // The title count follows the filtered list down to zero.
        assertEquals("Students List (0)", students.getSupportActionBar().getTitle());
    }

    @Test
    public void myWorkloadForADateRangeIsCountedPerClassAndPaper() {
        tools();
        home.findViewById(R.id.cardWorkLoad).performClick();
        pickRange(home, 2026, 10, 30, 2026, 11, 5);
        WorkLoadActivity workload = next(home, WorkLoadActivity.class);
        // pickRange's month is zero-based and DateFrom is month-day-year joined by hyphens, so
        // month index 10 is written as 11 at the front.
        assertEquals("11-30-2026", workload.getIntent().getStringExtra("DateFrom"));
        // A paper taught to two classes shows both classes joined by a comma in one row.
        assertEquals(List.of("BSc CS S1 | 3 | 2 | Programming in C | 3", "BSc CS S1, BCA S1 | 1 | 0 | Computer Fundamentals | 1",
                "BSc CS S3 | 4 | 0 | Data Structures | 4"), listed(workload, R.id.workLoadView));
    }

    @Test
    public void theCollegeCalendarShowsMonthsDaysAndHolidays() {
        tools();
        home.findViewById(R.id.cardCollegeCalander).performClick();
        CalenderActivity calendar = next(home, CalenderActivity.class);
        // The list first shows a position away from the top, so the row is looked for through
        // listed before scrolling back.
        assertTrue(listed(calendar, R.id.calanderView).contains("Thursday | 10 | December | 2026"));
        ((RecyclerView) calendar.findViewById(R.id.calanderView)).scrollToPosition(0);
        List<String> rows = rows((RecyclerView) calendar.findViewById(R.id.calanderView));
        // Month headers such as "November 2026" are rows of their own, placed between the day
        // rows.
        assertEquals(List.of("November 2026", "Monday | 30 | November | 2026", "December 2026"), rows.subList(0, 3));
        // A holiday row gets its name after the date.
        assertEquals("Tuesday | 8 | December | 2026 | Immaculate Conception", rows.get(10));
    }

    @Test
    public void aPaperWiseReportCountsEachStudentsHours() {
        tools();
        home.findViewById(R.id.cardAttendance).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with empty date fields gives a toast instead of starting the report.
        await(() -> "Please fill date fields".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.cardAttendance).performClick();
        AlertDialog reportFilter = ShadowAlertDialog.getLatestAlertDialog();
        // Waiting until the class spinner holds one entry makes sure the dialog has loaded before
        // the semester pick refills it to two.
        await(() -> ((Spinner) reportFilter.findViewById(R.id.spnrClass)).getAdapter().getCount() == 1);
        filter = reportFilter;
        pick((Spinner) filter.findViewById(R.id.spnrSemester), 3, 1);
        pick((Spinner) filter.findViewById(R.id.spnrClass), 2, 1);
        pickDate(filter.findViewById(R.id.edtFromDate), 2026, 10, 1);
        pickDate(filter.findViewById(R.id.edtToDate), 2026, 11, 10);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaperwiseHoursActivity report = next(home, PaperwiseHoursActivity.class);
        // The last column is a whole-number percentage of hours present: 1 of 2 gives 50, 2 of 2
        // gives 100.
        assertEquals(List.of("CS1001 | Alan Joseph | 2 | 1 | 50", "CS1002 | Arjun Das | 2 | 2 | 100", "CS1003 | Fathima Beevi | 2 | 1 | 50"),
                listed(report, R.id.attendanceView));
    }

    @Test
    public void failingServerLeavesTheWorkloadAndReportStanding() {
        tools();
        server.failing.put("getWorkLoad", 500);
        home.findViewById(R.id.cardWorkLoad).performClick();
        pickRange(home, 2026, 10, 30, 2026, 11, 5);
        // The workload screen still opens and reports the server's reason.
        assertEquals("Internal Server Error", loaded(next(home, WorkLoadActivity.class)));

        server.failing.put("GetPaperwiseAttendanceListByStaff", 500);
        ShadowToast.reset();
        // Built directly with FROM_DT and TO_DT extras, skipping the filter dialog.
        Robolectric.buildActivity(PaperwiseHoursActivity.class, new Intent(home, PaperwiseHoursActivity.class)
                .putExtra("FROM_DT", "11-01-2026").putExtra("TO_DT", "12-10-2026")).setup();
        // The report shows a progress dialog while loading; waiting for it to close means the
        // failed request has finished.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersWithoutTheirListsAskForThemInsteadOfCrashing() {
        tools();
        server.failing.put("GetPaperListByStaffID", 500);
        home.findViewById(R.id.cardAttendance).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // The semester list still loads while the paper list fails, so the dates can be filled and
        // the dialog confirmed.
        await(() -> ((Spinner) filter.findViewById(R.id.spnrSemester)).getAdapter().getCount() == 3);
        pickDate(filter.findViewById(R.id.edtFromDate), 2026, 10, 1);
        pickDate(filter.findViewById(R.id.edtToDate), 2026, 11, 10);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without a paper list, confirming asks for a class and paper instead of starting the
        // report.
        await(() -> "Please choose a class and paper".equals(ShadowToast.getTextOfLatestToast()));

        server.failing.put("getDepartmentList", 500);
        home.findViewById(R.id.cardStudentList).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without a department list, confirming asks for all three choices.
        await(() -> "Please choose department, course and class".equals(ShadowToast.getTextOfLatestToast()));
        // No report screen was started by either failed filter.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }
}
