/*
 * Exercises the home timeline: paged loading, text and image posts, likes, and a moderator's
 * delete, remove and block actions, plus how each action behaves when the server fails. timeline()
 * signs in and waits for more than one item. shown() renders the rows repeatedly until a pass
 * leaves the item count unchanged and the loader idle. refreshed() pulls to refresh and then does
 * the same. Row 0 of the list holds the composer with its message box and its publish and attach
 * buttons, so posts start at row 1.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.network.Factory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

public class TimelineJobsTest extends JobTestBase {
    /**
     * Set by timeline(), so a later timeline() call switches every helper to the new session.
     */
    HomeActivity home;
    RecyclerView posts;

    /** Signs in and waits for the timeline's first page; returns its rows once all are shown. */
    private List<String> timeline(String user, String password) {
        home = next(signIn(user, password), HomeActivity.class);
        posts = (RecyclerView) home.findViewById(R.id.mediaView);
        // Counts above one mean at least one post past the composer row has arrived.
        await(() -> posts.getAdapter().getItemCount() > 1);
        return shown();
    }

    /** Shows every row, as scrolling to the end does (loading the next pages), and returns them. */
    private List<String> shown() {
        int count;
        do {
            // The count is taken before rows lays the list out, so any page loaded by that layout
            // shows up as a changed count and runs another pass.
            count = posts.getAdapter().getItemCount();
            rows(posts);
            await(() -> !((android.support.v4.widget.SwipeRefreshLayout) home.findViewById(R.id.loader)).isRefreshing());
        } while (posts.getAdapter().getItemCount() != count);
        return rows(posts);
    }

    private List<String> refreshed() {
        pullToRefresh(home.findViewById(R.id.loader));
        await(() -> posts.getAdapter().getItemCount() > 1);
        return shown();
    }

    @Test
    public void theTimelineShowsPostsNewestFirstPageByPage() {
        List<String> rows = timeline("anna", "anna123");
        // Eight rows are the composer plus seven posts from every page; row 1 is the newest post
        // and row 7 the oldest.
        assertEquals(8, rows.size());
        assertEquals("Fr. Thomas Mathew | 20 Nov 2026 | College day celebrations on 12 December. | 1", rows.get(1));
        assertEquals("Fr. Thomas Mathew | 01 Jun 2026 | Welcome to the new academic year 2026-2027. | 0", rows.get(7));
        // A refresh rebuilds the same rows, so paging neither drops nor repeats posts.
        assertEquals(rows, refreshed());
    }

    @Test
    public void aPostIsStoredAndShownUnlessTheRightIsGone() throws Exception {
        timeline("anna", "anna123");
        EditText message = (EditText) posts.getChildAt(0).findViewById(R.id.edtPostMsg);
        message.setText("Seminar on Monday");
        posts.getChildAt(0).findViewById(R.id.btnPublish).performClick();
        // Publishing adds the post locally at once: 8 rows become 9.
        await(() -> posts.getAdapter().getItemCount() == 9);
        assertEquals("Anna Joseph | Just Now | Seminar on Monday | 0", rows(posts).get(1));
        // After a refresh the local "Just Now" gives way to a two-digit day, a month word and a
        // year.
        assertTrue(refreshed().get(1).matches("Anna Joseph \\| \\d\\d \\w+ 20\\d\\d \\| Seminar on Monday \\| 0"));

        // Run outside the screen, so the app still offers the composer to an account that can no
        // longer post.
        Factory.getInstance(home).blockRemoveUserFromTimeline(0, 2).execute(); // a moderator blocks her meanwhile
        message = (EditText) posts.getChildAt(0).findViewById(R.id.edtPostMsg);
        message.setText("Another one");
        posts.getChildAt(0).findViewById(R.id.btnPublish).performClick();
        await(() -> "Permission Denied".equals(ShadowToast.getTextOfLatestToast()));
        // The refused post is not stored: the refreshed timeline still has 9 rows.
        assertEquals(9, refreshed().size());
    }

    @Test
    public void aLikeAndAnUnlikeAreCountedAndStored() {
        assertTrue(timeline("anna", "anna123").get(2).endsWith("Physics department wins the science quiz. | 0"));
        posts.getChildAt(2).findViewById(R.id.imgVote).performClick();
        // A like changes the row's count at once; the refresh loop below then waits until the
        // stored count matches.
        assertTrue(rows(posts).get(2).endsWith("| 1"));
        await(() -> refreshed().get(2).endsWith("| 1"));
        posts.getChildAt(2).findViewById(R.id.imgVote).performClick();
        assertTrue(rows(posts).get(2).endsWith("| 0"));
        // The await repeats the refresh until the unlike has reached the server.
        await(() -> refreshed().get(2).endsWith("| 0"));
    }

    @Test
    public void aModeratorDeletesPostsAndRemovesOrBlocksTheirAuthors() {
        List<String> rows = timeline("principal", "principal123");
        assertTrue(rows.get(2).startsWith("Meera Nair"));
        // choose opens the post's options menu and picks the given entry.
        choose(posts.getChildAt(2).findViewById(R.id.imgOptions), R.id.menu_delete);
        await(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(String.join("\n", refreshed()).contains("Meera Nair"));

        // Deleting shifted the rows, so each step checks who wrote the row at that index before
        // acting on it.
        assertTrue(refreshed().get(4).startsWith("Rahul Menon"));
        choose(posts.getChildAt(4).findViewById(R.id.imgOptions), R.id.menu_remove);
        await(() -> "Selected User is removed now".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(String.join("\n", refreshed()).contains("Rahul Menon"));

        assertTrue(refreshed().get(2).startsWith("Anna Joseph"));
        choose(posts.getChildAt(2).findViewById(R.id.imgOptions), R.id.menu_report);
        await(() -> "Selected User is blocked now".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in as the blocked account, its row 0 no longer carries its name.
        assertFalse(timeline("anna", "anna123").get(0).contains("Anna Joseph"));
    }

    @Test
    public void anAttachedImageIsPublishedAndTheTimelineReloaded() {
        timeline("anna", "anna123");
        posts.getChildAt(0).findViewById(R.id.imgAttach).performClick();
        // Attach starts ACTION_GET_CONTENT for images for a result, which the shadow records
        // instead of opening a picker.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://media/external/images/1");
        // The content resolver serves these bytes for the Uri, so the upload has data to read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // Returning RESULT_OK with the Uri lets the screen publish the image and reload the
        // timeline.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> posts.getAdapter().getItemCount() > 1 && rows(posts).get(1).startsWith("Anna Joseph"));
        // One image post added: nine rows in all.
        assertEquals(9, shown().size());
    }

    /** Does what a user does, whose request the server fails, and waits until the loader stops with the server's reason shown. */
    private void failsAndSaysWhy(String path, Runnable action) {
        SwipeRefreshLayout loader = (SwipeRefreshLayout) home.findViewById(R.id.loader);
        // The failure stays registered for the rest of the test, and each later call registers its
        // own path.
        server.failing.put(path, 500);
        ShadowToast.reset();
        action.run();
        // Both conditions must hold, so the wait also proves that the failure stopped the loader.
        await(() -> !loader.isRefreshing() && "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailingServerLeavesTheTimelineStandingAndSaysWhy() {
        List<String> rows = timeline("principal", "principal123");
        failsAndSaysWhy("DoPublishTimelineTextPost", () -> {
            ((EditText) posts.getChildAt(0).findViewById(R.id.edtPostMsg)).setText("Seminar on Monday");
            posts.getChildAt(0).findViewById(R.id.btnPublish).performClick();
        });
        failsAndSaysWhy("DeleteTimelinePost", () -> choose(posts.getChildAt(2).findViewById(R.id.imgOptions), R.id.menu_delete));
        failsAndSaysWhy("BlockRemoveUserFromTimeline", () -> choose(posts.getChildAt(2).findViewById(R.id.imgOptions), R.id.menu_remove));
        failsAndSaysWhy("BlockRemoveUserFromTimeline", () -> choose(posts.getChildAt(2).findViewById(R.id.imgOptions), R.id.menu_report));
        failsAndSaysWhy("doPublishTimelineImage", () -> {
            posts.getChildAt(0).findViewById(R.id.imgAttach).performClick();
            Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
            Uri image = Uri.parse("content://media/external/images/1");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2}));
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        });
        // None of the failed actions changed the rows on screen.
        assertEquals(rows, rows(posts));
        // The failing refresh comes after the comparison, since a failed reload could leave the
        // list in another state.
        failsAndSaysWhy("LoadTimelinePosts", () -> pullToRefresh(home.findViewById(R.id.loader)));
    }
}
