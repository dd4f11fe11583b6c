/*
 * Signs in once with credentials taken from system properties and prints where the app ends up:
 * the login form's toast, or the reached screen's title, tab count, selected tab and list rows.
 * After signIn it waits for either a started activity or a toast. It builds the started activity
 * from the intent's class name, then waits until the list found by shown holds more than one item
 * before printing.
 */
package com.midador.onlinetcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.midador.onlinetcs.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user meets it: the stand-in server with its seed, the login form, a sign-in with
 * -Dtcs.user and -Dtcs.password (default: a seeded teacher), and prints the screen it reaches.
 */
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = signIn(System.getProperty("tcs.user", "anna"), System.getProperty("tcs.password", "anna123"));
        // Either outcome ends the wait; peek leaves the intent queued so getNextStartedActivity
        // below can still take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            System.out.println("Login form: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Robolectric does not launch a started activity by itself, so the target is built from
        // the class named in the intent and given that intent.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Waiting for more than one item keeps the printout from being taken while the list still
        // holds a single row.
        await(() -> shown(screen.getWindow().getDecorView()) != null
                && ((RecyclerView) shown(screen.getWindow().getDecorView())).getAdapter().getItemCount() > 1);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        System.out.println("Tabs: " + tabs.getTabCount() + ", showing tab " + tabs.getSelectedTabPosition());
        for (String row : rows((ViewGroup) shown(screen.getWindow().getDecorView()))) {
            System.out.println("  " + row);
        }
    }

    /** The list on screen, if any. */
    private static View shown(View view) {
        // A RecyclerView whose global visible rect is empty is skipped, so the search carries on
        // into its siblings.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        // Depth-first in child order; the instanceof check in the condition makes a plain view
        // fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View list = shown(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
