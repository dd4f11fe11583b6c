/*
 * Drives the login form through sign-in, reopening, logout and password change, and checks where
 * each path ends. Each test calls the inherited signIn helper, then either next to assert which
 * activity the form started or await on a toast when no screen should open. A server failure is
 * injected by putting a request name and status code into server.failing before the action runs.
 * Logout is checked through the default shared preferences, where the session lives under the
 * USER_DATA key.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.MainActivity;
import com.midador.onlinetcs.activities.ParentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

public class SessionJobsTest extends JobTestBase {

    @Test
    public void logInOpensTheHomeOfTheUsersKindAndAWrongPasswordStays() {
        next(signIn("anna", "anna123"), HomeActivity.class);
        next(signIn("joseph", "joseph123"), ParentActivity.class);

        // A wrong password opens no screen: the form only shows a toast, so the test waits for
        // that toast before checking that nothing was started.
        MainActivity main = signIn("anna", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid User Name or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reopeningChecksTheSavedUsersAccess() {
        next(signIn("joseph", "joseph123"), ParentActivity.class);
        // A freshly built form, given no credentials, goes straight to the parent's home, so the
        // session saved by the sign-in above is read when the form starts.
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), ParentActivity.class);

        MainActivity main = signIn("george", "george123");
        // This account is refused access, so the form finishes itself instead of staying open;
        // waiting on isFinishing catches that before the toast is read.
        await(() -> main.isFinishing());
        assertEquals("You are not permitted to access the app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailingVersionCheckLeavesTheLoginFormStanding() {
        server.failing.put("GetAppVersion", 500);
        MainActivity main = signIn("anna", "anna123");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // Unlike a refused account, a failed version check must not finish the form, so the user
        // can try again.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutForgetsTheSession() {
        HomeActivity home = next(signIn("anna", "anna123"), HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.mnuLogout);
        MainActivity form = next(home, MainActivity.class);
        // The null default tells a removed key apart from a stored value, so this passes only if
        // logout deleted USER_DATA.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("USER_DATA", null));
        // The reopened form carries STATE 1; the default 0 makes a missing extra fail this check.
        assertEquals(1, form.getIntent().getIntExtra("STATE", 0));

        ParentActivity parent = next(signIn("joseph", "joseph123"), ParentActivity.class);
        shadowOf(parent).clickMenuItem(R.id.mnuLogout);
        next(parent, MainActivity.class);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets any queued startup work run, so the empty next-started check
        // below shows that no session survived both logouts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheNextLoginTheNewOne() {
        HomeActivity home = next(signIn("anna", "anna123"), HomeActivity.class);
        changePassword(home, "wrong", "secret");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        changePassword(home, "anna123", "secret");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // The old password no longer works, so this sign-in must end on the invalid-credentials
        // toast rather than on a screen.
        signIn("anna", "anna123");
        await(() -> "Invalid User Name or Password".equals(ShadowToast.getTextOfLatestToast()));
        next(signIn("anna", "secret"), HomeActivity.class);
    }

    /**
     * Opens the change-password dialog from the menu, fills the old password and the same new
     * value into both new-password fields, confirms, and waits for the resulting toast so the
     * caller can read it.
     */
    private static void changePassword(HomeActivity home, String oldPassword, String newPassword) {
        // Clearing earlier toasts makes the await below wait for this dialog's own answer.
        ShadowToast.reset();
        shadowOf(home).clickMenuItem(R.id.mnuChangePassword);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtOldPassword)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(newPassword);
        ((EditText) dialog.findViewById(R.id.edtNewCPassword)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
