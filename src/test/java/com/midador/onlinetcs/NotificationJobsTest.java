/*
 * Covers the notifications page, index 3 of the home pager, for staff and parent logins. The
 * notifications helper signs in, stores the screen and its list in fields that the tests and
 * failsAndSaysWhy then reuse, and waits until the list has items or the empty-state text is
 * visible, so it serves both outcomes. Work-adjustment requests are sent beforehand through the
 * app's network Factory, so they already sit on the server when rahul signs in. Failures are set
 * per request name in server.failing and checked through the toast.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.NoticeActivity;
import com.midador.onlinetcs.activities.ParentActivity;
import com.midador.onlinetcs.network.Factory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NotificationJobsTest extends JobTestBase {
    /**
     * Both fields are replaced on each notifications call by the new sign-in's screen and list.
     */
    Activity home;
    RecyclerView notifications;

    /**
     * kind is the activity the login opens for that user: HomeActivity for staff, ParentActivity
     * for a parent.
     */
    private List<String> notifications(Class<? extends Activity> kind, String user, String password) {
        home = next(signIn(user, password), kind);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(3);
        notifications = (RecyclerView) home.findViewById(R.id.notificationView);
        await(() -> notifications.getAdapter().getItemCount() > 0
                || home.findViewById(R.id.txtEmptyState).getVisibility() == View.VISIBLE);
        return rows(notifications);
    }

    @Test
    public void myNotificationsNewestFirstPageByPageOrTheEmptyState() {
        notifications(HomeActivity.class, "anna", "anna123");
        // The helper's wait needs only one item, so this waits for all 12, newest at row 0 and
        // oldest at row 11.
        await(() -> notifications.getAdapter().getItemCount() == 12);
        List<String> rows = rows(notifications);
        assertEquals("Staff meeting | 2026-12-01", rows.get(0));
        assertEquals("Circular 1 | 2026-10-02", rows.get(11));

        // A parent with no notifications gets no rows, and the empty-state text shows instead.
        assertEquals(List.of(), notifications(ParentActivity.class, "joseph", "joseph123"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtEmptyState).getVisibility());
    }

    @Test
    public void aMemoOpensWithItsTitleDateAndContent() {
        notifications(HomeActivity.class, "anna", "anna123");
        // Row 0 is a memo; a click fetches it and starts NoticeActivity with the title Memo.
        notifications.getChildAt(0).performClick();
        NoticeActivity notice = next(home, NoticeActivity.class);
        assertEquals("Memo", notice.getSupportActionBar().getTitle());
        // Joins every text in the activity's content view in layout order: title, date and body.
        assertEquals("Staff meeting | 2026-12-01 | All staff meeting on Friday at 3 pm in the conference hall.",
                texts(notice.findViewById(R.id.txtTitle).getRootView().findViewById(android.R.id.content)));
    }

    @Test
    public void anAcceptedRequestMovesThePeriodAndARejectedOneIsDropped() throws Exception {
        // Both requests run before sign-in, so with one other entry rahul's list has three rows.
        Factory.getInstance(RuntimeEnvironment.getApplication()).sendWorkAdjustmentRequest(2, 3, "2026-12-10", 1, 16, 2, 0, 101).execute();
        Factory.getInstance(RuntimeEnvironment.getApplication()).sendWorkAdjustmentRequest(2, 3, "2026-12-10", 4, 19, 2, 0, 104).execute();
        List<String> rows = notifications(HomeActivity.class, "rahul", "rahul123");
        assertEquals(3, rows.size());
        // Rejecting row 0 removes it, so the second request moves up to row 0 and is the one
        // accepted next.
        notifications.getChildAt(0).findViewById(R.id.btnReject).performClick();
        await(() -> "Workadjustment Rejected".equals(ShadowToast.getTextOfLatestToast()));
        notifications.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        await(() -> "Workadjustment Accepted".equals(ShadowToast.getTextOfLatestToast()));
        // Only the third row remains once both requests are handled.
        assertEquals(List.of(rows.get(2)), rows(notifications));

        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(1);
        // The accepted request puts a period into rahul's hours page, index 1, which then lists
        // two hours.
        RecyclerView hours = (RecyclerView) home.findViewById(R.id.hoursView);
        await(() -> hours.getAdapter().getItemCount() == 2);
        assertEquals("2026-12-10    Hour 1 | BSc CS S1 | Thursday | Programming in C", rows(hours).get(0));
        // Signing in again shows the server itself dropped both handled requests, not only the
        // list.
        assertEquals(List.of(rows.get(2)), notifications(HomeActivity.class, "rahul", "rahul123"));
    }

    /** Does what a user does, whose request the server fails, and waits until the loader stops with the server's reason shown. */
    private void failsAndSaysWhy(Runnable action) {
        // The loader is the list's parent, and clearing toasts first means the wait below can only
        // match this action's toast.
        SwipeRefreshLayout loader = (SwipeRefreshLayout) notifications.getParent();
        ShadowToast.reset();
        action.run();
        // Requiring both the stopped loader and the error text keeps a toast shown while loading
        // from ending the wait early.
        await(() -> !loader.isRefreshing() && "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailingServerLeavesTheNotificationsStandingAndSaysWhy() throws Exception {
        Factory.getInstance(RuntimeEnvironment.getApplication()).sendWorkAdjustmentRequest(2, 3, "2026-12-10", 1, 16, 2, 0, 101).execute();
        List<String> rows = notifications(HomeActivity.class, "rahul", "rahul123");
        server.failing.put("DoAcceptOrRejectWorkAdjustment", 500);
        failsAndSaysWhy(() -> notifications.getChildAt(0).findViewById(R.id.btnReject).performClick());
        failsAndSaysWhy(() -> notifications.getChildAt(0).findViewById(R.id.btnAccept).performClick());
        // A failed reject or accept leaves every row where it was.
        assertEquals(rows, rows(notifications));

        server.failing.put("getMemoByID", 500);
        failsAndSaysWhy(() -> notifications.getChildAt(1).performClick());
        // A failed memo fetch starts no activity.
        assertNull(shadowOf(home).peekNextStartedActivity());

        server.failing.put("LoadNotifications", 500);
        // A failed pull-down reload must also stop the loader and show the reason.
        failsAndSaysWhy(() -> pullToRefresh((View) notifications.getParent()));
    }
}
