/*
 * Checks screens without any server set up: that login refuses empty fields, and that each
 * activity declared in the manifest inflates a layout when started. For the second check a
 * signed-in user is stored as JSON in the default shared preferences, and one set of extras goes
 * on every intent, holding login state, access rights, an hour bundle, a student id and a title,
 * so screens that read them at startup find values. An activity whose container is a ViewPager
 * must also have more than one support fragment, each with its view created.
 */
package com.midador.onlinetcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.midador.onlinetcs.activities.MainActivity;
import com.midador.onlinetcs.models.AppPermissionModel;
import com.midador.onlinetcs.models.HourModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void loginRefusesAnEmptyUserNameOrPassword() {
        // Built with no extras and empty fields, so a login click can only show the refusal toast.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter you User Name and Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyActivityOfTheManifestShowsItsLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Screens read the current user from USER_DATA at startup; commit writes it before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("USER_DATA",
                "{\"ID\":3,\"InstitutionID\":1,\"DepartmentID\":1,\"GroupID\":2,\"StaffID\":2,\"AcademicYearID\":1,"
                        + "\"UserID\":\"teacher\",\"Portaltype\":\"T\",\"Name\":\"Teacher\"}").commit();
        // Sent as ACCESS, with both timeline fields set to 1.
        AppPermissionModel access = new AppPermissionModel();
        access.AccessTimeline = 1;
        access.AccssTimelinePosting = 1;
        HourModel hour = new HourModel("Hour 1", "BSc", "Monday");
        hour.PaperName = "Physics";
        // The hour and DATE travel together in HOUR_BUNDLE for screens that open on a single hour.
        Bundle hourBundle = new Bundle();
        hourBundle.putSerializable("HOUR_MODEL", hour);
        hourBundle.putString("DATE", "2026-12-10");

        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against a manifest lookup that returns too few activities, which would let the
        // loop pass having checked little.
        assertTrue(activities.length > 25);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(context, Class.forName(info.name))
                    .putExtra("STATE", 1)
                    .putExtra("ACCESS", access)
                    .putExtra("HOUR_BUNDLE", hourBundle)
                    .putExtra("STUDENT_ID", 1)
                    .putExtra("WTitle", "Memo");
            // setup runs create, start and resume, so a screen that fails at startup throws here.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
            // Only pager screens get the fragment check, which needs an AppCompatActivity for its
            // support fragment manager.
            if (activity.findViewById(R.id.container) instanceof ViewPager) {
                List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                assertTrue(info.name, fragments.size() > 1);
                for (Fragment fragment : fragments) {
                    assertNotNull(info.name + " " + fragment, fragment.getView());
                }
            }
        }
    }
}
