package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The process diagrams (BPDs) of a process app and the processes of the external modelling
 * service: login to the service, its projects and processes, publishing a BPD there, and the
 * subscriptions that tie a BPD to a process of the service (kept in the item's "blueprint"
 * metadata and in LSW_BLUEPRINT_SUBSCRIPTION).
 */
public interface BlueprintManagerDelegate
{
    /** Logs in; a refused login fails with the service's message. */
    BlueprintSession login(URL url, String userName, String password, String accountName) throws AlraNoException;

    /** Publishes the BPD to the project as a process; answers the process id. */
    String publish(BlueprintSession session, VersioningContext context, ID<POType.BPD> id, String projectId, boolean overwrite) throws AlraNoException;

    List<Process> getBlueprintProcesses(BlueprintSession session, String projectId) throws AlraNoException;

    List<Project> getBlueprintProjects(BlueprintSession session) throws AlraNoException;

    /** Drops the item's "blueprint" metadata. */
    void removeMetadata(VersioningContext context, ID id) throws AlraNoException;

    /** Subscribes each BPD of the map (BPD id to process id of the service) to its process. */
    void subscribe(BlueprintSession session, VersioningContext context, Map<ID<POType.BPD>, String> subscriptions) throws AlraNoException;

    /** Ends the BPD's subscription. */
    void unsubscribe(BlueprintSession session, VersioningContext context, ID<POType.BPD> id) throws AlraNoException;

    /** Takes the name of the BPD's subscribed process over to the BPD. */
    void update(BlueprintSession session, VersioningContext context, ID<POType.BPD> id) throws AlraNoException;
}
