/*
 * Serves a snapshot's deployment package for a named server as a zip attachment. doGet reads four
 * request parameters, resolves the snapshot through getSnapshotId and the server by name, then
 * asks a repository services delegate for the package. Any lookup failure or a null package ends
 * the request with a ServletException before anything is written to the body. Otherwise the
 * download headers are set and the package stream is copied to the response, then closed.
 */
package com.alvilin.servlet;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * It receives 4 parameters:
 * <br> <code>processapp</code>: the name of the desired process app
 * <br> <code>branch</code>: the name of the branch containing the snapshot
 * <br> <code>snapshot</code>: the name of the snapshot that should be deployed into the server
 * <br> <code>server</code>: the name of the server where the deployment should take place.
 *
 * It will retrieve the deployment package of the selected snapshot and send the data to the
 * client.
 *
 */
public class DeploymentPackageDownloadServlet extends HttpServlet {
    private static final Logger logger = Logger.getLogger(DeploymentPackageDownloadServlet.class);

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse response) throws ServletException, IOException {
        String projectShortName = req.getParameter("processapp");
        String branchName = req.getParameter("branch");
        String snapshotName = req.getParameter("snapshot");
        String serverName = req.getParameter("server");

        // Both IDs are resolved in separate try blocks so the ServletException message names
        // whichever of snapshot or server could not be found.
        ID<POType.Snapshot> snapshotId;
        ID<POType.Server> serverId;
        try {
            snapshotId = getSnapshotId(projectShortName, branchName, snapshotName);
        }
        catch (AlraNoException e1) {
            // Also covers a missing branch, since getSnapshotId reports both a missing branch and
            // a missing snapshot as AlraNoException.
            throw new ServletException("Can't find snapshot " + snapshotName, e1);
        }
        DeploymentPackageData data = null;
        try {
            Server server = ServerFactory.getInstance().findByName(serverName, false);
            serverId = server.getId();
        }
        catch (AlraNoException e1) {
            e1.printStackTrace();
            throw new ServletException("Can't find server " + serverName, e1);
        }
        try {
            // A new delegate is obtained for each request; its result may be null, which is
            // handled below instead of as an exception.
            data = RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .retrieveDeploymentPackage(snapshotId, serverId);
        }
        catch (AlraNoException e) {
            logger.error("error in trying to retrieve the deployment package for snapshot " + snapshotId + " at server " +
                         serverId +
                         ".\n" +
                         "Details: " +
                         e.getMessage(),
                         e);
            throw new ServletException("error in trying to retrieve the deployment package for snapshot " + snapshotId +
                                       " at server " +
                                       serverId +
                                       ".\n" +
                                       "Details: " +
                                       e.getMessage());
        }
        // A null package means the snapshot has no deployment on that server, and the request
        // fails with a message saying so.
        if (data == null) {
            logger.error("couldn't retrieve the deployment package for snapshot " + snapshotId + " at server " +
                         serverId +
                         "\n" +
                         " . Snapshot " +
                         snapshotId +
                         " isn't deployed on server " +
                         serverId);
            throw new ServletException("couldn't retrieve the deployment package for snapshot " + snapshotId +
                                       " at server " +
                                       serverId +
                                       "\n" +
                                       " . Snapshot " +
                                       snapshotId +
                                       " isn't deployed on server " +
                                       serverId);
        }
        ServletOutputStream output = response.getOutputStream();

        response.setContentType("application/zip");
        // The length comes from the package metadata, not from counting the bytes streamed below,
        // so the two must agree for the client to receive the whole file.
        response.setContentLength((int)data.getLength());

        // Fallback name kept when generateFileName throws; that failure is only logged so the
        // download still goes ahead.
        String fileName = "deployment.zip";
        try {
            fileName = data.generateFileName();
        }
        catch (AlraNoException e) {
            logger.error("couldn't generate a proper file name for the response : " + e, e);
        }

        // An attachment disposition makes browsers save the zip under fileName instead of
        // displaying it, and the private cache headers keep shared caches from storing the
        // package.
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        response.setHeader("Pragma", "private");
        response.setHeader("Cache-Control", "private, must-revalidate");  // to override cache control

        // write the file to the output
        try {
            int length = 0;
            final byte[] buff = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1; getData() is checked on each pass,
            // so a package without a stream writes an empty body.
            while (data.getData() != null && (length = data.getData().read(buff)) != -1) {
                output.write(buff, 0, length);
            }
        } finally {
            // Runs even when writing fails, so the package stream is closed and buffered output is
            // flushed in every case.
            if (data.getData() != null) {
                data.getData().close();
            }
            output.flush();
        }
    }

    /**
     * Resolves a snapshot ID from the process app short name, an optional branch and the snapshot
     * name. Example: branch "Main" gives a project lookup, then the branch within that project,
     * then the snapshot within that branch; a null or "" branch searches for the snapshot by name
     * across the whole process app.
     */
    private ID<POType.Snapshot> getSnapshotId(String processAppShortName, String branchName, String snapshotName) throws
                                                                                                          AlraNoException {
        Snapshot snapshot = null;
        if (branchName != null && !"".equals(branchName)) {
            Project processApp = ProjectFactory.getInstance().findByShortName(processAppShortName);
            Branch branch = BranchFactory.getInstance().findByBranchNameProjectId(processApp.getId(), branchName);
            // A missing branch gets its own message; both this case and a missing snapshot reach
            // doGet as AlraNoException.
            if(branch == null) {
                throw new AlraNoException("Can't find branch with name "+branchName+" in process app "+processAppShortName);
            }
            snapshot = SnapshotFactory.getInstance().findByNameInBranch(snapshotName,branch.getId());
        }
        else {
            snapshot = SnapshotFactory.getInstance().findByNameInProject(processAppShortName, snapshotName);
        }
        if(snapshot == null) {
            throw new AlraNoException("Can't find snapshot " +snapshotName+ " inside process app "+processAppShortName);
        }
        return snapshot.getId();
    }
}
