/*
 * Declares the report calls a remote client makes on the bean object that ReportAPIHome.create()
 * returns: whether a report is exposed to the current user, a report by ID, and a report's content
 * as a String for a view and the request's parameters, each read in a given VersioningContext.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReportAPI session bean: the methods its generated stub, tie and wrapper carry.
 */
public interface ReportAPIInterface extends EJBObject
{
    boolean isReportExposedToCurrentUser(VersioningContext versioningContext, Reference reportRef) throws RemoteException, AlraNoException;

    Report getReport(ID id, VersioningContext versioningContext) throws RemoteException, AlraNoException;

    String getReportContent(ID id, ID viewId, HttpRequestModel urlParams, VersioningContext versioningContext) throws RemoteException, AlraNoException;
}
