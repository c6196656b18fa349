// Stands in for the HTTP library com.lt.volley.http, which no registry serves: the result callback.
package com.lt.volley.http;

import com.lt.volley.http.error.VolleyError;

public class HttpCallback {

    /**
     * Called once on the main thread, never after the request was cancelled.
     */
    public interface Listener {
        void onSuccess(HttpResponse response);

        void onError(VolleyError error);
    }
}
