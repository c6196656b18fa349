/*
 * Retry policy that sets a 5000 ms timeout and one retry through fields inherited from the
 * library's RetryPolicy.
 */
package com.jalrera.xumi.utils;

public class TimeoutRetryPolicy extends com.lt.volley.http.RetryPolicy {
    public TimeoutRetryPolicy(){
        timeoutMs = 5000;
        maxRetries = 1;
    }

}
