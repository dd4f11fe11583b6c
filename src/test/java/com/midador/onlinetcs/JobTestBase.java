package com.midador.onlinetcs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.midador.onlinetcs.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tcsserver.TcsServer;

/** Starts the stand-in server with its seed for each test, and drives the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    TcsServer server;

    /**
     * Each test gets a new server, so failures it was told to give and messages it stored do not
     * carry into the next test.
     */
    @Before
    public void startServer() throws Exception {
        // Built on the app's own server_url string, the address the app's requests are sent to.
        server = new TcsServer(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        // the server's day is a Thursday in the second period
        server.clock = Clock.fixed(LocalDateTime.of(2026, 12, 10, 10, 30).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault());
    }

    @After
    public void stopServer() throws Exception {
        // Stopped after every test, because the next test starts another server on the same
        // server_url.
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds of real time. Each pass idles the main looper by 20 ms, then
        // sleeps 10 ms so other threads can deliver replies.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // This check comes after the idle, so a condition that is already true still costs one
            // pass.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when the condition never held before the deadline.
        fail("timed out");
    }

    /** Signs in on the login form as a logout leaves it; returns the form, whose next started activity is the one it opened. */
    static MainActivity signIn(String user, String password) {
        // setup() runs the whole create, start and resume cycle, so the form's fields exist before
        // they are filled in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("STATE", 1)).setup().get();
        ((EditText) main.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) main.findViewById(R.id.edtPassword)).setText(password);
        // The click only sends the login. The caller waits for the opened activity through next().
        main.findViewById(R.id.btnLogin).performClick();
        return main;
    }

    /** Starts the activity that from started next, once it has. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The next activity starts only once the login reply has come back on another thread.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue, so a later call sees the activity
        // started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // The activity is built from the captured intent here; nothing starts it on its own.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Picks item from the popup menu of the options view. */
    static void choose(View options, int item) {
        options.performClick();
        // The latest popup is the one the click just showed.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // findItem gives null when the menu has no such item, and the listener then gets null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Answers the latest dialog with its positive button. */
    static void confirm() {
        // Only the newest alert dialog is answered; an older one still open is left alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands the result that child finished with to the host that started it. */
    static void returnResult(Activity host, Activity child) {
        // A result exists only after the child has called finish.
        await(child::isFinishing);
        // Activities built one by one are not linked, so the result is handed over here, paired
        // with the child's intent.
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks a date in the date picker that a click on field opens. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // The month counts from 0, as in DatePicker.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the from and to dates in the date-range picker that host shows, and sets them. */
    static void pickRange(Activity host, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        // The host adds the range picker under this tag, and only once it decides to show it.
        await(() -> host.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        AlertDialog range = (AlertDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        datePickers(range.getWindow().getDecorView(), pickers);
        // Pickers are found in view-tree order: the first is the from date and the second the to
        // date. Fewer than two fails here.
        pickers.get(0).updateDate(fromYear, fromMonth, fromDay);
        pickers.get(1).updateDate(toYear, toMonth, toDay);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth first, with a parent before its children, so pickers are collected in layout order.
     */
    private static void datePickers(View view, List<DatePicker> found) {
        if (view instanceof DatePicker) {
            found.add((DatePicker) view);
        }
        // Views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            datePickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The latest toast, once the screen's loader has stopped. */
    static String loaded(Activity screen) {
        SwipeRefreshLayout loader = (SwipeRefreshLayout) screen.findViewById(R.id.loader);
        await(() -> !loader.isRefreshing());
        // This is the latest toast of the whole test. It can come from an earlier screen unless
        // ShadowToast was reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** What a pull-down on a SwipeRefreshLayout does. */
    static void pullToRefresh(View loader) {
        try {
            // mListener is a private field of SwipeRefreshLayout. Only the listener runs, so the
            // loader shows as refreshing only if the listener turns it on.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(loader)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows of a screen's list, once it has any. */
    static List<String> listed(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Waits for at least one item, so an empty list times out.
        await(() -> list.getAdapter().getItemCount() > 0);
        return rows(list);
    }

    /**
     * The row is a child index among laid-out views. It matches the adapter position only while
     * the list is not scrolled.
     */
    static void tap(Activity screen, int id, int row) {
        ((RecyclerView) screen.findViewById(id)).getChildAt(row).performClick();
    }

    /** The texts of each row a list shows, laid out tall enough to show them all. */
    static List<String> rows(ViewGroup list) {
        // A 1080 by 20000 pixel layout lets the list lay out every row, not just the ones a phone
        // screen holds. Rows beyond 20000 pixels are still left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Joins the text of every TextView, depth first, with " | " and skips empty ones. For example,
     * name, last message and count give "Rahul Menon | Thank you! | 1". Visibility is not checked,
     * so hidden text is included.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return texts.toString();
    }
}
