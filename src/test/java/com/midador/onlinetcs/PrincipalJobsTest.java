/*
 * Walks the principal's dashboard, page index 1 of the home pager, and the lists it opens:
 * departments, their staff, a staff member's timetable, staff engaged now and staff with unmarked
 * hours. Each screen is reached by clicking a card or row, taking the activity that click started
 * with next and waiting for its rows with listed. The failure test sets request names in
 * server.failing and reads the toast that loaded returns once a screen's loader stops, clearing
 * toasts before each new screen so an earlier error cannot answer for it.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.onlinetcs.activities.DepartmentListActivity;
import com.midador.onlinetcs.activities.EngagedStaffListActivity;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.MyTimetableActivity;
import com.midador.onlinetcs.activities.SraffListActivity;
import com.midador.onlinetcs.activities.UnmarkedAttendActivity;
import com.midador.onlinetcs.activities.UnmarkedStaffListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PrincipalJobsTest extends JobTestBase {
    /**
     * Set by dashboard; cards are clicked on it and the lists are started from it.
     */
    HomeActivity home;

    /**
     * Signs in as principal and moves to page 1, where the dashboard cards and counts live.
     */
    private HomeActivity dashboard() {
        home = next(signIn("principal", "principal123"), HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(1);
        return home;
    }

    @Test
    public void theDashboardCountsCoursesStaffAndStudents() {
        dashboard();
        TextView students = (TextView) home.findViewById(R.id.txtStudentCount);
        // Waits for the student count to get text as the sign that the dashboard reply was
        // applied.
        await(() -> students.getText().length() > 0);
        // Course, staff and student counts are joined by spaces for one comparison.
        assertEquals("4 5 8", ((TextView) home.findViewById(R.id.txtCourseCount)).getText() + " "
                + ((TextView) home.findViewById(R.id.txtStaffCount)).getText() + " " + students.getText());
    }

    @Test
    public void departmentsLeadToTheirStaffAndTheirTimetables() {
        dashboard().findViewById(R.id.cardDepartment).performClick();
        DepartmentListActivity departments = next(home, DepartmentListActivity.class);
        assertEquals(List.of("Computer Science | Anna Joseph", "Physics | Meera Nair", "Commerce | George Varghese"),
                listed(departments, R.id.departmentView));
        // Row 0 is Computer Science, whose staff list has three members.
        tap(departments, R.id.departmentView, 0);
        SraffListActivity staff = next(departments, SraffListActivity.class);
        assertEquals(3, listed(staff, R.id.staffListView).size());
        ((EditText) staff.findViewById(R.id.edtSearchBox)).setText("rahul");
        List<String> found = rows((RecyclerView) staff.findViewById(R.id.staffListView));
        assertEquals(1, found.size());
        // Compares just the 11 characters of the name, because the row joins more texts after it.
        assertEquals("Rahul Menon", found.get(0).substring(0, 11));
        tap(staff, R.id.staffListView, 0);
        MyTimetableActivity timetable = next(staff, MyTimetableActivity.class);
        // The tapped staff member travels to the timetable as StaffID in the intent.
        assertEquals(3, timetable.getIntent().getIntExtra("StaffID", 0));
        assertEquals("Monday | CS102 Digital Electronics | Hour2 | BSc CS S1", listed(timetable, R.id.timetableView).get(0));
    }

    @Test
    public void engagedStaffAreThoseTeachingNow() {
        dashboard().findViewById(R.id.cardEngagedStaffList).performClick();
        EngagedStaffListActivity engaged = next(home, EngagedStaffListActivity.class);
        List<String> rows = listed(engaged, R.id.staffView);
        assertEquals(3, rows.size());
        assertEquals("Anna Joseph | BSc CS S3 | Data Structures | Thursday Hour 2", rows.get(0));
        // Row 2 is the third engaged teacher, whose StaffID is 3.
        tap(engaged, R.id.staffView, 2);
        assertEquals(3, next(engaged, MyTimetableActivity.class).getIntent().getIntExtra("StaffID", 0));
    }

    @Test
    public void staffWithUnmarkedHoursLeadToTheirHoursReadOnly() {
        dashboard().findViewById(R.id.cardCalander).performClick();
        UnmarkedStaffListActivity staff = next(home, UnmarkedStaffListActivity.class);
        List<String> rows = listed(staff, R.id.unmarkedView);
        assertEquals("Anna Joseph | Computer Science | 9 Unmarked Hours", rows.get(0));
        tap(staff, R.id.unmarkedView, 0);
        UnmarkedAttendActivity hours = next(staff, UnmarkedAttendActivity.class);
        assertEquals(9, listed(hours, R.id.unmarkedView).size());
        RecyclerView list = (RecyclerView) hours.findViewById(R.id.unmarkedView);
        // In this read-only view the options icon is hidden and a row click starts nothing.
        assertNotEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgOptions).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(hours).getNextStartedActivity());
    }

    @Test
    public void failingServerLeavesTheDepartmentAndStaffListsStanding() {
        server.failing.put("GetDepartmentListByInstitutionID", 500);
        dashboard().findViewById(R.id.cardDepartment).performClick();
        DepartmentListActivity departments = next(home, DepartmentListActivity.class);
        // loaded waits for the loader to stop, then returns the latest toast.
        assertEquals("Internal Server Error", loaded(departments));
        server.failing.remove("GetDepartmentListByInstitutionID");
        // With the failure removed, a pull-down reloads, and listed below waits for rows to
        // appear.
        pullToRefresh(departments.findViewById(R.id.loader));
        listed(departments, R.id.departmentView);
        server.failing.put("GetStaffListByDepartmentID", 500);
        tap(departments, R.id.departmentView, 0);
        // Cleared after the tap and before the staff screen is built, so loaded reports that
        // screen's error.
        ShadowToast.reset();
        assertEquals("Internal Server Error", loaded(next(departments, SraffListActivity.class)));
        server.failing.put("GetEngagedStaffList", 500);
        // Home is still running, so its engaged-staff card can be clicked again.
        home.findViewById(R.id.cardEngagedStaffList).performClick();
        ShadowToast.reset();
        assertEquals("Internal Server Error", loaded(next(home, EngagedStaffListActivity.class)));
    }

    @Test
    public void aStaffSearchThatMatchesNoOneShowsNoOne() {
        dashboard().findViewById(R.id.cardDepartment).performClick();
        DepartmentListActivity departments = next(home, DepartmentListActivity.class);
        listed(departments, R.id.departmentView);
        tap(departments, R.id.departmentView, 0);
        SraffListActivity staff = next(departments, SraffListActivity.class);
        listed(staff, R.id.staffListView);
        ((EditText) staff.findViewById(R.id.edtSearchBox)).setText("nobody");
        // A search that matches nobody leaves the list empty.
        assertEquals(List.of(), rows((RecyclerView) staff.findViewById(R.id.staffListView)));
    }

    @Test
    public void aFailingDashboardIsToldNotCrashed() {
        server.failing.put("GetPrincipalDashboard", 500);
        dashboard();
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed dashboard call the student count stays empty.
        assertEquals("", ((TextView) home.findViewById(R.id.txtStudentCount)).getText().toString());
    }
}
