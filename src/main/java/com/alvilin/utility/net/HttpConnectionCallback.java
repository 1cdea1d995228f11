package com.alvilin.utility.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collection;

import org.apache.commons.httpclient.Cookie;

/**
 * The caller's part of NetUtils.doHttpRequest: prepares the connection before the request is
 * sent, reads the response into a result, then receives the cookies the server set.
 */
public interface HttpConnectionCallback<T> {
    void setupConnection(HttpURLConnection connection) throws IOException;

    T doWithConnection(HttpURLConnection connection) throws IOException;

    void setCookies(Collection<Cookie> cookies);
}
