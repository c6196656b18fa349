// Stands in for the HTTP library com.lt.volley.http, which no registry serves: base of the response entities.
package com.lt.volley.http;

import org.json.JSONException;

/**
 * A response entity that fills itself from the body text of a successful answer.
 */
public abstract class HttpBaseEntity implements HttpResponse {

    public abstract void logMessage(String message);

    public abstract void fromWebString(String body) throws JSONException;
}
