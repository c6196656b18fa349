// Stands in for the HTTP library com.lt.volley.http, which no registry serves: the retry policy base.
package com.lt.volley.http;

/**
 * timeoutMs: timeout in milliseconds, maxRetries: how many times a request is retried.
 */
public class RetryPolicy {
    protected int timeoutMs = 10000;
    protected int maxRetries = 0;
}
