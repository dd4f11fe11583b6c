/*
 * Exercises the messaging page end to end: each test signs in through the login form, moves the
 * home pager to index 2, waits for the conversation list the server returns, and then drives chats
 * as a user would. The helpers share the home field, so mail must run before open, and a second
 * mail call signs in as another user and replaces home. Server failures are set per request name
 * in server.failing with a status code, and a test resets an entry by putting 0 or removing it.
 * Times shown to a recipient come from the server's fixed clock.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.midador.onlinetcs.activities.ChatActivity;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.MainActivity;
import com.midador.onlinetcs.network.TcsFirebaseInstanceIdService;
import com.midador.onlinetcs.network.TcsFirebaseMessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class MailJobsTest extends JobTestBase {
    /**
     * Set by mail to the home screen of the latest sign-in; open clicks rows in that screen's
     * list, so it always acts for the most recently signed-in user.
     */
    HomeActivity home;

    /**
     * Waits until the adapter has at least one item because replies arrive off the main thread,
     * then returns each row's texts joined with " | ", such as name, last message and unread
     * count.
     */
    private List<String> mail(String user, String password) {
        home = next(signIn(user, password), HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView contacts = (RecyclerView) home.findViewById(R.id.mailView);
        await(() -> contacts.getAdapter().getItemCount() > 0);
        return rows(contacts);
    }

    /**
     * Clicks the row-th child of the conversation list, counting from 0 in the order mail
     * returned, builds the chat that click started and waits until its messages have loaded.
     */
    private ChatActivity open(int row) {
        ((RecyclerView) home.findViewById(R.id.mailView)).getChildAt(row).performClick();
        ChatActivity chat = next(home, ChatActivity.class);
        await(() -> ((RecyclerView) chat.findViewById(R.id.chatView)).getAdapter().getItemCount() > 0);
        return chat;
    }

    private static List<String> messages(ChatActivity chat) {
        return rows((RecyclerView) chat.findViewById(R.id.chatView));
    }

    /**
     * Only fills the box and presses send; the reply comes later, so callers read messages again
     * or await a toast.
     */
    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.edtMsg)).setText(message);
        chat.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void myConversationsShowTheLastMessageAndUnreadCounts() {
        // A conversation with nothing unread, such as Staff Room, shows only its name, since texts
        // drops empty child texts from the joined row.
        assertEquals(List.of("CS Department | I will bring the lab schedule. | 2", "Joseph Kurian | How is Alan doing in class? | 1",
                "Fr. Thomas Mathew | Please send the attendance report. | 1", "Rahul Menon | Thank you! | 1", "Staff Room"),
                mail("anna", "anna123"));
    }

    @Test
    public void aMessageToOnePersonIsStoredAndSeenByThem() {
        mail("anna", "anna123");
        // Row 3 is the conversation with Rahul Menon, which holds three messages.
        ChatActivity chat = open(3);
        assertEquals(List.of("Rahul Menon | Can you take my hour on Monday? | 07 Dec 10:00 AM", "Anna Joseph | Yes, I can. | 07 Dec 10:05 AM",
                "Rahul Menon | Thank you! | 07 Dec 10:06 AM"), messages(chat));
        send(chat, "See you in class");
        // The sender's own copy reads Me and Just Now, while the recipient below sees her name and
        // the server clock's time.
        assertEquals("Me | See you in class | Just Now", messages(chat).get(3));

        // Signing in as rahul replaces home; his list now starts with this conversation and one
        // unread message.
        List<String> rahul = mail("rahul", "rahul123");
        assertEquals("Anna Joseph | See you in class | 1", rahul.get(0));
        assertEquals("Anna Joseph | See you in class | 10 Dec 10:30 AM", messages(open(0)).get(3));
    }

    @Test
    public void aMessageThatCannotBeSentIsToldOf() {
        mail("anna", "anna123");
        ChatActivity chat = open(3);
        // A 500 for doSendMessage makes the app show the status text as a toast.
        server.failing.put("doSendMessage", 500);
        send(chat, "See you in class");
        await(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts lets the count below show that the second send produced exactly one
        // toast.
        ShadowToast.reset();
        server.failing.put("doSendMessage", 0);
        send(chat, "See you in class");
        await(() -> ShadowToast.shownToastCount() == 1);
    }

    @Test
    public void aMessageToAGroupReachesItsMembers() {
        mail("anna", "anna123");
        ChatActivity group = open(0);
        assertEquals(2, messages(group).size());
        send(group, "Noted");
        List<String> rahul = mail("rahul", "rahul123");
        // Rahul sees the group with the new text and an unread count of 2.
        assertEquals("CS Department | Noted | 2", rahul.get(0));
        assertEquals("Anna Joseph | Noted | 10 Dec 10:30 AM", messages(open(0)).get(2));
    }

    @Test
    public void aPushedMessageAppearsInTheOpenChat() {
        mail("anna", "anna123");
        ((RecyclerView) home.findViewById(R.id.mailView)).getChildAt(3).performClick();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ChatActivity chat = controller.get();
        await(() -> messages(chat).size() == 3);
        // The push payload carries only message and time, and the row for it reads FromName as its
        // sender.
        Robolectric.setupService(TcsFirebaseMessageService.class)
                .onMessageReceived(new RemoteMessage(Map.of("message", "Are you free now?", "time", "10:31 AM")));
        await(() -> messages(chat).size() == 4);
        assertEquals("FromName | Are you free now? | 10:31 AM", messages(chat).get(3));

        // Cycling the chat through stop and restart checks it still takes pushes afterwards.
        controller.pause().stop().restart().start().resume(); // she leaves the app and comes back to the chat
        Robolectric.setupService(TcsFirebaseMessageService.class)
                .onMessageReceived(new RemoteMessage(Map.of("message", "Room 12", "time", "10:32 AM")));
        await(() -> messages(chat).size() == 5);
        assertEquals("FromName | Room 12 | 10:32 AM", messages(chat).get(4));

        Robolectric.setupService(TcsFirebaseInstanceIdService.class).onTokenRefresh();
        // A token refresh with no token present logs no token under CURRENT_FCM_TOKEN.
        assertEquals("no token", ShadowLog.getLogsForTag("CURRENT_FCM_TOKEN").get(0).msg);
    }

    @Test
    public void aFailingConversationListStopsTheLoaderAndSaysWhyEvenOnceSheHasLeft() {
        MainActivity main = signIn("anna", "anna123");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Keeps the controller so the home screen can be destroyed while a refresh is pending.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        home = controller.get();
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(2);
        List<String> rows = listed(home, R.id.mailView);
        // The loader is the list's parent layout, whose refresh listener pullToRefresh calls.
        SwipeRefreshLayout loader = (SwipeRefreshLayout) home.findViewById(R.id.mailView).getParent();

        server.failing.put("getChatGroupList", 500);
        pullToRefresh(loader);
        await(() -> !loader.isRefreshing());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // A failed refresh leaves the earlier rows in place.
        assertEquals(rows, listed(home, R.id.mailView));

        server.failing.put("getChatGroupList", 0);
        pullToRefresh(loader);
        // Home is destroyed before the reply arrives, and the wait below passes only if the loader
        // still stops.
        controller.pause().stop().destroy(); // she leaves before the refresh fails
        await(() -> !loader.isRefreshing());
    }
}
