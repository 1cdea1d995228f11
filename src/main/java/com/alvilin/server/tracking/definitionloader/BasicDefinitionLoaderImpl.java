/*
 * Validates and stores a tracking definition by walking it with TrackingDefinitionTraverser and a
 * visitor: ValidationVisitor for validate, LoadVisitor for store. Callers set the user id and
 * definition through the setters first. store builds its visitor from the user id and the snapshot
 * id parsed from the definition's external string. Only after traversal returns does store merge
 * versions for the definition's synchronization id. When automatic schema management is
 * configured, store also queues a representation-manager message to process pending actions. store
 * does not consult isValidated.
 */
package com.alvilin.server.tracking.definitionloader;

import com.ibm.ffdc.Manager;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.tracking.RepresentationManagerMessage;
import com.alvilin.server.tracking.loader.LoaderException;
import com.alvilin.server.tracking.queue.RepresentationManagerQueue;
import com.alvilin.server.tracking.versioning.VersionManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BasicDefinitionLoaderImpl
        implements
        DefinitionLoader,
        Serializable {
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.PERF_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BasicDefinitionLoaderImpl.class.getName();
    /**
     * Set only through setData; store dereferences it directly, so it must be non-null before
     * store runs.
     */
    private TrackingDefinition data;
    /**
     * Becomes true only when a validate traversal returns normally and is never reset, even by a
     * later setData.
     */
    private boolean isValidated;
    private BigDecimal userid;

    public void setUserid(BigDecimal userid)
    {
        this.userid = userid;
    }

    @Override
    public void setData(TrackingDefinition data)
    {
        this.data = data;
    }

    public void validate() throws LoaderException, AlraNoException{
        String METHOD_NAME = "validate";
        if(logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "validate()");
        }

        // A new traverser and visitor are made per call, so an exception from traverse leaves
        // isValidated unchanged.
        TrackingDefinitionTraverser trackingDefinitionTraverser = new TrackingDefinitionTraverser();
        ValidationVisitor visitor = new ValidationVisitor();
        trackingDefinitionTraverser.traverse(data, visitor);
        isValidated = true;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public void store() throws com.alvilin.server.tracking.loader.LoaderException,AlraNoException {
        TrackingDefinitionTraverser trackingDefinitionTraverser = new TrackingDefinitionTraverser();
        // The snapshot id is parsed outside the try, so a failure here bypasses the FFDC logging
        // below.
        LoadVisitor visitor = new LoadVisitor(userid, POType.Snapshot.cast(ID.fromExternalString(data.getSnapshotId())));
        try
        {
            // The guard means the definition dump is built only when FINEST is enabled.
            if(logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASS_NAME, "store", TrackingDefinitionTraverser.trackingDefinitionToString(data));
            }
            trackingDefinitionTraverser.traverse(data, visitor);
        }
        catch(AlraNoException tex){
            // Only AlraNoException is caught; it is logged with a dump of the definition and
            // rethrown unchanged. On any exception the version merge and schema queuing below are
            // skipped.
            com.ibm.ffdc.Manager.Ffdc.log(tex, this, CLASS_NAME, "store", new Object[] {"store1", TrackingDefinitionTraverser.trackingDefinitionToString(data)});
            // This FINE call has no isLoggable guard, so the dump string is built even when FINE
            // is off.
            logger.logp(Level.FINE, CLASS_NAME, "store",
                    TrackingDefinitionTraverser.trackingDefinitionToString(data));
            throw tex;
        }
        // Reached only after a successful traversal, so a failed store never merges versions.
        VersionManager versionManager = new VersionManager(data.getSynchronizationId());
        versionManager.merge();
        // The setting is read from configuration on each store, so changing it affects the next
        // call.
        if( TWConfiguration.getInstance().getPerformanceServer().getLoadTrackingDefinition().isAutomaticSchemaManagement() )
        {
            // Now go update the schema
            RepresentationManagerMessage message = new RepresentationManagerMessage(data.getSynchronizationId( ),RepresentationManagerMessage.Action.ProcessPendingActions);
            // The schema work is queued for later processing rather than performed here, keyed by
            // the synchronization id.
            RepresentationManagerQueue.queue(message);
        }
    }




}
