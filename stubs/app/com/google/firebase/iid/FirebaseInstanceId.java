/*
 * Stand-in for Firebase's FirebaseInstanceId: with no push service to register with, no token is ever issued.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * This stub always gives null, unlike Firebase, which returns the token once one is issued.
     */
    public String getToken() {
        return null;
    }
}
