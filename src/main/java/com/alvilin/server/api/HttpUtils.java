package com.alvilin.server.api;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * Utilities for HTTP access to the Repository.
 */
public class HttpUtils {
    private static final Logger logger = Logger.getLogger(HttpUtils.class);
    public static final String HTTP_CLIENT_USER_AGENT = "lombardi-httpclient";

    /**
     * Gets an HttpClient authenticated with the Repository using the default user and password.
     * This method can be used to access URLs provided by the Repository.
     *
     * @return an authenticated HttpClient
     * @throws com.alvilin.core.AlraNoException
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient() throws AlraNoException {
        // A null encoding means no Content-Type header is added to the login post.
        return getRepositoryAuthenticatedHttpClient(null);
    }

    /**
     * Gets an HttpClient authenticated with the Repository using the default user,
     * password and character encoding.  This method can be used to access URLs provided
     * by the Repository.
     *
     * @param characterEncoding a String indicating the character encoding to be used
     * @return an authenticated HttpClient
     * @throws com.alvilin.core.AlraNoException
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient( String characterEncoding ) throws AlraNoException {
        // Connects to the authoring environment's repository prefix with the ServiceLocator
        // default credentials.
        return getRepositoryAuthenticatedHttpClient(TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix(),
                ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), characterEncoding);
    }

    /**
     * Gets an HttpClient authenticated with the Repository specified using the specified user
     * and password.  This method can be used to access URLs provided
     * by the Repository.
     *
     * @param rootRepositoryUrl the root of the Repository URL
     * @param user the username to be used
     * @param password the password to be used
     * @return an authenticated HttpClient
     * @throws com.alvilin.core.AlraNoException
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient( String rootRepositoryUrl, String user, String password ) throws AlraNoException {
        return getRepositoryAuthenticatedHttpClient(rootRepositoryUrl, user, password, null);
    }

    /**
     * Gets an HttpClient authenticated with the Repository specified using the specified user,
     * password and character encoding.  This method can be used to access URLs provided
     * by the Repository.
     *
     * @param rootRepositoryUrl the root of the Repository URL
     * @param user the username to be used
     * @param password the password to be used
     * @param characterEncoding a String indicating the character encoding to be used
     * @return an authenticated HttpClient
     * @throws AlraNoException
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient( String rootRepositoryUrl, String user, String password, String characterEncoding ) throws AlraNoException {
        // true closes the connection after each release. Only the session cookies kept in the
        // client link the login requests to later ones.
        SimpleHttpConnectionManager smp = new SimpleHttpConnectionManager(true);
        // 10000 ms is a 10 second connect timeout. No read timeout is set here.
        smp.getParams().setConnectionTimeout(10000);
        HttpClient client =  new HttpClient(smp);
        client.getParams().setParameter("http.useragent", HTTP_CLIENT_USER_AGENT);

        // The login page is fetched first so the server opens a session. The j_security_check form
        // post that follows is tied to that session.
        GetMethod authget = new GetMethod(rootRepositoryUrl + "/login.jsp");
        try {
            client.executeMethod(authget);
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
        finally {
            // The single connection of SimpleHttpConnectionManager must be released before the
            // next request can use it.
            authget.releaseConnection();
        }

        PostMethod authpost = new PostMethod(rootRepositoryUrl + "/j_security_check");

        // The charset is declared only when given, so the server decodes non-ASCII credentials
        // with it.
        if ( characterEncoding != null ) {
            authpost.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + characterEncoding);
        }

        authpost.addParameter("j_username", user);
        authpost.addParameter("j_password", password);
        // Turning off Expect: 100-continue sends the form body in one request.
        authpost.setUseExpectHeader(false);

        try {
            client.executeMethod(authpost);
            // A refused login is sent back to the login page (its error form).
            Header location = authpost.getResponseHeader("Location");
            if (location != null && location.getValue().contains("/login.jsp")) {
                throw new AlraNoException("Login of " + user + " to " + rootRepositoryUrl + " refused");
            }
        } catch(Exception e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            authpost.releaseConnection();
        }
        // The returned client carries the authenticated session cookies. Later repository URLs
        // must be fetched with this same instance.
        return client;
    }
}
