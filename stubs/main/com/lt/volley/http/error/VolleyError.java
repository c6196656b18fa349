// Stands in for the HTTP library com.lt.volley.http, which no registry serves: a failed request.
package com.lt.volley.http.error;

import com.lt.volley.http.NetworkResponse;

/**
 * mNetworkResponse holds the server's error answer; it is null when no answer came (I/O error, bad body).
 */
public class VolleyError extends Exception {
    public final NetworkResponse mNetworkResponse;

    public VolleyError(NetworkResponse response) {
        super("HTTP error " + response.getStatusCode() + ": " + new String(response.getStatusMessage()));
        this.mNetworkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.mNetworkResponse = null;
    }
}
