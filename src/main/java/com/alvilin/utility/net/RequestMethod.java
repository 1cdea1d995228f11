package com.alvilin.utility.net;

/**
 * HTTP request methods; the name is the method sent.
 */
public enum RequestMethod {
    GET,
    POST
}
