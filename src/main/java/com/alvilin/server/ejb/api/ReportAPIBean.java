/*
 * Session bean whose three business methods each forward to the component the Registry returns for
 * ReportAPICore. They check whether a report is exposed to the current user, fetch a report, and
 * fetch its content as a String. Every call runs through handleEjbCall, which brackets it with an
 * ejbCall instrumentation period named after the core method and leaves the execution to
 * EjbServerUtils with the logger and session context. The SessionBean life-cycle methods other
 * than setSessionContext do nothing.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.ReportAPIDelegate;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ReportAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReportAPIBean implements SessionBean
{
    // Static and shared by all instances. It is handed to EjbServerUtils with each call.
    protected static final Category logger = Category.getInstance(ReportAPIBean.class.getName());

    // Stays null until the container calls setSessionContext. handleEjbCall passes whatever value
    // it holds at the time.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // For example, getReport is timed as ReportAPICore.getReport. The returned period id is
        // kept for end.
        final int _period = CommonServerInstrumentations.ejbCall.begin("ReportAPICore." + method);
        try
        {
            // EjbServerUtils runs the lambda, so the core lookup and the core call both happen
            // inside the timed period.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Inside finally, so the period closes whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ReportAPIDelegate getCore()
    {
        // Looked up on every call rather than kept in a field, and typed as ReportAPIDelegate.
        return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class);
    }

    public boolean isReportExposedToCurrentUser(final VersioningContext versioningContext, final Reference reportRef) throws RemoteException, AlraNoException
    {
        // The lambda defers both the lookup and the core call until EjbServerUtils runs it.
        return handleEjbCall("isReportExposedToCurrentUser", () -> getCore().isReportExposedToCurrentUser(versioningContext, reportRef));
    }

    public Report getReport(final ID id, final VersioningContext versioningContext) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getReport", () -> getCore().getReport(id, versioningContext));
    }

    public String getReportContent(final ID id, final ID viewId, final HttpRequestModel urlParams, final VersioningContext versioningContext) throws RemoteException, AlraNoException
    {
        // viewId and urlParams pass through unchanged, along with the report id and the versioning
        // context.
        return handleEjbCall("getReportContent", () -> getCore().getReportContent(id, viewId, urlParams, versioningContext));
    }
}
