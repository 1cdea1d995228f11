package com.alvilin.client.ae.library.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.DebugServerChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.RepositoryServerNodeImpl;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.ServerNodeImpl;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * Static holder for the repository server node and the node currently used for debugging.
 */
public class AlraNoLibraryModel {

    private static final Logger logger = Logger.getLogger(AlraNoLibraryModel.class);

    private static RepositoryServerNode repositoryServerNode;
    private static ServerNode debugServerNode;

    public static List<DebugServerChangeListener> listeners = CollectionsFactory.newArrayList();

    /**
     * Created lazily once, under the class lock, and reused after that.
     */
    public static synchronized RepositoryServerNode getRepositoryServerNode() {
        if (repositoryServerNode == null) {
            repositoryServerNode = RepositoryServerNodeImpl.newInstance();
        }
        return repositoryServerNode;
    }

    /**
     * Returns the current server for debugging by process and human services. Will not be null.
     *
     * @return the current server for debugging
     */
    public static synchronized ServerNode getDebugServerNode() {
        // Until a debug server is chosen, the repository node serves as the debug node, so this
        // never returns null.
        if (debugServerNode == null) {
            return debugServerNode = getRepositoryServerNode();
        }
        return debugServerNode;
    }

    /**
     * Sets the server for debugging back to the default (local repository server).
     */
    public static synchronized void setLocalDebugServerNode() {
        // Closing first releases a remote node's service locator. The repository node itself is
        // never closed.
        closeDebugServerNode();
        debugServerNode = getRepositoryServerNode();
        debugServerChanged();
    }

    /**
     * Sets the server for debugging to a specified server
     *
     * @param server                   the server to debug
     * @param requireInstalledSnapshot if true warn the user if the designated server has no installed snapshots
     */
    public static synchronized void setDebugServerNode(Server server, boolean requireInstalledSnapshot) throws ServiceLocatorException {

        // Permission gate. Without READ, every server is rejected. READ without WRITE allows only
        // Development servers. WRITE without ADMINISTRATION allows anything but Production. The
        // else-if order means the admin check is reached only when WRITE is present.
        Set<TWPermission> permissions = getRepositoryServerNode().getProjectPermissions();
        if (!permissions.contains(TWPermission.READ)) {
            showConnectionError(Messages.AlraNoLibraryModel_errorMessage_1);
            return;
        } else if (!permissions.contains(TWPermission.WRITE)) {
            // if the user has read permission on the project, but is missing write permission, make sure the debug
            // server only refers to a "development" environment
            Long serverType = server.getType();
            Long environmentType = EnvironmentType.BasicType.Development.asBigDecimal().longValue();
            if (!serverType.equals(environmentType)) {
                // get the descriptions for the non development type in order to report to users in a friendlier format
                String envTypeName = LibraryNLS.getDescription(ID.get(POType.EnvironmentType, BigDecimal.valueOf(serverType.longValue())), LocaleUtils.getCurrentUserLocale());
                // Falls back to the enum's name when no localized description exists for the type.
                if (envTypeName == null) {
                    // use the enum to determine a readable name
                    envTypeName = EnvironmentType.getType(BigDecimal.valueOf(serverType.longValue())).asString();
                }
                showConnectionError(NLS.bind(Messages.AlraNoLibraryModel_errorMessage_2, envTypeName));
                return;
            }
        } else if (!permissions.contains(TWPermission.ADMINISTRATION)) {
            // if the user has read permission on the project, but is missing admin permission, make sure the debug
            // server is not set to production
            Long serverType = server.getType();
            Long environmentType = EnvironmentType.BasicType.Production.asBigDecimal().longValue();
            if (serverType.equals(environmentType)) {
                showConnectionError(Messages.AlraNoLibraryModel_errorMessage_3);
                return;
            }
        }

        // On any rejection below, the current debug node stays unchanged.
        ServerNode serverNode = ServerNodeImpl.newInstance(server);
        List<Snapshot> snapshots = null;

        if (requireInstalledSnapshot) {
            ID<POType.Branch> libBranchId = getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
            snapshots = serverNode.getAvailableSnapshots(libBranchId);
            // A server with no installed snapshot for the library's branch is rejected after an
            // information dialog.
            if (snapshots == null || snapshots.size() == 0) {

                MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                        Messages.AlraNoLibraryModel_messageDialg_title_1, Messages.AlraNoLibraryModel_messageDialg_message);
                return;
            }
        }

        // The old node is closed only after every check has passed.
        closeDebugServerNode();

        debugServerNode = serverNode;

        if (requireInstalledSnapshot) {
            //if we have snapshots we automatically swap local library to the latest installed snapshot on new node
            Snapshot latestSnapshot = snapshots.get(snapshots.size() - 1);
            VersioningContext context = VersioningContext.forSnapshot(latestSnapshot.getId());
            getRepositoryServerNode().setLibraryVersioningContext(context);
        }

        debugServerChanged();
    }

    private static void showConnectionError(String reason) {
        MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                Messages.AlraNoLibraryModel_messageDialg_title_2, reason);
    }

    private static void closeDebugServerNode() {
        // The shared repository node is never cleaned up here. On NamingException the field stays
        // set, but callers overwrite it right after.
        if (debugServerNode != null && debugServerNode != getRepositoryServerNode()) {
            try {
                debugServerNode.getServiceLocator().cleanup();
                debugServerNode = null;
            } catch (NamingException e) {
                logger.error("NamingException: " + e, e);
            }
        }
    }

    public static void addDebugServerChangeListener(DebugServerChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeDebugServerChangeListener(DebugServerChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners receive the new node. They are called from the synchronized setters, so they run
     * while the class lock is held.
     */
    private static void debugServerChanged() {
        for (DebugServerChangeListener debugServerChangeListener : listeners) {
            debugServerChangeListener.debugServerChanged(debugServerNode);
        }
    }

}
