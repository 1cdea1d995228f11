package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.api.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * An HTTP session with another server of the product, given by its root URL (e.g.
 * http://host:port/alrano): it logs in as a user and then sends it requests, such as a deployment
 * package to install.
 */
public class TWHttpClient
{
    private static final Logger logger = Logger.getLogger(TWHttpClient.class);

    /** Where a server takes deployment packages to install, below its root URL. */
    public static final String INSTALL_SNAPSHOT_PATH = "/installSnapshot";

    /** A page of the server's task manager; a post to it with zPost runs the request manager it names. */
    public static final String NEW_TASK_PATH = "/tm_new_task.lsw";

    /** The error code of a refused install because the snapshot is already on the server. */
    public static final String SNAPSHOT_ALREADY_PRESENT = "PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR";

    private final String url;
    private final String user;
    private final String password;
    private HttpClient httpClient;

    public TWHttpClient(String url, String user, String password)
    {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Opens an authenticated session with the server; later requests go through it. Without a
     * user or a password there is no login.
     */
    public void login() throws AlraNoException
    {
        if (user == null || password == null)
        {
            throw new AlraNoException("No user and password to log in to " + url);
        }
        httpClient = HttpUtils.getRepositoryAuthenticatedHttpClient(url, user, password);
    }

    /** The client of the session that login opened. */
    public HttpClient getHttpClient()
    {
        return httpClient;
    }

    /**
     * Creates a task for the user (sent to that user's name), whose work is the service of the context
     * (the task manager's Task.New); gives the new task's id.
     */
    public String createTask(VersioningContext context, String subject, String user, ID<POType.TWProcess> serviceId) throws AlraNoException
    {
        PostMethod post = new PostMethod(url + NEW_TASK_PATH);
        try
        {
            // The server first asks a client that has not told its time zone for it (a page), as a
            // browser tells it: its cookie, in minutes behind UTC.
            int offset = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            httpClient.getState().addCookie(new Cookie(new URL(url).getHost(), "timezoneOffset", String.valueOf(offset), "/", null, false));
        }
        catch (MalformedURLException e)
        {
            throw new AlraNoException("Not a server's address: " + url, e);
        }
        post.addParameters(new NameValuePair[] { new NameValuePair("zPost", "1"), new NameValuePair("zObject", "Task"),
            new NameValuePair("zActivity", "New"), new NameValuePair("zOk", "1"), new NameValuePair("zSubject", subject),
            new NameValuePair("zSendTo", user),
            new NameValuePair("zProcess", Reference.toExternalString(Reference.getLocalReference(serviceId))),
            new NameValuePair("zRootVersioningContext", VersioningContext.toExternalString(context)) });
        try
        {
            int status = httpClient.executeMethod(post);
            String answer = post.getResponseBodyAsString();
            Matcher task = Pattern.compile("<task id=\"([^\"]+)\"").matcher(answer == null ? "" : answer);
            if (status != HttpStatus.SC_OK || !task.find())
            {
                logger.error("Creating a task on " + url + " failed: " + status + " " + answer);
                throw new AlraNoException("Creating a task on " + url + " failed: " + status);
            }
            return task.group(1);
        }
        catch (IOException e)
        {
            throw new AlraNoException("Could not create a task on " + url, e);
        }
        finally
        {
            post.releaseConnection();
        }
    }

    /**
     * Sends the deployment package of the snapshot for the server to install. A server that
     * already has the snapshot answers 409 (conflict): the exception then has the error code
     * SNAPSHOT_ALREADY_PRESENT.
     */
    public void deploySnapshot(ID<POType.Snapshot> snapshotId, InstallationPackage installationPackage) throws AlraNoException
    {
        PostMethod post = new PostMethod(url + INSTALL_SNAPSHOT_PATH);
        post.setQueryString(new NameValuePair[] { new NameValuePair("snapshotId", ID.toExternalString(snapshotId)) });
        post.setRequestEntity(new FileRequestEntity(installationPackage.getFile(), "application/zip"));
        try
        {
            int status = httpClient.executeMethod(post);
            if (status == HttpStatus.SC_CONFLICT)
            {
                throw new AlraNoException(SNAPSHOT_ALREADY_PRESENT, new Object[] { ID.toExternalString(snapshotId), url });
            }
            if (status != HttpStatus.SC_OK)
            {
                logger.error("Installing snapshot " + snapshotId + " on " + url + " failed: " + status);
                throw new AlraNoException("Installing snapshot " + ID.toExternalString(snapshotId) + " on " + url + " failed: " + status + " "
                    + post.getResponseBodyAsString());
            }
        }
        catch (IOException e)
        {
            throw new AlraNoException("Could not send snapshot " + ID.toExternalString(snapshotId) + " to " + url, e);
        }
        finally
        {
            post.releaseConnection();
        }
    }
}
