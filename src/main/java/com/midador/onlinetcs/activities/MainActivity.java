/*
 * Login screen and entry point that routes a signed-in user to a home screen. If a user is already
 * stored and the STATE extra is 0 or absent, onCreate starts versionCheck straight away. Otherwise
 * the user logs in: the reply's user data is saved as JSON in the default shared preferences under
 * USER_DATA, and versionCheck runs for that user. versionCheck asks the server for the app version
 * and access rights, then either closes the app or opens ParentActivity or HomeActivity and
 * finishes this screen.
 */
package com.midador.onlinetcs.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.AppPermissionModel;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity {
    EditText edtUserName, edtPassword;
    Button btnLogin;
    SharedPreferences settings;
    ProgressBar progressBar;

    /**
     * Shows a blocking progress dialog and fetches the AppPermissionModel for the user. An
     * unsuccessful HTTP reply only shows a toast and leaves the login screen open. A server
     * APP_VERSION different from Constants.APP_VERSION, or an AccessID of 0, shows a message and
     * finishes the activity. Otherwise it routes by portalType and finishes, so Back does not
     * return to the login.
     */
    private void versionCheck(int UserID, String ApiKey,String portalType) {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("Checking");
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        Factory.getInstance(MainActivity.this).getAppVersion(UserID,ApiKey)
                .enqueue(new Callback<AppPermissionModel>() {
                    @Override
                    public void onResponse(Call<AppPermissionModel> call, Response<AppPermissionModel> response) {
                        // The dialog is dismissed first, so it closes whichever branch follows.
                        progressDialog.dismiss();
                        if(!response.isSuccessful()){
                            Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }else if(response.body().APP_VERSION!=Constants.APP_VERSION){
                            Toast.makeText(MainActivity.this, "This version of software is outdated", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            AppPermissionModel appPermissionModel = response.body();
                            if (appPermissionModel.AccessID == 0){
                                Toast.makeText(MainActivity.this, "You are not permitted to access the app", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Intent i;
                            // Routing by portal type: "P" opens ParentActivity; null or any other
                            // value opens HomeActivity.
                            if(portalType !=null){
                                if(portalType.equals("P")){
                                    i = new Intent(MainActivity.this, ParentActivity.class);

                                }else{
                                    i = new Intent(MainActivity.this, HomeActivity.class);
                                }
                            }else{
                                i = new Intent(MainActivity.this, HomeActivity.class);
                            }

                                // The full permission model is forwarded under ACCESS, so the next
                                // screen receives the access rights fetched here.
                                i.putExtra("ACCESS",appPermissionModel);
                                startActivity(i);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppPermissionModel> call, Throwable t) {
                        Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        // On a network failure the dialog closes and the user stays on the login
                        // screen and can try again.
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModel userModel = LocalData.getCurrentUser(this);
        // Automatic sign-in happens only when a user is already stored and the STATE extra is 0,
        // which is also the default when the extra is missing. The layout below is still inflated,
        // so the login form sits behind the progress dialog while the check runs.
        if (userModel!=null&&getIntent().getIntExtra("STATE",0)==0) {
            versionCheck(userModel.ID,userModel.ApiKey,userModel.Portaltype);

        }

        setContentView(R.layout.activity_main);
        edtUserName = (EditText)findViewById(R.id.edtUserName);
        edtPassword = (EditText)findViewById(R.id.edtPassword);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        btnLogin = (Button)findViewById(R.id.btnLogin);
        // Default shared preferences; the login handler writes the signed-in user's JSON here
        // under USER_DATA.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before any request is made; whitespace-only input
                // passes this check.
                if(edtUserName.getText().toString().equals("")||edtPassword.getText().toString().equals("")){
                    Toast.makeText(MainActivity.this, "Please enter you User Name and Password", Toast.LENGTH_SHORT).show();
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    Factory.getInstance(MainActivity.this).doLogin(edtUserName.getText().toString(),edtPassword.getText().toString(),"sdfsdf")
                            .enqueue(new Callback<RemoteResponse>() {
                                @Override
                                public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                    if(response.isSuccessful()){
                                        if(response.body().code == Constants.OPERATION_SUCESS){
                                            Gson gson = new Gson();
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Only responseData is stored, serialised with Gson,
                                            // so a later LocalData.getCurrentUser can rebuild the
                                            // user.
                                            editor.putString("USER_DATA",gson.toJson(response.body().responseData));
                                            editor.apply();
                                            // The user is read back after the save, and its ID,
                                            // ApiKey and Portaltype drive the version check
                                            // exactly as an automatic sign-in would.
                                            UserModel userModel = LocalData.getCurrentUser(MainActivity.this);
                                            versionCheck(userModel.ID,userModel.ApiKey,userModel.Portaltype);

                                            // The progress bar is hidden on every outcome, while
                                            // versionCheck shows its own dialog for the next step.
                                            progressBar.setVisibility(View.INVISIBLE);
                                        }else{
                                            progressBar.setVisibility(View.INVISIBLE);
                                            Toast.makeText(MainActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        progressBar.setVisibility(View.INVISIBLE);
                                        Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }
}
