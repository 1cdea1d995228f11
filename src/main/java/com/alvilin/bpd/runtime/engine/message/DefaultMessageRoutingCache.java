/*
 * Caches, for each process app short name and snapshot name, one route per UCA found in that
 * versioning context, and answers the four visit queries by scanning that list in order. The cache
 * key joins the short name and the snapshot name with a newline; a null snapshot name becomes the
 * empty string, which loadCacheData reads as the process app's default context. loadCacheData
 * splits the key back apart and builds the routes. Each visit stops at the first matching route
 * for which the visitor returns true.
 */
package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.core.cache.ServerCoreCache;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The routes of each process app's messages, by short name and snapshot name (empty for the
 * snapshot the process app's messages go to by default): the UCAs that context holds. It is reset
 * whenever the default snapshot or workspace of a process app changes.
 */
public class DefaultMessageRoutingCache extends ServerCoreCache<String, List<DefaultMessageRoutingCache.Route>>
    implements MessageRoutingCache {

    private static final String CACHE_NAME = "DefaultMessageRoutingCache";
    private static final String CACHE_DESCRIPTION = "messageRoutingCache_desc";
    /**
     * loadCacheData splits the key at the first newline, so only the snapshot part may itself
     * contain one.
     */
    private static final String KEY_SEPARATOR = "\n";

    public DefaultMessageRoutingCache() {
        super(CACHE_NAME, CACHE_DESCRIPTION);
        // When loadCacheData returns null for an unknown process app or snapshot, the visit loops
        // get this empty list and call no visitor.
        setNullObject(Collections.<Route>emptyList());
    }

    /**
     * eventName must not be null, since equals is called on it; a route whose UCA has no event
     * name never matches. The match is exact and case-sensitive.
     */
    public void visitByEventName(String processAppShortName, String eventName, String snapshotName, Visitor visitor) throws AlraNoException {
        for (Route route : getRoutes(processAppShortName, snapshotName)) {
            if (eventName.equals(route.eventName) && visitor.visit(route.rootContext, route.ucaRef)) {
                return;
            }
        }
    }

    public void visitByUCAName(String processAppShortName, String ucaName, String snapshotName, Visitor visitor) throws AlraNoException {
        for (Route route : getRoutes(processAppShortName, snapshotName)) {
            if (ucaName.equals(route.ucaName) && visitor.visit(route.rootContext, route.ucaRef)) {
                return;
            }
        }
    }

    /**
     * Always reads the default context's routes, because it passes no snapshot name.
     */
    public void visitByUCAID(String processAppShortName, ID<POType.UCA> ucaId, Visitor visitor) throws AlraNoException {
        for (Route route : getRoutes(processAppShortName, null)) {
            if (ucaId.equals(Reference.getTargetId(route.ucaRef)) && visitor.visit(route.rootContext, route.ucaRef)) {
                return;
            }
        }
    }

    /**
     * Also limited to the default context; only routes built with schedule type 1 are offered.
     */
    public void visitScheduled(String processAppShortName, Visitor visitor) throws AlraNoException {
        for (Route route : getRoutes(processAppShortName, null)) {
            if (route.scheduled && visitor.visit(route.rootContext, route.ucaRef)) {
                return;
            }
        }
    }

    private List<Route> getRoutes(String processAppShortName, String snapshotName) {
        // For example, ("APP", null) and ("APP", "") both give the key "APP\n", and ("APP", "S1")
        // gives "APP\nS1".
        return getCacheData(processAppShortName + KEY_SEPARATOR + (snapshotName == null ? "" : snapshotName));
    }

    /**
     * A process app or snapshot that is not found has no routes (null, which the cache answers with
     * its empty list).
     */
    public List<Route> loadCacheData(String cacheName, String key) {
        // For "APP\nS1" the separator index is 3, so shortName is "APP" and snapshotName is "S1".
        int separator = key.indexOf(KEY_SEPARATOR);
        String shortName = key.substring(0, separator);
        String snapshotName = key.substring(separator + 1);
        try {
            VersioningContext rootContext;
            // An empty name is how getRoutes encodes a null snapshot name.
            if (snapshotName.length() == 0) {
                rootContext = SnapshotFactory.getInstance().findDefaultVCInProject(shortName);
            } else {
                Snapshot snapshot = SnapshotFactory.getInstance().findByNameInProject(shortName, snapshotName);
                // A snapshot name with no match yields a null context, so the key gets no routes.
                rootContext = snapshot == null ? null : VersioningContext.forSnapshot(snapshot.getId());
            }
            if (rootContext == null) {
                return null;
            }
            List<Route> routes = CollectionsFactory.newArrayList();
            // Routes keep the order findAll returns, and that order is the order in which the
            // visits offer them.
            for (UnderCoverAgentDef uca : UnderCoverAgentDefFactory.getInstance().findAll(rootContext)) {
                routes.add(new Route(rootContext, uca));
            }
            return routes;
        } catch (AlraNoException e) {
            // The checked exception is rethrown as a runtime exception because this method
            // declares none.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** One UCA a message may reach, with what it is found by. */
    static class Route implements Serializable {
        private static final long serialVersionUID = 1L;

        final VersioningContext rootContext;
        final Reference<POType.UCA> ucaRef;
        final String ucaName;
        final String eventName;
        final boolean scheduled;

        Route(VersioningContext rootContext, UnderCoverAgentDef uca) {
            this.rootContext = rootContext;
            this.ucaRef = Reference.getLocalReference(uca.getId());
            this.ucaName = uca.getName();
            this.eventName = uca.getSchedEventName();
            // A null schedule type, or any value other than 1, leaves the route unscheduled.
            this.scheduled = uca.getSchedType() != null && uca.getSchedType().intValue() == 1;
        }
    }
}
