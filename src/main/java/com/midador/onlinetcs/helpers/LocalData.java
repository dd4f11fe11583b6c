/*
 * Reads and clears the signed-in user, which is stored as a JSON string under one key in the
 * default shared preferences.
 */
package com.midador.onlinetcs.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.midador.onlinetcs.models.UserModel;

public class LocalData {
    private static final String USER_DATA = "USER_DATA";

    public static UserModel getCurrentUser(Context context) {
        String userData = PreferenceManager.getDefaultSharedPreferences(context).getString(USER_DATA, null);
        // A missing key gives null rather than a parsed model, so callers must handle the case
        // where no user is stored.
        return userData == null ? null : new Gson().fromJson(userData, UserModel.class);
    }

    public static void clearData(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(USER_DATA).apply();
    }
}
