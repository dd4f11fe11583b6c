/*
 * Shows the signed-in staff member's profile details and photo, fetched from the server by
 * StaffID. onCreate binds six text views, an image view and the refresh layout, then calls
 * loadProfile, which pull-to-refresh calls again. On success the callback copies the fields of the
 * returned ProfileModel into the views and, when a photo URL is present, loads it with Picasso; on
 * an error status or a failed call it only shows a toast.
 */
package com.midador.onlinetcs.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ProfileModel;
import com.midador.onlinetcs.network.Factory;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    ImageView profile_image;
    /**
     * The six text views are filled together in one pass of the success callback, and stay as they
     * were when a load does not succeed.
     */
    TextView txtStaffName, txtDisplayName, txtGradeName, txtPhone, txtEmail, txtJoinDt;
    SwipeRefreshLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profile_image = (ImageView) findViewById(R.id.profile_image);
        txtStaffName = (TextView) findViewById(R.id.txtStaffName);
        txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
        txtGradeName = (TextView) findViewById(R.id.txtGradeName);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtJoinDt = (TextView) findViewById(R.id.txtJoinDt);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile();
            }
        });
        loadProfile();
    }

    public void loadProfile() {
        loader.setRefreshing(true);
        Factory.getInstance(this).getTeacherInfo(LocalData.getCurrentUser(this).StaffID)
                .enqueue(new Callback<ProfileModel>() {
                    @Override
                    public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                        // The spinner is cleared before anything else, so it stops even on an
                        // error status, where nothing is filled.
                        loader.setRefreshing(false);
                        // The body is read ahead of the status check but used only inside the
                        // success branch.
                        ProfileModel profileModel = response.body();
                        if (response.isSuccessful()) {
                            txtStaffName.setText(profileModel.StaffName);
                            // The display name and short name are combined, so "Asst. Professor"
                            // and "RM" show as "Asst. Professor (RM)".
                            txtDisplayName.setText(profileModel.DisplayName + " (" + profileModel.ShortName + ")");
                            txtGradeName.setText(profileModel.GradeName);
                            txtPhone.setText(profileModel.Phone);
                            txtEmail.setText(profileModel.Email);
                            txtJoinDt.setText(profileModel.JoiningDt);
                            // With no photo URL the image view keeps its layout default; otherwise
                            // fit waits until the view is measured and scales the image to its
                            // bounds, and centerCrop fills them by cropping what overflows.
                            if (profileModel.StaffPhoto != null)
                                Picasso.with(ProfileActivity.this)
                                        .load(profileModel.StaffPhoto)
                                        .centerCrop()
                                        .fit()
                                        .into(profile_image);
                        } else
                            Toast.makeText(ProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ProfileModel> call, Throwable t) {
                        // A failed call stops the spinner and leaves every field as it was, empty
                        // on the first load.
                        loader.setRefreshing(false);
                        Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the Up arrow included, acts as back and is reported as handled.
        onBackPressed();
        return true;
    }
}
