/*
 * Relays push messages that carry a data payload to listeners inside this app. It copies the
 * message and time values into an intent with action com.midador.onlinetcs_FCMMesage and sends it
 * through LocalBroadcastManager, which delivers only within this app.
 */
package com.midador.onlinetcs.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TcsFirebaseMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

       // Messages with an empty data map are ignored; a missing key simply becomes a null extra.
       if (remoteMessage.getData().size() > 0) {
            String strMessage = remoteMessage.getData().get("message");
            String strChatMessageTime = remoteMessage.getData().get("time");

            Intent mFirebaseMessageReceiver = new Intent("com.midador.onlinetcs_FCMMesage");
            mFirebaseMessageReceiver.putExtra("message",strMessage );
            mFirebaseMessageReceiver.putExtra("time",strChatMessageTime );

            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(TcsFirebaseMessageService.this);
            lbm.sendBroadcast(mFirebaseMessageReceiver);

        }

    }
}
