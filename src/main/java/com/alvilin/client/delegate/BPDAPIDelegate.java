/*
 * Declares the diagram API calls that a client makes through a delegate, and the annotation names
 * the JNDI constant and remote interface the delegate is bound to. Every method may throw
 * AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.util.Collection;
import java.util.HashMap;

/**
 * Delegate for ejb/BPDAPI.
 */
@DelegateBean(jndiConstant = "EJB_BPD_API", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDAPIInterface")
public interface BPDAPIDelegate extends AbstractDelegate {
	
    /**
     * Gets the name of a manual activity.
     */
    String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String taskActivityMappingName) throws AlraNoException;

    /**
     * Takes string keys mapped to resolved diagram ids and returns a string-to-string map, with no
     * VersioningContext argument.
     */
    HashMap<String, String> getTaskActivityNames(HashMap<String, ResolvedID<POType.BPD>> mappings) throws AlraNoException;

    Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds) throws AlraNoException;

    /**
     * Single-diagram form of the collection lookup above, resolved in the given context.
     */
    BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException;

    BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram bpd, ID<POType.BPD> catalogDatasetId) throws AlraNoException;

    /**
     * Same as the three-argument form plus a flag that the implementation forwards unchanged.
     */
    BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram bpd, ID<POType.BPD> catalogDatasetId, boolean useArrayNotationForCollectionVariablesAndVariableStructures) throws AlraNoException;
}
