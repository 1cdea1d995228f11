package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A process diagram in the library tree, with the locations of what it holds by kind: for
 * "Activity", "bpmnId/name" of each activity.
 */
public class TWTreeBPDElement extends TWTreeElement<POType.BPD>
{
    private static final long serialVersionUID = 1L;

    private final Map<String, List<String>> dependencyLocations;

    public TWTreeBPDElement(POVersionSummary<POType.BPD> summary, Map<String, List<String>> dependencyLocations)
    {
        super(summary);
        this.dependencyLocations = new HashMap<String, List<String>>(dependencyLocations);
    }

    /** The locations of that kind; null when the diagram holds none. */
    public List<String> getDependencyLocations(String kind)
    {
        return dependencyLocations.get(kind);
    }
}
