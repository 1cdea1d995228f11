package com.alvilin.servlet;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.repositoryservices.DeploymentPackageClientAPI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Takes the deployment package that another server's deploy posts (TWHttpClient.deploySnapshot:
 * the zip as the body, parameter <code>snapshotId</code>) and installs it on this server as the
 * install tool does: its package imported, the imported snapshot installed. A snapshot that is
 * already installed here is answered with 409 (conflict) and left as it is.
 */
public class InstallSnapshotServlet extends HttpServlet
{
    private static final Logger logger = Logger.getLogger(InstallSnapshotServlet.class);

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String snapshotId = request.getParameter("snapshotId");
        File file = File.createTempFile("installation", ".zip");
        try
        {
            Snapshot present = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(snapshotId)));
            if (present != null && present.getIsInstalled())
            {
                response.sendError(HttpServletResponse.SC_CONFLICT, "Snapshot " + snapshotId + " is already installed");
                return;
            }
            Files.copy(request.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            VersioningContext context = DeploymentPackageClientAPI.installPackage(file, "INSTALLED");
            logger.info("Installed snapshot " + snapshotId + " as " + context);
        }
        catch (Exception e)
        {
            logger.error("Installing snapshot " + snapshotId + " failed", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
        }
        finally
        {
            file.delete();
        }
    }
}
