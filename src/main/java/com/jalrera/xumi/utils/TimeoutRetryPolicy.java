package com.jalrera.xumi.utils;

/**
 * Writes fixed values into the inherited fields after the superclass constructor has run, so these
 * override its own.
 */
public class TimeoutRetryPolicy extends com.lt.volley.http.a.d {
    public TimeoutRetryPolicy(){
        b = 5000;
        c = 1;
    }

}
