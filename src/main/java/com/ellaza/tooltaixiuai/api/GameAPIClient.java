/*
 * Builds a Retrofit client against Common.BASE_URL with Gson conversion. A fresh client is made on
 * every getClient call, so a changed BASE_URL takes effect on the next request; AppStart relies on
 * this.
 */
package com.ellaza.tooltaixiuai.api;

import android.os.Handler;
import android.os.Looper;

import com.ellaza.tooltaixiuai.Common;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GameAPIClient {
    public static Retrofit getClient() {
        // One handler per client, bound to the main looper. Each callback Runnable is posted to it
        // instead of run on the thread that finished the call.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Common.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks reach the views on the main thread
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
