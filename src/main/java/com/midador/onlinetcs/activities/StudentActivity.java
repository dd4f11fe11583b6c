/*
 * Hosts a tabbed student screen with Profile, Attendance and Marks pages. onCreate copies the ids
 * from the launching Intent into public static fields before the fragments are built, so the pages
 * can read them from the class. StudentUserID is not set here. A ViewPager serves the three
 * fragments from a list, and a TabLayout labels each one by position from the titles array.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.fragments.PrsenceFragment;
import com.midador.onlinetcs.fragments.StudProdileFragment;
import com.midador.onlinetcs.fragments.StudentMarksFragment;

import java.util.ArrayList;

public class StudentActivity extends AppCompatActivity {
    /**
     * These are static, so the values opened most recently overwrite earlier ones for every
     * reader. An extra that is missing is stored as 0.
     */
    public static int studentID, CourseSemesterYearID, SemesterYearstudentID, StudentUserID;

    /**
     * The order must match titles, because the adapter looks up both by the same page position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    String[] titles = {"Profile", "Attendance", "Marks"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentID = getIntent().getIntExtra("STUDENT_ID", 0);
        CourseSemesterYearID = getIntent().getIntExtra("CourseSemesterYearID", 0);
        SemesterYearstudentID = getIntent().getIntExtra("SemesterYearstudentID", 0);
        setContentView(R.layout.activity_student);
        getSupportActionBar().setTitle("Student");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragments.add(new StudProdileFragment());
        fragments.add(new PrsenceFragment());
        fragments.add(new StudentMarksFragment());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets the user-visible hint on the newly selected page, so a fragment that checks
                // its visibility hint can react when its tab is shown.
                fragments.get(position).setUserVisibleHint(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page and takes each label from getPageTitle. Selecting a tab
        // moves the pager to that page.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As in the notice screen, any menu item, including the up arrow, acts as back.
        onBackPressed();
        return true;
    }
}
