/*
 * Serves the BlueprintManager calls. Login, the project and process lists, publish and update talk
 * to the modelling service through a Blueprint client that is built from the session on each call.
 * subscribe, unsubscribe, update and removeMetadata read or write the BPD's attributes, which are
 * stored as one encoded entry under the "blueprint" metadata key. getAttributes and setAttributes
 * are the only paths to that entry, each running inside the VersionedAccess callback for the given
 * context. The processId attribute links a BPD to a service process: subscribe sets it, publish
 * reuses it, and update requires it.
 */
package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.delegate.BlueprintManagerDelegate;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintConstants;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.persistence.MetadataUtils;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;
import com.gartaro.oss.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;

/**
 * Talks to the external modelling service through Blueprint (HTTP) and keeps the subscriptions
 * of BPDs to its processes: a subscription record (LSW_BLUEPRINT_SUBSCRIPTION) and the BPD's
 * "blueprint" metadata, which names the subscription, the process and the service.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.blueprint.BlueprintManagerBean")
public class BlueprintManagerCore implements BlueprintManagerDelegate
{
    /**
     * Key of the single metadata entry. PROCESS_ID and URL below are keys inside its decoded map,
     * next to the subscription-id key from BlueprintConstants.
     */
    private static final String METADATA_KEY = "blueprint";
    private static final String PROCESS_ID = "processId";
    private static final String URL = "url";

    /**
     * NOT_SUPPORTED, like the two list methods that only call the service; the methods that write
     * the store are REQUIRED.
     */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public BlueprintSession login(URL url, String userName, String password, String accountName) throws AlraNoException
    {
        BlueprintSession session = new BlueprintSession(url);
        LoginResult result = Blueprint.forSession(session).login(userName, password, accountName);
        // Only FAILED throws; any other status is stored on the session that is returned, so
        // callers can read it there.
        if (result.getStatus() == LoginResult.Status.FAILED)
        {
            throw new AlraNoException(result.getStatusMessage());
        }
        session.setLoginResult(result);
        return session;
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public List<Project> getBlueprintProjects(BlueprintSession session) throws AlraNoException
    {
        // The client answers null when the service gave no list; orEmpty turns that into an empty
        // list, so publish and update can loop without a null check.
        return orEmpty(Blueprint.forSession(session).getProjectList());
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public List<Process> getBlueprintProcesses(BlueprintSession session, String projectId) throws AlraNoException
    {
        return orEmpty(Blueprint.forSession(session).getProcessList(projectId));
    }

    /**
     * The BPD goes to the project under the process it is subscribed to, else as a new process;
     * without overwrite, a process of the project with the BPD's name that is not its own refuses.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public String publish(BlueprintSession session, VersioningContext context, ID<POType.BPD> id, String projectId, boolean overwrite)
        throws AlraNoException
    {
        // Loaded read-only, since publish needs only the BPD's name.
        BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, id);
        Map<String, String> attributes = getAttributes(context, id);
        // Null when the BPD was never subscribed.
        String processId = attributes.get(PROCESS_ID);
        for (Process process : getBlueprintProcesses(session, projectId))
        {
            // Blocks only when overwrite is false, the names match and the ids differ. A BPD
            // "Claims" subscribed to p7 passes if the project's "Claims" is p7 and fails if it is
            // p12. An unsubscribed BPD has a null processId, so any same-named process blocks.
            if (!overwrite && process.getName().equals(bpd.getName()) && !process.getId().equals(processId))
            {
                throw new AlraNoException("The project already holds a process named " + bpd.getName());
            }
        }
        // The process id falls back to the BPD's external id when there is no subscription, and
        // the description is left null.
        Process process = new Process(processId == null ? ID.toExternalString(id) : processId, bpd.getName(), null);
        process.setProjectId(projectId);
        // itemId always carries the BPD's own external id, whichever process id was used.
        process.setItemId(ID.toExternalString(id));
        String reply;
        try
        {
            // Sends a one-element list with apply set to true and a check-in message that names
            // the BPD.
            reply = Blueprint.forSession(session).sendProcessList(Collections.singletonList(process), "Published " + bpd.getName(), true);
        }
        catch (IOException e)
        {
            // Wraps the IOException, so callers only ever get AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
        if (reply == null)
        {
            throw new AlraNoException("The modelling service refused the process " + bpd.getName());
        }
        // The reply must parse as a JSON object holding a processId string; the BPD's metadata is
        // not changed here.
        return JSONObject.fromString(reply).getString(PROCESS_ID);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void subscribe(BlueprintSession session, VersioningContext context, Map<ID<POType.BPD>, String> subscriptions) throws AlraNoException
    {
        // Each entry gets a new subscription record. The existing attributes are read first, so
        // keys other than the three written here stay in the map.
        for (Map.Entry<ID<POType.BPD>, String> entry : subscriptions.entrySet())
        {
            BlueprintSubscription subscription = BlueprintSubscriptionFactory.getInstance().create();
            subscription.setRecordState(1);
            // The key comes from the generator for the subscription table and is then wrapped as a
            // typed ID.
            subscription.setId(ID.get(POType.BlueprintSubscription,
                PKGeneratorSingleton.getInstance().getNextPK(POType.BlueprintSubscription.getTableName())));
            subscription.setProcessId(entry.getKey());
            // Saved before its id goes into the metadata, so the metadata names a record already
            // stored in this call.
            BlueprintSubscriptionFactory.getInstance().save(subscription);
            Map<String, String> attributes = getAttributes(context, entry.getKey());
            attributes.put(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID, ID.toExternalString(subscription.getId()));
            attributes.put(PROCESS_ID, entry.getValue());
            // Stores which service the BPD is subscribed to, alongside the process id.
            attributes.put(URL, session.getUrl().toString());
            setAttributes(context, entry.getKey(), attributes);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void unsubscribe(BlueprintSession session, VersioningContext context, ID<POType.BPD> id) throws AlraNoException
    {
        // The record is removed only when the metadata names one; the metadata entry is dropped
        // either way.
        String subscriptionId = getAttributes(context, id).get(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID);
        if (subscriptionId != null)
        {
            BlueprintSubscriptionFactory.getInstance().remove(ID.<POType.BlueprintSubscription>fromExternalString(subscriptionId));
        }
        removeMetadata(context, id);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void update(BlueprintSession session, VersioningContext context, ID<POType.BPD> id) throws AlraNoException
    {
        String processId = getAttributes(context, id).get(PROCESS_ID);
        if (processId == null)
        {
            throw new AlraNoException("The process diagram is not subscribed to a process of the modelling service");
        }
        // Makes one list call for the projects and one per project, and the first process whose id
        // matches wins.
        for (Project project : getBlueprintProjects(session))
        {
            for (Process process : getBlueprintProcesses(session, project.getId()))
            {
                if (process.getId().equals(processId))
                {
                    // Loaded for modification only after a match is found, and only the name is
                    // copied from the service.
                    BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKeyToModify(context, id);
                    bpd.setName(process.getName());
                    BPDTransferDataHelperFactory.getInstance().save(context, bpd);
                    return;
                }
            }
        }
        // Reached when no project lists the subscribed process.
        throw new AlraNoException("The modelling service no longer holds the process " + processId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void removeMetadata(VersioningContext context, ID id) throws AlraNoException
    {
        setAttributes(context, id, null);
    }

    private static <T> List<T> orEmpty(List<T> list)
    {
        return list == null ? Collections.<T>emptyList() : list;
    }

    private static Map<String, String> getAttributes(VersioningContext context, final ID id) throws AlraNoException
    {
        // The read runs inside readAccess, so the thread's snapshot context belongs to the given
        // VersioningContext; the stored string is then decoded into a map.
        return MetadataUtils.decodeAttributes(VersionedAccess.get().readAccess(context,
            (AlraNoCallable<String, AlraNoException>) () -> VersionedAccess.get().getThreadSnapshotContext().getPOMetadata(id, METADATA_KEY)));
    }

    /** Null attributes drop the item's "blueprint" metadata. */
    private static void setAttributes(VersioningContext context, final ID id, final Map<String, String> attributes) throws AlraNoException
    {
        // Reads the item's whole metadata map, changes only the "blueprint" entry and writes the
        // whole map back, so the other metadata keys are kept.
        VersionedAccess.get().writeAccess(context, (AlraNoCallable<Void, AlraNoException>) () -> {
            Map<String, String> metadata = VersionedAccess.get().getThreadSnapshotContext().getAllPOMetadata(id);
            if (attributes == null)
            {
                metadata.remove(METADATA_KEY);
            }
            else
            {
                metadata.put(METADATA_KEY, MetadataUtils.encodeAttributes(attributes));
            }
            VersionedAccess.get().getThreadMutableSnapshotContext().setAllPOMetadata(id, metadata);
            return null;
        });
    }
}
