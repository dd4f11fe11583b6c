/*
 * Robolectric tests of screens reached from the home activity: the weekly timetable, the profile,
 * the mail tab's unread badge, and how the home and profile behave when endpoints answer with
 * status 500. Each test signs in through JobTestBase helpers, takes the next started activity, and
 * waits with await for asynchronous loads before asserting on rows or text. Failures are set up by
 * putting a status code under an endpoint name in server.failing before the screen loads.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.MyTimetableActivity;
import com.midador.onlinetcs.activities.ParentActivity;
import com.midador.onlinetcs.activities.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeJobsTest extends JobTestBase {

    @Test
    public void myTimetableShowsTheWeekDayByDay() {
        HomeActivity home = next(signIn("anna", "anna123"), HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.mnuTimetable);
        MyTimetableActivity timetable = next(home, MyTimetableActivity.class);
        RecyclerView days = (RecyclerView) timetable.findViewById(R.id.timetableView);
        // Six rows, one per day from Monday to Saturday; a day's row joins its cells with " | ",
        // each period given as paper, hour and class.
        await(() -> days.getAdapter().getItemCount() == 6);
        List<String> rows = rows(days);
        assertEquals("Monday | CS101 Programming in C | Hour1 | BSc CS S1 | CS301 Data Structures | Hour3 | BSc CS S3", rows.get(0));
        assertEquals("Saturday", rows.get(5));
    }

    @Test
    public void myProfileShowsTheSignedInTeacher() {
        HomeActivity home = next(signIn("rahul", "rahul123"), HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.mnuProfile);
        ProfileActivity profile = next(home, ProfileActivity.class);
        TextView name = (TextView) profile.findViewById(R.id.txtStaffName);
        // Waiting on one field is enough because the success callback fills every field in the
        // same pass.
        await(() -> name.getText().length() > 0);
        // texts gathers all text under the refresh layout in order, so the display name appears as
        // display name followed by the short name in brackets.
        assertEquals("Rahul Menon | Asst. Professor (RM) | Assistant Professor | 9847000003 | rahul@donbosco.edu | 2018-06-04",
                texts(profile.findViewById(R.id.loader)));
    }

    @Test
    public void theMailTabsBadgeCountsUnreadMessagesToTheUser() {
        HomeActivity home = next(signIn("anna", "anna123"), HomeActivity.class);
        TextView badge = (TextView) home.findViewById(R.id.badgeCount);
        // The badge is hidden until a count arrives; the last test checks it stays GONE when the
        // count request fails.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void aFailingServerLeavesTheHomesAndTheProfileStanding() {
        // Both the unread count and the profile endpoint answer 500, so the home and then the
        // profile each report the HTTP reason phrase in a toast.
        server.failing.put("GetChatUnreadCount", 500);
        server.failing.put("GetTeacherInfo", 500);
        HomeActivity home = next(signIn("anna", "anna123"), HomeActivity.class);
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.badgeCount).getVisibility());
        shadowOf(home).clickMenuItem(R.id.mnuProfile);
        // Resetting toasts before opening the profile makes the next await wait for the profile's
        // own toast rather than the home's.
        ShadowToast.reset();
        ProfileActivity profile = next(home, ProfileActivity.class);
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // ProfileActivity stops its spinner first in each callback and fills no field on an error
        // status, so the name stays empty.
        assertEquals(false, ((SwipeRefreshLayout) profile.findViewById(R.id.loader)).isRefreshing());
        assertEquals("", ((TextView) profile.findViewById(R.id.txtStaffName)).getText().toString());

        ShadowToast.reset();
        // A parent account lands on ParentActivity, whose badge must also stay hidden when the
        // count request fails.
        ParentActivity parent = next(signIn("joseph", "joseph123"), ParentActivity.class);
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, parent.findViewById(R.id.badgeCount).getVisibility());
    }
}
