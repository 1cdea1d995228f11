package com.alvilin.servlet;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.utility.ContentDispositionHelper;
import com.alvilin.utility.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A servlet used to serve up managed assets of snapshots. <code>request.getPathInfo()</code> is used to determine
 * which
 * snapshot has its assets being requested. The path info has the following form:
 * <pre>
 * /[externalized snapshot id]/[asset type]/[asset name]
 * </pre>
 * where [asset name] is the URL-encoded name of the asset being retrieved. For example, the resource name for
 * web.xml for a web asset is
 * <pre>
 * /4gm0gmlpamkc3s5q/asset/WEB-INF%2Fweb%2Exml
 * </pre>
 * <p/>
 * where the 4gm0... id must be substituted with an id that resolves to a current snapshot.
 * <p><p/>
 * An asset of a toolkit used by the snapshot is requested with the path
 * <pre>
 * /[externalized snapshot id]/toolkit/[toolkit short name]/[asset type]/[asset name]
 * </pre>
 * The toolkit short name is resolved against the project dependencies of the snapshot; the matching
 * ProjectDependency supplies the toolkit snapshot the asset is read from. If no ProjectDependency matches, the
 * request is rejected for having an invalid toolkit.
 * <p>
 */
public class ManagedAssetDownloadServlet extends HttpServlet
{

