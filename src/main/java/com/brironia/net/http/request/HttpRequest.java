/*
 * Runs a blocking HttpUtil.get on AsyncTask's shared thread pool and posts the outcome back to the
 * main looper, where the listener gets onSuccess with the body or onFailure. An exception and a
 * non-200 answer both end as a null body, and so as onFailure.
 */
package com.brironia.net.http.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.brironia.net.http.callback.WeatherFetchListener;
import com.brironia.util.HttpUtil;

/**
 * An asynchronous GET: the body, or the failure, is handed to the listener on the main thread.
 */
public class HttpRequest {
    private final WeatherFetchListener listener;

    public HttpRequest(Context context, WeatherFetchListener listener) {
        this.listener = listener;
    }

    public void execute(final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = HttpUtil.get(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is copied into a final local so that the posted Runnable can capture
                // it.
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }
}
