// Stands in for the HTTP library com.lt.volley.http, which no registry serves: the answer of a failed request.
package com.lt.volley.http;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * An error answer. A JSON body {"code":..,"error":".."} gives the status code and message; otherwise the
 * HTTP status and the body are used.
 */
public class NetworkResponse {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final int statusCode;
    private final byte[] statusMessage;
    private final byte[] data;

    public NetworkResponse(int httpStatus, byte[] data) {
        this.data = data;
        int code = httpStatus;
        byte[] message = data;
        try {
            JSONObject body = new JSONObject(new String(data, UTF8));
            code = body.optInt("code", httpStatus);
            if (body.has("error")) {
                message = body.getString("error").getBytes(UTF8);
            }
        } catch (Exception e) {
            // not a JSON error body: keep the HTTP status and the raw body
        }
        this.statusCode = code;
        this.statusMessage = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getStatusMessage() {
        return statusMessage;
    }

    public byte[] getData() {
        return data;
    }
}
