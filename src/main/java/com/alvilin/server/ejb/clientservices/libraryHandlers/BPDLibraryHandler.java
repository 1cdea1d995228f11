/*
 * Builds the library tree element for a business process diagram and tags it with the diagram's
 * activities. The diagram is loaded by the summary's id in the calling thread's versioning
 * context. Its flow objects are filtered down to those whose component is an activity, and each
 * one becomes a "bpmnId/name" entry in a list stored under the single tag key "Activity".
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Library handler for the business process diagram items (POType.BPD), the key under which LibraryHandlerFactory
 * registers it. Their tree elements carry the diagram's activities ("bpmnId/name").
 */
public class BPDLibraryHandler extends VersionedLibraryHandler<POType.BPD, AbstractLibraryPO<POType.BPD>>
{
    public POType.BPD getPOType()
    {
        return POType.BPD;
    }

    @Override
    public TWTreeElement<POType.BPD> createTreeElementWithTags(POVersionSummary<POType.BPD> summary) throws AlraNoException
    {
        List<String> activities = new ArrayList<String>();
        for (Object o : BPDBusinessProcessDiagramFactory.getInstance()
            .findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), summary.getId()).getAllFlowObjects())
        {
            // The cast assumes every flow object is a BPDFlowObjectImpl; any other type throws
            // ClassCastException.
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) o;
            if (flowObject.getComponent() instanceof BPDActivityImpl)
            {
                // For example, an activity with object id 7 named Review is listed as "7/Review".
                activities.add(flowObject.getBpmnId().getObjectId() + "/" + flowObject.getName());
            }
        }
        // A diagram with no activities still gets the Activity key, mapped to an empty list, and
        // the map from singletonMap cannot be changed.
        return new TWTreeBPDElement(summary, Collections.singletonMap("Activity", activities));
    }
}
