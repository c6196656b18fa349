// Stands in for the HTTP library com.lt.volley.http, which no registry serves: the parsed result of a request.
package com.lt.volley.http;

/**
 * A parsed server answer; callers cast it to the entity class they asked for.
 */
public interface HttpResponse {
}
