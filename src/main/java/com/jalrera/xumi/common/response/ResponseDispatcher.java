/*
 * Moves response delivery onto the thread of a given Handler. Each call wraps the callback and its
 * result in a DeliveryRunnable, posts it, and returns at once. The Handler's Looper thread later
 * calls onResponse or onResponseError, and runnables posted to one Handler run in the order they
 * were posted.
 */
package com.jalrera.xumi.common.response;

import android.os.Handler;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;

import java.util.concurrent.Executor;

public class ResponseDispatcher {

    private Executor delivery;

    public ResponseDispatcher(final Handler handler) {
        // Wraps Handler.post as an Executor and ignores its return value, so a runnable posted
        // after the Looper has quit is dropped without any notice.
        this.delivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void onResponseError(VolleyResponseCallback callback, VolleyError error) {
        final DeliveryRunnable runnable = new DeliveryRunnable(callback, error, null, false);
        delivery.execute(runnable);
    }

    public void onResponse(VolleyResponseCallback callback, HttpResponse response) {
        final DeliveryRunnable runnable = new DeliveryRunnable(callback, null, response, true);
        delivery.execute(runnable);
    }

    private class DeliveryRunnable implements Runnable {

        private VolleyResponseCallback callback;

        private VolleyError error;

        private HttpResponse response;

        /**
         * Chooses which callback method runs; the error and the response are each null on the path
         * that does not use them.
         */
        private boolean success;

        DeliveryRunnable(VolleyResponseCallback callback, VolleyError error, HttpResponse response, boolean success) {
            this.callback = callback;
            this.error = error;
            this.response = response;
            this.success = success;
        }

        @Override
        public void run() {
            // A null callback turns the delivery into a no-op instead of a crash on the Handler
            // thread.
            if (callback != null) {
                if (success) {
                    this.callback.onResponse(this.response);
                } else {
                    this.callback.onResponseError(this.error);
                }
            }
        }
    }
}
