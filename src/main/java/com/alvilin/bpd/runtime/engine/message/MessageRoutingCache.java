package com.alvilin.bpd.runtime.engine.message;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds the UCAs of a process app that a message reaches. Without a snapshot name the UCAs of the
 * context the process app's messages are routed to (its default snapshot) are visited.
 */
public interface MessageRoutingCache {

    /**
     * Told of each UCA found, with the root context its reference is read in; returning true stops
     * the visit.
     */
    interface Visitor {
        boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException;
    }

    /** The UCAs started by events of the name. */
    void visitByEventName(String processAppShortName, String eventName, String snapshotName, Visitor visitor) throws AlraNoException;

    void visitByUCAName(String processAppShortName, String ucaName, String snapshotName, Visitor visitor) throws AlraNoException;

    /** The UCAs of that name in the snapshot the process app's messages go to by default. */
    default void visitByUCAName(String processAppShortName, String ucaName, Visitor visitor) throws AlraNoException {
        visitByUCAName(processAppShortName, ucaName, null, visitor);
    }

    void visitByUCAID(String processAppShortName, ID<POType.UCA> ucaId, Visitor visitor) throws AlraNoException;

    /** The UCAs that run on a repeating schedule (schedule type 1). */
    void visitScheduled(String processAppShortName, Visitor visitor) throws AlraNoException;
}