    private static final Logger logger = Logger.getLogger(ManagedAssetDownloadServlet.class);
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * The lookup is fetched once when the class is loaded and is shared by every request, so the
     * registry must already hold it by then.
     */
    private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup)
        Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

    /**
     * Streams the managed asset addressed by the request path back to the client.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        if (logger.isDebugEnabled()) logger.debug("doGet() - " + request.getPathInfo());

        // A missing or malformed path fails here with a ServletException before any snapshot or
        // toolkit lookup is made.
        AssetArgs args = new AssetArgs(request.getPathInfo());
        ID<POType.Snapshot> snapshotId = ID.fromExternalString(args.externalizedSnapshotId);
        VersioningContext context = VersioningContext.forSnapshot(snapshotId);
        // For a toolkit path the context is replaced by the matching dependency's target, so the
        // asset is read from the toolkit snapshot and not from the requesting snapshot.
        if (args.isInToolkit)
        {
            ProjectDependency dep = null;
            try
            {
                // The search must run against the requesting snapshot's context, so it has to
                // happen before the context is replaced below.
                dep = lookupToolkitByShortName(context, args.tkShortName);
            }
            catch (AlraNoException e)
            {
                throw new ServletException("Unable to find toolkit", e);
            }
            if (dep == null)
            {
                throw new ServletException("Unrecognized toolkit '" + args.tkShortName + "'");
            }
            context = dep.getTarget();
        }
        ManagedAsset.AssetData data = null;
        try
        {
            data = ManagedAssetHelper.getAssetData(context, args.assetName, args.type);
        }
        catch (AlraNoException e)
        {
            logger.error("Received an exception trying to retrieve the data for a managed asset  " + args.assetName, e);
            throw new ServletException("Received an exception trying to retrieve the data for a managed asset", e);
        }
        if (data == null)
        {
            logger.error("Couldn't retrieve the requested asset: " + args.assetName + " in snapshot " +
                args.externalizedSnapshotId);
            throw new ServletException("Couldn't retrieve the requested asset: " + args.assetName);
        }
        // An empty asset is still served with a zero-length body; it is only logged.
        if (data.getLength() == 0)
        {
            logger.warn("The requested asset: " + args.assetName + " in snapshot " +
                args.externalizedSnapshotId + " is empty.");
        }

        String mimeType = data.getAsset().getMimeType();
        if (mimeType != null) response.setContentType(mimeType);
        InputStream is = data.getStream();
        response.setContentLength((int)data.getLength());
        response.setHeader("Content-Disposition",
                ContentDispositionHelper.getBrowserSpecificHeader(data.getAsset().getName(), true, request.getHeader("User-Agent"))
            );
        response.setHeader("Pragma", "private");
        // The asset may be kept only in a private cache, for 86400 seconds (24 × 3600, one day).
        response.setHeader("Cache-Control", "private, max-age=86400");

        ServletOutputStream output = response.getOutputStream();
        try
        {
            IoUtils.copy(is, output);
        }
        finally
        {
            if (data.getStream() != null)
            {
                data.getStream().close();
            }
            output.flush();
        }
    }

    /**
     * Assume a servlet path is /<externalized snapshot id>/[toolkit/<toolkit short name>/]<asset type>/<asset name>,
     * ensure that it isn't malformed, and fish out the relevant bits.
     */
    private class AssetArgs
    {

        private static final String TOOLKIT_PREFIX = "toolkit/";
        public String externalizedSnapshotId = null;
        public String assetName = null;
        public ManagedAsset.AssetType type = null;
        public boolean isInToolkit = false;
        public String tkShortName = null;

        /**
         * Example: "/abc/toolkit/TK/asset/WEB-INF%2Fweb.xml" gives snapshot id "abc", isInToolkit
         * true, tkShortName "TK", type from "asset" and assetName "WEB-INF/web.xml".
         */
        public AssetArgs(String path) throws ServletException
        {
            String subpath;
            int slashIndex;

            if (path == null)
            {
                throw new ServletException("Empty URL path");
            }
            subpath = path;
            // The leading slash is optional.
            if (path.startsWith("/"))
            {
                subpath = path.substring(1);
            }
            if (subpath.equals(""))
            {
                throw new ServletException("Empty URL path");
            }
            slashIndex = subpath.indexOf('/');
            if (slashIndex == -1)
            {
                // one element found, though at least 2 are required
                throw new ServletException("Expected at least two path elements. Only got one. Path: " + path);
            }
            externalizedSnapshotId = subpath.substring(0, slashIndex);
            // A path such as "abc/", with nothing after the first slash, still counts as one
            // element.
            if (subpath.length() - 1 <= slashIndex)
            {
                throw new ServletException("Expected at least two path elements. Only got one. Path: " + path);
            }
            subpath = subpath.substring(slashIndex + 1);
            // Ok; we've got at least two elements. Let's see what we have. It may be a simple asset path
            // /<obfkey of snapshot>/<asset type>/<asset name> or a toolkit asset path (<obfkey of snapshot>/
            // "toolkit"/<toolkit shortname>/<asset type>/<asset name>)
            if (subpath.startsWith(TOOLKIT_PREFIX))
            {
                isInToolkit = true;
                subpath = subpath.substring(TOOLKIT_PREFIX.length());
                // now we need to find the toolkit shortname
                slashIndex = subpath.indexOf('/');
                // An index of 0 means an empty short name, as in "toolkit//asset/x".
                if (slashIndex == -1 || slashIndex == 0)
                {
                    throw new ServletException("Missing toolkit Acronym in path: " + path);
                }
                tkShortName = subpath.substring(0, slashIndex);
                subpath = subpath.substring(slashIndex + 1);
            }
            slashIndex = subpath.indexOf('/');
            if (slashIndex == -1 || slashIndex == 0)
            {
                throw new ServletException("Missing asset type in path: " + path);
            }
            // A slash as the last character leaves an empty asset name.
            if (slashIndex == subpath.length() - 1)
            {
                throw new ServletException("Missing asset name in path: " + path);
            }
            type = ManagedAsset.getAssetTypeForString(subpath.substring(0, slashIndex));
            subpath = subpath.substring(slashIndex + 1);
            // Only the asset name is URL-decoded. An encoded slash (%2F) in the name therefore
            // survives the splitting above and becomes '/' only here.
            assetName = decodeString(subpath);
        }
    }

    /**
     * Returns the first dependency whose project short name equals shortName exactly, or null if
     * none matches. A dependency that points to a missing snapshot or project throws and ends the
     * search, even if a later dependency would match.
     */
    private ProjectDependency lookupToolkitByShortName(VersioningContext context, String shortName)
        throws AlraNoException
    {
        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(context);
        for (ProjectDependency dep : dependencies)
        {
            ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(dep.getTarget()).getSnapshotId();
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            if (snapshot == null)
            {
                throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() +
                    "' references invalid snapshot '" + snapshotId + "'");
            }
            Project project;
            project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
            if (project == null)
            {
                throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() +
                    "' references invalid project '" + snapshot.getProjectId() + "'");
            }
            if (project.getShortName().equals(shortName))
            {
                return dep;
            }
        }
        return null;
    }

    private static String decodeString(String string) throws ServletException
    {
        try
        {
            // URLDecoder also turns '+' into a space.
            return URLDecoder.decode(string, DEFAULT_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported by the Java platform, so this branch is not expected to
            // run.
            throw new ServletException("Unable to decode string: " + string, e);
        }
    }

}
