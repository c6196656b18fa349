// Stands in for the HTTP library com.lt.volley.http, which no registry serves: the retry policy base.
package com.lt.volley.http.a;

/**
 * b: timeout in milliseconds, c: how many times a request is retried.
 */
public class d {
    protected int b = 10000;
    protected int c = 0;
}
