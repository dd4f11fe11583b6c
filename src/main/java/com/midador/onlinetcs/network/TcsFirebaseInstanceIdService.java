package com.midador.onlinetcs.network;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TcsFirebaseInstanceIdService extends FirebaseInstanceIdService {
    /**
     * Only logs that a refresh happened. Nothing here passes the new token to updateFCMTocken.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String currentToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not written to the log.
        Log.d("CURRENT_FCM_TOKEN", currentToken == null ? "no token" : "token refreshed");
    }
}
