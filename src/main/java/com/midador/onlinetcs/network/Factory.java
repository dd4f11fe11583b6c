/*
 * Lazily builds a single Retrofit client for OnlineTCSAPI, using the server_url string resource as
 * the base URL and Gson to convert bodies.
 */
package com.midador.onlinetcs.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.midador.onlinetcs.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Factory {
    private static OnlineTCSAPI onlineTCSAPI;

    public static OnlineTCSAPI getInstance(Context context) {
        // Only the first caller's context is used to read the URL. Later calls return the cached
        // instance.
        if (onlineTCSAPI == null) {
            onlineTCSAPI = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(OnlineTCSAPI.class);
        }
        return onlineTCSAPI;
    }
}
