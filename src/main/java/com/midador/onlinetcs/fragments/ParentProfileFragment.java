/*
 * Shows the logged-in parent's profile: a photo loaded with Picasso, plus name, relation,
 * occupation, email, mobile and three address lines. The profile is requested when the view is
 * created and again on each swipe-to-refresh. Each successful response overwrites all of these
 * fields.
 */
package com.midador.onlinetcs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ParentProfileModel;
import com.midador.onlinetcs.network.Factory;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentProfileFragment extends Fragment{

    ImageView imgProfile;
    TextView txtName,txtRelation,txtOccupation,txtEmail,
             txtMobile,txtAddress1,txtAddress2, txtAddress3;
    SwipeRefreshLayout loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent_profile, container, false);
        imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
        txtName = (TextView) v.findViewById(R.id.txtName);
        txtRelation = (TextView) v.findViewById(R.id.txtRelation);
        txtOccupation = (TextView) v.findViewById(R.id.txtOccupation);
        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtMobile = (TextView) v.findViewById(R.id.txtMobile);
        txtAddress1 = (TextView) v.findViewById(R.id.txtAddress1);
        txtAddress2 = (TextView) v.findViewById(R.id.txtAddress2);
        txtAddress3 = (TextView) v.findViewById(R.id.txtAddress3);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);
        // Called only after every view, including loader, has been looked up, because loadData
        // uses them at once and again in its callback.
        loadData();
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        return v;
    }

    /**
     * Looks up the profile by the current user's ParentID, and the spinner runs until either
     * callback fires.
     */
    private void loadData(){
        loader.setRefreshing(true);
        Factory.getInstance(getContext()).
                GetParentProfile( LocalData.getCurrentUser(getContext()).ParentID)
                .enqueue(new Callback<ParentProfileModel>() {
            @Override
            public void onResponse(Call<ParentProfileModel> call, Response<ParentProfileModel> response) {

                // Stopped first, so it ends whether or not the response is successful.
                loader.setRefreshing(false);
                if (response.isSuccessful()) {
                    // Picasso fetches PhotoPath in the background and sets the image on imgProfile
                    // when it arrives, independent of the text fields below.
                    Picasso.with(getContext()).load(response.body().PhotoPath)
                            .into(imgProfile);
                    txtName.setText(response.body().ParentName);
                    txtRelation.setText(response.body().Relation);
                    txtOccupation.setText(response.body().Occupation);
                    txtEmail.setText(response.body().Email);
                    txtMobile.setText(response.body().Mobile);
                    txtAddress1.setText(response.body().Address1);
                    txtAddress2.setText(response.body().Address2);
                    txtAddress3.setText(response.body().Address3);
                } else {
                    // An HTTP error leaves the previously shown profile in place and only shows
                    // the server's message.
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ParentProfileModel> call, Throwable t) {
                loader.setRefreshing(false);
                // A network failure likewise keeps the old values and shows the exception message.
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
