/*
 * Robolectric tests of a teacher's Hours tab: listing the day's periods, marking attendance for
 * whole classes and for batches, freezing an hour, asking a colleague to take it, adjusted hours,
 * the unmarked-hours list, and how each screen behaves when an endpoint answers 500. The helpers
 * share the fields home and hours, so hoursTab has to run first in each test before hour or
 * pickDate is used. Tests move between screens with next, hand results back with returnResult or
 * receiveResult, and wait with await for each asynchronous load before asserting.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.midador.onlinetcs.activities.AttendEntryActivity;
import com.midador.onlinetcs.activities.AttendancePreSelectionActivity;
import com.midador.onlinetcs.activities.ChooseBatchActivity;
import com.midador.onlinetcs.activities.GroupWorkAdjustmentActivity;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.UnmarkedAttendActivity;
import com.midador.onlinetcs.activities.WorkAdjustmentActivity;
import com.midador.onlinetcs.network.Factory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HoursJobsTest extends JobTestBase {
    /**
     * Set by hoursTab and read by hour and pickDate.
     */
    HomeActivity home;
    RecyclerView hours;

    /** The teacher's Hours tab, once its periods are shown. */
    private List<String> hoursTab(String user, String password) {
        // Page 1 of the home's ViewPager is the Hours tab; its list is awaited until it holds at
        // least one period.
        home = next(signIn(user, password), HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(1);
        hours = (RecyclerView) home.findViewById(R.id.hoursView);
        await(() -> hours.getAdapter().getItemCount() > 0);
        return rows(hours);
    }

    private View hour(int row, int id) {
        // Waits until the list has more than row items so getChildAt has a child at that index; an
        // id of 0 returns the row view itself, any other id a view inside it.
        await(() -> hours.getAdapter().getItemCount() > row);
        rows(hours);
        return id == 0 ? hours.getChildAt(row) : hours.getChildAt(row).findViewById(id);
    }

    private void pickDate(int year, int month, int day) {
        pickDate(home.findViewById(R.id.fabAction), year, month, day);
        // The month is zero-based, as a date picker gives it, so month 0 and day 5 are expected as
        // "-01-05"; waiting on that prefix of the first row proves the list now shows the picked
        // date, not the old one.
        await(() -> hours.getAdapter().getItemCount() > 0
                && rows(hours).get(0).startsWith(String.format("%d-%02d-%02d", year, month + 1, day)));
    }

    /** Opens the hour's attendance and returns its students' rows. */
    private AttendEntryActivity attendance(android.app.Activity from) {
        // Waits until the student list holds rows, so callers can read or tick them at once.
        AttendEntryActivity entry = next(from, AttendEntryActivity.class);
        RecyclerView students = (RecyclerView) entry.findViewById(R.id.attendanceView);
        await(() -> students.getAdapter().getItemCount() > 0);
        return entry;
    }

    private static List<String> students(AttendEntryActivity entry) {
        return rows((RecyclerView) entry.findViewById(R.id.attendanceView));
    }

    private static void save(AttendEntryActivity entry) {
        // Saving asks for confirmation first, and confirm accepts it so the save request is sent.
        entry.findViewById(R.id.fabBtnSave).performClick();
        confirm();
    }

    @Test
    public void myPeriodsForTodayAndForAPickedDate() {
        List<String> today = hoursTab("anna", "anna123");
        // Three periods: a plain one, a batch period ending in Batch, and a combined one whose
        // classes are joined by a comma.
        assertEquals(3, today.size());
        assertEquals("2026-12-10    Hour 1 | BSc CS S1 | Thursday | Programming in C", today.get(0));
        assertEquals("2026-12-10    Hour 2 | BSc CS S3 | Thursday | Data Structures | Batch", today.get(1));
        assertEquals("2026-12-10    Hour 4 | BSc CS S1, BCA S1 | Thursday | Computer Fundamentals", today.get(2));
        pickDate(2026, 10, 30);
        // After a date is picked the list reloads for that day, and its second period is hour 3.
        assertEquals("2026-11-30    Hour 3 | BSc CS S3 | Monday | Data Structures", rows(hours).get(1));
    }

    @Test
    public void aTeacherRemovedFromTheTimelineLandsOnHerPeriods() throws Exception {
        Factory.getInstance(RuntimeEnvironment.getApplication()).blockRemoveUserFromTimeline(1, 4).execute(); // a moderator removes her
        home = next(signIn("meera", "meera123"), HomeActivity.class);
        await(() -> home.findViewById(R.id.hoursView) != null
                && ((RecyclerView) home.findViewById(R.id.hoursView)).getAdapter().getItemCount() > 0);
        // A removed account opens on page 1, the Hours tab, rather than page 0, with the date
        // button still shown.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.container)).getCurrentItem());
        assertEquals(List.of("2026-12-10    Hour 2 | BSc PHY S1 | Thursday | Mechanics"), rows((RecyclerView) home.findViewById(R.id.hoursView)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fabAction).getVisibility());
    }

    @Test
    public void markedAttendanceIsStoredShownAndReopened() {
        hoursTab("anna", "anna123");
        hour(0, 0).performClick();
        AttendEntryActivity entry = attendance(home);
        // Row 1 is a student; its checkbox is clicked once, and on reopening it is expected
        // unchecked, so the saved mark is read back from the server.
        assertEquals("Arjun Das | 2 | BSc CS S1", students(entry).get(1));
        ((RecyclerView) entry.findViewById(R.id.attendanceView)).getChildAt(1).findViewById(R.id.checkAttend).performClick();
        save(entry);
        // returnResult hands the entry's result to home by hand, and only then does the period
        // show its tick.
        returnResult(home, entry);
        await(() -> hour(0, R.id.imgTick).getVisibility() == View.VISIBLE);

        hour(0, 0).performClick();
        assertEquals(false, ((android.widget.CheckBox) ((RecyclerView) attendance(home).findViewById(R.id.attendanceView))
                .getChildAt(1).findViewById(R.id.checkAttend)).isChecked());

        // On this date, with month 11 meaning the twelfth month, saving brings up a dialog titled
        // Attention instead of saving.
        pickDate(2026, 11, 3);
        hour(0, 0).performClick();
        attendance(home).findViewById(R.id.fabBtnSave).performClick();
        assertEquals("Attention", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aBatchPeriodMarksTheChosenBatchOnly() {
        hoursTab("anna", "anna123");
        hour(1, 0).performClick();
        ChooseBatchActivity choose = next(home, ChooseBatchActivity.class);
        ListView batches = (ListView) choose.findViewById(R.id.batchView);
        // The batch period opens ChooseBatchActivity, which must list two batches before a row is
        // tapped.
        await(() -> batches.getAdapter().getCount() == 2);
        assertEquals(List.of("Batch A", "Batch B"), rows(batches));
        batches.performItemClick(batches.getChildAt(0), 0, 0);
        Intent entryIntent = shadowOf(choose).peekNextStartedActivity();
        // The intent starting attendance entry must carry FLAG_ACTIVITY_FORWARD_RESULT, so its
        // result skips the batch screen.
        assertTrue((entryIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        AttendEntryActivity entry = attendance(choose);
        assertEquals(2, students(entry).size());
        save(entry);
        await(entry::isFinishing);
        // Because the result is forwarded, home receives it under the request that started the
        // batch screen, so that screen's intent is given to receiveResult.
        shadowOf(home).receiveResult(choose.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        await(() -> hour(1, R.id.imgTick).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFrozenHourCanNoLongerBeMarked() {
        hoursTab("anna", "anna123");
        // Freeze is picked from the row's options menu and confirmed; the row then reads (Frozen)
        // and tapping it only shows a toast.
        choose(hour(0, R.id.imgOptions), R.id.menu_freeze);
        confirm();
        await(() -> hours.getAdapter().getItemCount() > 0 && rows(hours).get(0).contains("(Frozen)"));
        hour(0, 0).performClick();
        assertEquals("This hour is frozen. You can't mark attendance for this hour!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMarkedHourOffersNoFreezeOrAdjustment() {
        hoursTab("anna", "anna123");
        pickDate(2026, 10, 30);
        // On that earlier date the first period is already marked, so it shows the tick and hides
        // its options menu, leaving no freeze or adjustment.
        assertEquals(View.VISIBLE, hour(0, R.id.imgTick).getVisibility());
        assertEquals(View.INVISIBLE, hour(0, R.id.imgOptions).getVisibility());
    }

    /** Asks the first free colleague listed to take the hour; returns the colleagues listed. */
    private static List<String> askColleague(WorkAdjustmentActivity adjustment) {
        RecyclerView colleagues = (RecyclerView) adjustment.findViewById(R.id.chatView);
        await(() -> colleagues.getAdapter().getItemCount() > 0);
        List<String> names = rows(colleagues);
        // The colleagues sit in a view with the chatView ID; the click goes to child 1.
        colleagues.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Waits until the dialog's paper spinner has its items before pressing the positive
        // button; the screen then finishes and toasts Request sent.
        await(() -> ((com.jaredrummler.materialspinner.MaterialSpinner) dialog.findViewById(R.id.spnrPaper)).getItems() != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(adjustment::isFinishing);
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        return names;
    }

    @Test
    public void aColleagueIsAskedToTakeAPeriodAndIsNotified() {
        hoursTab("anna", "anna123");
        choose(hour(0, R.id.imgOptions), R.id.menu_work_arrange);
        // Two colleagues are offered, each shown as name and designation.
        assertEquals("Fr. Thomas Mathew | Principal\nRahul Menon | Asst. Professor",
                String.join("\n", askColleague(next(home, WorkAdjustmentActivity.class))));

        HomeActivity rahul = next(signIn("rahul", "rahul123"), HomeActivity.class);
        ((ViewPager) rahul.findViewById(R.id.container)).setCurrentItem(3);
        // Page 3 of the other teacher's home holds notifications, and the new request comes first
        // with Accept and Reject actions.
        RecyclerView notifications = (RecyclerView) rahul.findViewById(R.id.notificationView);
        await(() -> notifications.getAdapter().getItemCount() > 0);
        assertEquals("Anna Joseph asks you to take hour 1 of BSc CS S1 on 2026-12-10 | 2026-12-10 | Accept | Reject",
                rows(notifications).get(0));
    }

    @Test
    public void aCombinedPeriodIsHandedOverClassByClass() {
        hoursTab("anna", "anna123");
        choose(hour(2, R.id.imgOptions), R.id.menu_work_arrange);
        GroupWorkAdjustmentActivity group = next(home, GroupWorkAdjustmentActivity.class);
        // A combined period lists one row per class of the same paper, and each class is then
        // handed over on its own.
        assertEquals(List.of("Computer Fundamentals | BCA S1", "Computer Fundamentals | BSc CS S1"), listed(group, R.id.paperView));
        tap(group, R.id.paperView, 0);
        askColleague(next(group, WorkAdjustmentActivity.class));
    }

    @Test
    public void anAdjustedHourIsChosenPaperClassAndPeriodThenMarked() {
        hoursTab("anna", "anna123");
        home.findViewById(R.id.custom).performClick();
        AttendancePreSelectionActivity pre = next(home, AttendancePreSelectionActivity.class);
        Spinner papers = (Spinner) pre.findViewById(R.id.spnrPaper);
        Spinner classes = (Spinner) pre.findViewById(R.id.spnrClass);
        Spinner periods = (Spinner) pre.findViewById(R.id.spnrPeriod);
        // Paper and class lists load independently, while the period list fills only after a class
        // is selected, here the second of two.
        await(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 3);
        await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1);
        await(() -> periods.getAdapter() != null && periods.getAdapter().getCount() == 5);
        // Selecting class 1 gives this pairing, and the entry opened from it lists three students.
        assertEquals("Computer Fundamentals/BSc CS S1", papers.getSelectedItem() + "/" + classes.getSelectedItem());
        pre.findViewById(R.id.btnMarkAttendance).performClick();
        AttendEntryActivity entry = attendance(pre);
        assertEquals(3, students(entry).size());
        save(entry);
        await(entry::isFinishing);
        assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHourMarkedOrFrozenFromMyUnmarkedHoursLeavesTheList() {
        hoursTab("anna", "anna123");
        home.findViewById(R.id.button2).performClick();
        UnmarkedAttendActivity unmarked = next(home, UnmarkedAttendActivity.class);
        List<String> before = listed(unmarked, R.id.unmarkedView);
        RecyclerView list = (RecyclerView) unmarked.findViewById(R.id.unmarkedView);
        // Nine hours are unmarked; freezing the first must remove just that one and keep the other
        // eight in order.
        assertEquals(9, before.size());
        choose(list.getChildAt(0).findViewById(R.id.imgOptions), R.id.menu_freeze);
        confirm();
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(before.subList(1, 9), rows(list));
    }

    @Test
    public void aFailingServerIsToldAndStopsTheLoader() {
        hoursTab("anna", "anna123");
        // Each step below must add exactly one toast: the failed freeze, the next freeze, then the
        // timetable refresh.
        server.failing.put("DoFreezeHour", 500);
        choose(hour(0, R.id.imgOptions), R.id.menu_freeze);
        confirm();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        server.failing.put("DoFreezeHour", 0);
        choose(hour(0, R.id.imgOptions), R.id.menu_freeze);
        confirm();
        await(() -> ShadowToast.shownToastCount() == 2);
        server.failing.put("getStaffTimeTable", 0);
        // The Hours list's parent is its refresh layout; pulling it reloads the list, and the
        // spinner has to stop afterwards.
        SwipeRefreshLayout loader = (SwipeRefreshLayout) hours.getParent();
        pullToRefresh(loader);
        await(() -> !loader.isRefreshing());
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(rows(hours).get(0).startsWith("2026-12-10    Hour 1"));
    }

    @Test
    public void markingOnAFailingServerKeepsTheScreenAndTheMarks() {
        hoursTab("anna", "anna123");
        server.failing.put("GetPaperBatch", 500);
        hour(1, 0).performClick();
        ChooseBatchActivity choose = next(home, ChooseBatchActivity.class);
        // loaded returns the screen's toast text once loading ends; after the failure is removed,
        // pulling to refresh calls loadBatches again and the two batches appear.
        assertEquals("Internal Server Error", loaded(choose));
        server.failing.remove("GetPaperBatch");
        pullToRefresh(choose.findViewById(R.id.loader));
        ListView batches = (ListView) choose.findViewById(R.id.batchView);
        await(() -> batches.getAdapter().getCount() == 2);
        rows(batches);
        batches.performItemClick(batches.getChildAt(0), 0, 0);
        AttendEntryActivity entry = attendance(choose);
        RecyclerView students = (RecyclerView) entry.findViewById(R.id.attendanceView);
        students.getChildAt(1).findViewById(R.id.checkAttend).performClick();
        View fab = entry.findViewById(R.id.fabBtnSave);
        // A failed save must toast the reason, show the save button again and keep the screen
        // open.
        server.failing.put("DoSaveStudentAttendance", 500);
        save(entry);
        await(() -> fab.getVisibility() == View.VISIBLE);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // With this setting the save again leaves the screen open, the button shown and the
        // unticked mark in place.
        server.failing.put("DoSaveStudentAttendance", 0);
        ShadowToast.reset();
        save(entry);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertFalse(entry.isFinishing());
        assertFalse(((android.widget.CheckBox) students.getChildAt(1).findViewById(R.id.checkAttend)).isChecked());
        server.failing.remove("DoSaveStudentAttendance");
        // Once the failure is removed the same marks save and the screen closes.
        save(entry);
        await(entry::isFinishing);
        assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdjustedHourIsNotOpenedBeforeItsListsLoad() {
        // With the paper list failing, the mark button must start nothing once the loading dialog
        // has closed.
        server.failing.put("GetAdjustedHoursPappers", 500);
        hoursTab("anna", "anna123");
        home.findViewById(R.id.custom).performClick();
        AttendancePreSelectionActivity pre = next(home, AttendancePreSelectionActivity.class);
        await(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        pre.findViewById(R.id.btnMarkAttendance).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
        assertNull(shadowOf(pre).peekNextStartedActivity());
    }

    @Test
    public void workAdjustmentOnAFailingServerLeavesTheScreensStanding() {
        hoursTab("anna", "anna123");
        // Each call of the adjustment flow fails in turn, the group list, the staff list, the
        // paper list and the request itself, and each failure toasts the reason and leaves its
        // screen open.
        server.failing.put("GetWorkAdjustableGroupList", 500);
        choose(hour(2, R.id.imgOptions), R.id.menu_work_arrange);
        GroupWorkAdjustmentActivity group = next(home, GroupWorkAdjustmentActivity.class);
        assertEquals("Internal Server Error", loaded(group));

        server.failing.put("GetWorkAdjustableStaffList", 500);
        ShadowToast.reset();
        choose(hour(0, R.id.imgOptions), R.id.menu_work_arrange);
        WorkAdjustmentActivity adjustment = next(home, WorkAdjustmentActivity.class);
        assertEquals("Internal Server Error", loaded(adjustment));
        server.failing.remove("GetWorkAdjustableStaffList");
        pullToRefresh(adjustment.findViewById(R.id.loader));
        RecyclerView colleagues = (RecyclerView) adjustment.findViewById(R.id.chatView);
        await(() -> colleagues.getAdapter().getItemCount() > 0);
        rows(colleagues);

        server.failing.put("GetWorkAdjustablePaperList", 500);
        ShadowToast.reset();
        colleagues.getChildAt(1).performClick();
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog left by the failed paper load is dismissed before the colleague is tapped
        // again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        server.failing.remove("GetWorkAdjustablePaperList");
        colleagues.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> ((com.jaredrummler.materialspinner.MaterialSpinner) dialog.findViewById(R.id.spnrPaper)).getItems() != null);

        server.failing.put("SendWorkAdjustmentRequest", 500);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must not close the adjustment screen.
        assertFalse(adjustment.isFinishing());
    }

    @Test
    public void freezingOnAFailingServerIsNotReportedAsDone() {
        hoursTab("anna", "anna123");
        home.findViewById(R.id.button2).performClick();
        UnmarkedAttendActivity unmarked = next(home, UnmarkedAttendActivity.class);
        RecyclerView list = (RecyclerView) unmarked.findViewById(R.id.unmarkedView);
        assertEquals(9, listed(unmarked, R.id.unmarkedView).size());
        server.failing.put("DoFreezeHour", 500);
        choose(list.getChildAt(0).findViewById(R.id.imgOptions), R.id.menu_freeze);
        confirm();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // A failed freeze leaves all nine hours listed.
        assertEquals(9, rows(list).size());
    }
}
