/*
 * Walks a parent's view of a child's record: the children list, the record's profile, monthly and
 * paper-wise attendance, marks per paper and remarks, and also the parent's own profile. child()
 * signs in as the parent, turns the pager to the children page, opens the first child and waits
 * until the name is filled. The parent and student fields it sets are what the later steps of the
 * same test act on. Rows are compared as the strings the inherited listed and texts helpers
 * return. Failures are injected per request name through server.failing and read back from toasts
 * or from the loaded helper.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.midador.onlinetcs.activities.AttendViewDayActivity;
import com.midador.onlinetcs.activities.IncidentsActivity;
import com.midador.onlinetcs.activities.ParentActivity;
import com.midador.onlinetcs.activities.PaperWiseDetailStudentActivity;
import com.midador.onlinetcs.activities.PaperWiseStudentAttendActivity;
import com.midador.onlinetcs.activities.StudentActivity;
import com.midador.onlinetcs.activities.StudentMarkActivity;
import com.midador.onlinetcs.activities.StudentPaperChooseActivity;
import com.midador.onlinetcs.models.PaperModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class StudentJobsTest extends JobTestBase {
    /**
     * Set by child() or directly by a test; recordAt uses it as the context of its intent.
     */
    ParentActivity parent;
    /**
     * Set only by child(); page() and most record checks act on it.
     */
    StudentActivity student;

    /** The parent's children, and the first child's record opened from them. */
    private List<String> child() {
        parent = next(signIn("joseph", "joseph123"), ParentActivity.class);
        ((ViewPager) parent.findViewById(R.id.container)).setCurrentItem(1);
        // listed waits for and returns the children rows before the tap below uses index 0.
        List<String> children = listed(parent, R.id.siblingsView);
        tap(parent, R.id.siblingsView, 0);
        // The record opened from the parent's tap, not built by hand, so it carries whatever the
        // list passed on.
        student = next(parent, StudentActivity.class);
        TextView name = (TextView) student.findViewById(R.id.txtStudentName);
        await(() -> name.getText().length() > 0);
        return children;
    }

    /**
     * Pages of the record used here: 1 holds monthly attendance, 2 holds marks per paper.
     */
    private void page(int page) {
        ((ViewPager) student.findViewById(R.id.container)).setCurrentItem(page);
    }

    @Test
    public void myChildrenWithClassAndRegisterNumberOpenTheirRecord() {
        assertEquals(List.of("Alan Joseph | CS1001 | BSc CS S1", "Maria Joseph | CS3001 | BSc CS S3"), child());
        // Tapping the first child leaves its id, 1, in the static StudentActivity.studentID, so
        // the test reads it through the class.
        assertEquals(1, StudentActivity.studentID);
        // Three tabs match the three pages reached by default and by page(1) and page(2).
        assertEquals(3, ((android.support.design.widget.TabLayout) student.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void theProfileShowsTheStudentAndDialsTheGuardian() {
        child();
        assertEquals("Alan Joseph | BSc Computer Science | Semester 1 | Joseph Kurian | 9847100001 | Kurian House MG Road Kochi"
                + " | alan@donbosco.edu | 2026-06-10 | Incidents", texts(student.findViewById(R.id.loader)));
        // attended 2 of the 3 marked hours: a blue bar two thirds long
        TextView bar = (TextView) student.findViewById(R.id.txtAttendBar);
        // The bar gets a ColorDrawable only once the summary has loaded, so the colour and width
        // checks wait for it.
        await(() -> bar.getBackground() instanceof ColorDrawable);
        assertEquals(student.getResources().getColor(R.color.indicator_blue), ((ColorDrawable) bar.getBackground()).getColor());
        // The width is the parent's width times 2/3, rounded: a 300-pixel parent gives a 200-pixel
        // bar.
        assertEquals(Math.round(((View) bar.getParent()).getWidth() * 2 / 3f), bar.getLayoutParams().width);
        student.findViewById(R.id.layoutCall).performClick();
        // Tapping the call layout starts ACTION_DIAL with the guardian's number as a tel: URI,
        // which the shadow records instead of dialling.
        Intent dial = shadowOf(student).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9847100001", dial.getDataString());
    }

    @Test
    public void monthlyAttendanceLeadsToTheMonthsHours() {
        child();
        page(1);
        assertEquals(List.of("NOV | 1.0 | 1.0 | BSc CS S1", "DEC | 1.0 | 1.0 | BSc CS S1"), listed(student, R.id.presentView));
        // Index 1 is the second month row, so the day list below holds only that month's days.
        tap(student, R.id.presentView, 1);
        AttendViewDayActivity days = next(student, AttendViewDayActivity.class);
        assertEquals(List.of("TUESDAY | 2026-12-01 | U", "WEDNESDAY | 2026-12-02 | U", "THURSDAY | 2026-12-03 | P | U",
                "MONDAY | 2026-12-07 | U | U", "WEDNESDAY | 2026-12-09 | U", "THURSDAY | 2026-12-10 | U | U"),
                listed(days, R.id.attendanceView));
    }

    @Test
    public void paperWiseAttendanceForADateRangeLeadsToAPapersDays() {
        child();
        student.findViewById(R.id.layoutAttend).performClick();
        // pickRange takes zero-based months, so 10 and 11 name the eleventh and twelfth months;
        // the detail rows below fall in both.
        pickRange(student, 2026, 10, 1, 2026, 11, 10);
        PaperWiseStudentAttendActivity papers = next(student, PaperWiseStudentAttendActivity.class);
        // The last column is present over total hours: a paper with 1 present and 1 absent of 2
        // hours shows 50.0 %.
        assertEquals(List.of("Digital Electronics | BSc CS S1 | 1 Hours | 1 | 0 | 100.0 %",
                "Programming in C | BSc CS S1 | 2 Hours | 1 | 1 | 50.0 %"), listed(papers, R.id.attendanceView));
        tap(papers, R.id.attendanceView, 1);
        PaperWiseDetailStudentActivity detail = next(papers, PaperWiseDetailStudentActivity.class);
        assertEquals(List.of("MONDAY | 2026-11-30 |  A  | NA | NA | NA | NA", "THURSDAY | 2026-12-03 |  P  | NA | NA | NA | NA"),
                listed(detail, R.id.attendView));
    }

    @Test
    public void failingServerLeavesThePaperWiseScreensStanding() {
        child();
        // Only the paper-wise summary request fails, so the date picking still works and the
        // screen still opens with the error toast.
        server.failing.put("GetPaperwiseAttendanceStudent", 500);
        student.findViewById(R.id.layoutAttend).performClick();
        pickRange(student, 2026, 10, 1, 2026, 11, 10);
        PaperWiseStudentAttendActivity papers = next(student, PaperWiseStudentAttendActivity.class);
        assertEquals("Internal Server Error", loaded(papers));
        // Removing the failure and pulling to refresh fills the list, so row index 1 exists for
        // the tap below.
        server.failing.remove("GetPaperwiseAttendanceStudent");
        pullToRefresh(papers.findViewById(R.id.loader));
        listed(papers, R.id.attendanceView);
        server.failing.put("GetStudentAttendancePaperwiseDetails", 500);
        // Reset so loaded reads the detail screen's own toast, not the one the summary screen
        // showed earlier.
        ShadowToast.reset();
        tap(papers, R.id.attendanceView, 1);
        assertEquals("Internal Server Error", loaded(next(papers, PaperWiseDetailStudentActivity.class)));
    }

    @Test
    public void marksPerPaperLeadToItsAssessments() {
        child();
        page(2);
        assertEquals(List.of("Digital Electronics | 72.0% | BSc CS S1", "Programming in C | 80.0% | BSc CS S1"),
                listed(student, R.id.paperView));
        tap(student, R.id.paperView, 1);
        StudentMarkActivity marks = next(student, StudentMarkActivity.class);
        // Each assessment row shows its name, its date and three marks.
        assertEquals(List.of("Test Paper 1 | 2026-12-01 | 25.0 | 20.0 | 20.0", "Assignment | 2026-12-04 | 10.0 | 8.0 | 9.0"),
                listed(marks, R.id.markView));
    }

    @Test
    public void aRemarkIsAddedAndListed() {
        child();
        student.findViewById(R.id.btnIncident).performClick();
        IncidentsActivity remarks = next(student, IncidentsActivity.class);
        List<String> before = listed(remarks, R.id.incidentView);
        assertEquals(2, before.size());
        remarks.findViewById(R.id.fabBtnAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner types = (Spinner) dialog.findViewById(R.id.spnrIncidentType);
        // The remark types arrive asynchronously; confirming before all three are listed would
        // test an empty type spinner.
        await(() -> types.getAdapter().getCount() == 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with no content keeps the dialog open, so nothing is sent yet.
        assertTrue(dialog.isShowing());
        // Type 0 shows as Achievement in the saved row checked below.
        types.setSelection(0);
        ((EditText) dialog.findViewById(R.id.edtContent)).setText("Helped organise the science fair");
        ((EditText) dialog.findViewById(R.id.edtAction)).setText("Certificate");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        // The test pulls to refresh before expecting the third row, and waits for it.
        pullToRefresh(remarks.findViewById(R.id.loader));
        await(() -> ((RecyclerView) remarks.findViewById(R.id.incidentView)).getAdapter().getItemCount() == 3);
        List<String> after = listed(remarks, R.id.incidentView);
        // The new remark comes first, showing its content and action joined by " - ".
        assertEquals("Achievement | Helped organise the science fair - Certificate | 2026-12-10 | 10:30 AM", after.get(0));
        // The two older remarks keep their order behind the new one.
        assertEquals(before, after.subList(1, 3));
    }

    @Test
    public void aPaperChosenFromTheListOpensItsMarks() throws Exception {
        // A paper given only its name and ids is listed with 0.0%, as asserted below.
        PaperModel paper = new PaperModel();
        paper.PaperName = "Programming in C";
        paper.PaperNameID = 101;
        paper.SemesteryearStudentID = 1;
        StudentPaperChooseActivity papers = Robolectric.buildActivity(StudentPaperChooseActivity.class).setup().get();
        // The list field is reached through reflection with setAccessible; the paper added to it
        // shows up because listed runs afterwards.
        Field list = StudentPaperChooseActivity.class.getDeclaredField("paperModelArrayList");
        list.setAccessible(true);
        ((List<PaperModel>) list.get(papers)).add(paper);
        assertEquals(List.of("Programming in C | 0.0%"), listed(papers, R.id.paperView));
        tap(papers, R.id.paperView, 0);
        StudentMarkActivity marks = next(papers, StudentMarkActivity.class);
        // The chosen paper's name becomes the marks screen's subtitle.
        assertEquals("Programming in C", marks.getSupportActionBar().getSubtitle());
        assertEquals(2, listed(marks, R.id.markView).size());
    }

    /** Opens the remark dialog, and once its types are listed saves a remark; gives the toast after "Saving". */
    private static String saveRemark(IncidentsActivity remarks) {
        remarks.findViewById(R.id.fabBtnAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> ((Spinner) dialog.findViewById(R.id.spnrIncidentType)).getAdapter().getCount() == 3);
        ((EditText) dialog.findViewById(R.id.edtContent)).setText("Late to class");
        // Reset before the click so the count of two covers "Saving" and then the save's own
        // result.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFailingServerLeavesTheRemarksStandingAndIsToldOf() {
        child();
        // Both the remark list and the remark types fail, yet the remarks screen still opens and
        // reports the error.
        server.failing.put("GetStudentIncidentDetails", 500);
        server.failing.put("GetStudentIncidentMaster", 500);
        student.findViewById(R.id.btnIncident).performClick();
        IncidentsActivity remarks = next(student, IncidentsActivity.class);
        assertEquals("Internal Server Error", loaded(remarks));

        ShadowToast.reset();
        remarks.findViewById(R.id.fabBtnAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Opening the add dialog requests the types, which fail with a toast while the dialog
        // stays up.
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.edtContent)).setText("Late to class");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no types loaded, confirming leaves the dialog showing, so it is dismissed with the
        // negative button.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // From here only the save request fails, so the dialog gets its three types.
        server.failing.clear();
        server.failing.put("SaveStudentIncidentDetails", 500);
        assertEquals("Internal Server Error", saveRemark(remarks));
        // A status of 0 makes the save end with a toast other than "Saved".
        server.failing.put("SaveStudentIncidentDetails", 0);
        assertTrue(!"Saved".equals(saveRemark(remarks)));
        server.failing.clear();
        assertEquals("Saved", saveRemark(remarks));
        // The list fills to three rows here with no pull to refresh in this test.
        await(() -> ((RecyclerView) remarks.findViewById(R.id.incidentView)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void theParentsProfileShowsTheirDetails() {
        parent = next(signIn("joseph", "joseph123"), ParentActivity.class);
        ((ViewPager) parent.findViewById(R.id.container)).setCurrentItem(4);
        TextView name = (TextView) parent.findViewById(R.id.txtName);
        await(() -> name.getText().length() > 0);
        assertEquals("Joseph Kurian | Father | Engineer | joseph@mail.com | 9847100001 | Kurian House | MG Road | Kochi",
                texts((View) name.getParent()));
    }

    /** The child's record with page chosen before its pages are first laid out. */
    private StudentActivity recordAt(int page) {
        // Built with a STUDENT_ID extra of 1; the pager page is set after create but before start,
        // resume and visible, so the record's first layout happens at that page.
        org.robolectric.android.controller.ActivityController<StudentActivity> record = org.robolectric.Robolectric.buildActivity(
                StudentActivity.class, new Intent(parent, StudentActivity.class).putExtra("STUDENT_ID", 1)).create();
        ((ViewPager) record.get().findViewById(R.id.container)).setCurrentItem(page);
        return record.start().resume().visible().get();
    }

    @Test
    public void aRecordOpenedAtItsAttendanceOrMarksListsThem() {
        parent = next(signIn("joseph", "joseph123"), ParentActivity.class);
        // Each page opened this way still lists its two rows.
        assertEquals(2, listed(recordAt(1), R.id.presentView).size());
        assertEquals(2, listed(recordAt(2), R.id.paperView).size());
    }

    @Test
    public void aFailingAttendanceSummaryIsToldAndStopsTheLoader() {
        // Set before child() so the summary request fails from the record's first load.
        server.failing.put("GetAttendanceSummary", 500);
        child();
        page(1);
        // The loader is the list's parent; waiting until it stops refreshing shows that the
        // failure also ends the spinner.
        SwipeRefreshLayout loader = (SwipeRefreshLayout) student.findViewById(R.id.presentView).getParent();
        await(() -> !loader.isRefreshing());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }
}
