/*
 * Declares the remote BPD queries: business data and task activity names, each for one item or in
 * bulk, and business data built from a supplied diagram. Every method throws RemoteException and
 * AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDAPI session bean: the methods its generated stub, tie and wrapper
 * carry, and the diagram forms of getBusinessData the delegate calls.
 */
public interface BPDAPIInterface extends EJBObject
{
    BusinessData getBusinessData(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    String getTaskActivityName(VersioningContext context, ID id, String value) throws RemoteException, AlraNoException;

    /**
     * Bulk counterpart of getBusinessData; the raw Collection leaves the element types to the
     * implementation.
     */
    Collection getBusinessData(Collection collection) throws RemoteException, AlraNoException;

    /**
     * Takes and returns the concrete HashMap type, so callers must supply a HashMap rather than
     * any Map.
     */
    HashMap getTaskActivityNames(HashMap map) throws RemoteException, AlraNoException;

    BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID bpdId) throws RemoteException, AlraNoException;

    /**
     * Same inputs as the three-argument form plus a boolean flag, both overloads of one name.
     */
    BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID bpdId, boolean useArrayNotationForVariables) throws RemoteException, AlraNoException;
}
