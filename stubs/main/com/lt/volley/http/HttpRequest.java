// Stands in for the HTTP library com.lt.volley.http, which no registry serves: one request, sent through okhttp3.
package com.lt.volley.http;

import android.os.Handler;
import android.os.Looper;

import com.lt.volley.http.error.VolleyError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends a call, fills a new entity of the given class from the body of a successful answer, maps a failing
 * status or an I/O error to a VolleyError, and calls the listener back on the main thread, unless the request
 * has been cancelled by then.
 */
public class HttpRequest implements Callback {
    private final Class<? extends HttpBaseEntity> entityClass;
    private final HttpCallback.Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;
    private Call call;

    public HttpRequest(Class<? extends HttpBaseEntity> entityClass, HttpCallback.Listener listener) {
        this.entityClass = entityClass;
        this.listener = listener;
    }

    public HttpRequest send(Call call) {
        this.call = call;
        call.enqueue(this);
        return this;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
        if (canceled && call != null) {
            call.cancel();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(new VolleyError(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final byte[] body;
        try {
            body = response.body().bytes();
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            deliverError(new VolleyError(new NetworkResponse(response.code(), body)));
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                HttpBaseEntity entity;
                try {
                    entity = entityClass.newInstance();
                    entity.fromWebString(new String(body, "UTF-8"));
                } catch (Exception e) {
                    listener.onError(new VolleyError(e));
                    return;
                }
                listener.onSuccess(entity);
            }
        });
    }

    protected void deliverError(final VolleyError error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Runs the action on the main thread if the request is still wanted then. */
    protected void post(final Runnable action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    action.run();
                }
            }
        });
    }
}
