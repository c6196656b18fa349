package com.jalrera.xumi.api.service;

import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.NullResponse;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.HttpRequest;

/**
 * Server calls about an enquiry (check) that the user runs from the chat.
 */
public class CheckService {
    private static CheckService instance;

    public static synchronized CheckService get() {
        if (instance == null) {
            instance = new CheckService();
        }
        return instance;
    }

    /** Ends the enquiry on the user's side; reason may be null. */
    public HttpRequest closeCheckByUser(String checkId, Object reason, HttpCallback.Listener listener) {
        return HttpApiImpl.get().server("POST", "/checks/" + checkId + "/close", NullResponse.class, listener,
                "reason", reason);
    }
}
