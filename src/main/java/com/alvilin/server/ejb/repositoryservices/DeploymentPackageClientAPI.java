/*
 * Installs and fetches process-app deployment packages for the installer tools.
 * importProcessAppPackage points the naming provider at the target server and sets the
 * ServiceLocator default credentials, then calls installPackage. installPackage unpacks
 * package.twx from the zip into a temporary file, imports it through RepositoryServices and runs
 * installation and migration with the strategy label. retrievePackage downloads a package over
 * HTTP with credentials sent up front and writes it to the given file name. Every stream copy goes
 * through copy, which closes both streams.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.naming.Context;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

/**
 * The calls of the process-app installer tools. A deployment package (the zip that deploying a
 * snapshot to an offline server keeps: package.twx and migration.properties) is installed into a
 * process server through its RepositoryServices bean, reached over the naming service at host and
 * port; and it is fetched from the process center's DeploymentPackageDownloadServlet at host and
 * (HTTP) port.
 */
public class DeploymentPackageClientAPI
{
    private static final Logger logger = Logger.getLogger(DeploymentPackageClientAPI.class);

    /** Where the launcher serves DeploymentPackageDownloadServlet. */
    public static final String DOWNLOAD_PATH = "/alrano/deploymentPackage";

    private static final String PACKAGE_ENTRY = "package.twx";

    public static void importProcessAppPackage(File file, String host, String port, String userName, String password, String strategyLabel)
        throws Exception
    {
        // Sets a JVM-wide system property, so later naming lookups in this JVM go to that host and
        // port, for example corbaloc:iiop:1.2@srv:2809/NameService.
        System.setProperty(Context.PROVIDER_URL, "corbaloc:iiop:1.2@" + host + ":" + port + "/NameService");
        ServiceLocator.setDefaultUser(userName);
        ServiceLocator.setDefaultPassword(password);
        // Called after the user and password are set, so they are in place when the default
        // locator is first obtained.
        ServiceLocator.getDefaultInstance();
        installPackage(file, strategyLabel);
    }

    /**
     * Installs the deployment package through the RepositoryServices delegate of this JVM (the
     * server's own core inside a server): imports its package.twx, then brings the imported
     * snapshot to the state of the label. Gives the imported snapshot's context.
     */
    public static VersioningContext installPackage(File file, String strategyLabel) throws Exception
    {
        // The temporary file is deleted by the outer finally whether the import succeeds or fails.
        File exportFile = File.createTempFile("package", ".twx");
        try
        {
            // The zip is closed in the finally even when package.twx is missing.
            ZipFile zip = new ZipFile(file);
            try
            {
                ZipEntry entry = zip.getEntry(PACKAGE_ENTRY);
                if (entry == null)
                {
                    throw new AlraNoException("No " + PACKAGE_ENTRY + " in the deployment package " + file);
                }
                copy(zip.getInputStream(entry), new FileOutputStream(exportFile));
            }
            finally
            {
                zip.close();
            }
            ExportImportPackage archive = new ExportImportPackage(exportFile);
            RepositoryServicesDelegate repository = RepositoryServicesDelegateFactory.getInstance().newInstance();
            // The returned context names the imported snapshot, whose id the installation step
            // uses.
            VersioningContext context = repository.importPackage(archive, false);
            logger.info("Imported " + file + " as " + context);
            // No migration instructions are passed, and the label must be the exact name of an
            // InstallationStatus constant, because valueOf throws for any other text and for null.
            repository.performInstallationAndMigration(context.getSnapshotId(), Collections.<MigrationInstruction>emptyList(), archive,
                InstallationStatus.valueOf(strategyLabel));
            return context;
        }
        finally
        {
            exportFile.delete();
        }
    }

    public static void retrievePackage(String serverName, String processAppName, String snapshotName, String branchName, String fileName,
        String host, String port, String userName, String password) throws Exception
    {
        HttpClient client = new HttpClient();
        // Preemptive authentication sends the credentials with the first request instead of
        // waiting for a challenge; AuthScope.ANY offers them to any host.
        client.getParams().setAuthenticationPreemptive(true);
        client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
        GetMethod get = new GetMethod("http://" + host + ":" + port + DOWNLOAD_PATH);
        // The four values go into the query string as processapp, branch, snapshot and server.
        get.setQueryString(new NameValuePair[] { new NameValuePair("processapp", processAppName), new NameValuePair("branch", branchName),
            new NameValuePair("snapshot", snapshotName), new NameValuePair("server", serverName) });
        try
        {
            int status = client.executeMethod(get);
            // Only status 200 counts as success; for any other status the response body goes into
            // the message.
            if (status != 200)
            {
                throw new AlraNoException("Retrieving the deployment package of " + processAppName + " " + snapshotName + " for " + serverName +
                    " failed: " + status + " " + get.getResponseBodyAsString());
            }
            // The target file is created or overwritten, and copy closes both streams.
            copy(get.getResponseBodyAsStream(), new FileOutputStream(fileName));
        }
        finally
        {
            // Released in finally so the connection is given back on failure too.
            get.releaseConnection();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception
    {
        try
        {
            // Reads 8192-byte blocks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;)
            {
                out.write(buffer, 0, n);
            }
        }
        finally
        {
            // Both streams are closed even when a read or write fails.
            out.close();
            in.close();
        }
    }
}
