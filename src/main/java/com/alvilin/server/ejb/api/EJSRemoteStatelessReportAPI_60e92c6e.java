/*
 * Remote object for the report API. Each of its three methods gets a support object from the
 * inherited container and builds an argument array only when the container asks for one. It then
 * lets preInvoke supply the ReportAPIBean, forwards the call with its arguments unchanged, and
 * ends the call through postInvoke and putEJSDeployedSupport in nested finally blocks. Indexes 0,
 * 1 and 2 identify isReportExposedToCurrentUser, getReport and getReportContent, and each method
 * passes the same index to preInvoke and postInvoke. A Throwable that is neither an
 * AlraNoException nor a RemoteException comes back wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;

/**
 * Stateless session EJBObject wrapper.
 * Wrapper extends EJSWrapper class.
 */
public class EJSRemoteStatelessReportAPI_60e92c6e extends EJSWrapper implements ReportAPIInterface
{

    /**
     * Stateless session EJBObject wrapper.
     * 
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public EJSRemoteStatelessReportAPI_60e92c6e() throws RemoteException
    {
        // Adds nothing to the superclass; the inherited container field links the wrapper to the
        // container.
        super();
    } // EJSRemoteStatelessReportAPI_60e92c6e

    /**
     * Remote method extracted from ReportAPIInterface.
     * 
     * @param <code>com.alvilin.client.persistence.common.versioning.VersioningContext</code> versioningContext
     * @param <code>com.alvilin.client.persistence.common.Reference</code> reportRef
     * @return boolean
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public boolean isReportExposedToCurrentUser(VersioningContext versioningContext,
            Reference reportRef) throws RemoteException, AlraNoException, AlraNoException
    {
        // Holds false until the bean's answer is assigned.
        boolean result_ = false;
        ReportAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            // Arguments are copied in declared order, versioningContext then reportRef, so array
            // positions match the parameter list.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[2];
                euo[0] = versioningContext;
                euo[1] = reportRef;
            }
            // preInvoke runs before the bean is touched and returns the instance the call goes to.
            // Index 0 must equal the one given to postInvoke below.
            ejs_ = (ReportAPIBean) container.preInvoke(this, 0, ejssupport, euo);

            result_ = ejs_.isReportExposedToCurrentUser(versioningContext, reportRef);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // AlraNoException is declared by the interface, so it is recorded as checked and
            // reaches the caller unchanged.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            // Anything else the bean throws, such as a runtime exception, is wrapped with the
            // original kept as the cause.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Runs on success and on every exception path once the try has begun.
                container.postInvoke(this, 0, ejssupport);
            }
            finally
            {
                // The inner finally returns ejssupport to the container even if postInvoke throws.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // isReportExposedToCurrentUser

    /**
     * Remote method extracted from ReportAPIInterface.
     * 
     * @param <code>com.alvilin.client.persistence.common.ID</code> id
     * @param <code>com.alvilin.client.persistence.common.versioning.VersioningContext</code> versioningContext
     * @return com.alvilin.client.persistence.Report
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public Report getReport(ID id, VersioningContext versioningContext) throws RemoteException,
            AlraNoException, AlraNoException
    {
        // Null until getReport returns.
        Report result_ = null;
        ReportAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Here id comes before versioningContext, following getReport's own parameter
                // order, which differs from that of isReportExposedToCurrentUser.
                euo = new Object[2];
                euo[0] = id;
                euo[1] = versioningContext;
            }
            // Index 1 identifies getReport and is repeated in postInvoke.
            ejs_ = (ReportAPIBean) container.preInvoke(this, 1, ejssupport, euo);

            result_ = ejs_.getReport(id, versioningContext);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // Handled the same way as in isReportExposedToCurrentUser: recorded as checked, then
            // rethrown unchanged.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            // Unexpected failures from getReport reach the caller only as this RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // getReport

    /**
     * Remote method extracted from ReportAPIInterface.
     * 
     * @param <code>com.alvilin.client.persistence.common.ID</code> id
     * @param <code>com.alvilin.client.persistence.common.ID</code> viewId
     * @param <code>com.alvilin.data.HttpRequestModel</code> urlParams
     * @param <code>com.alvilin.client.persistence.common.versioning.VersioningContext</code> versioningContext
     * @return java.lang.String
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public String getReportContent(ID id, ID viewId, HttpRequestModel urlParams,
            VersioningContext versioningContext) throws RemoteException, AlraNoException,
            AlraNoException
    {
        String result_ = null;
        ReportAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Four elements, one per parameter in declared order: id, viewId, urlParams,
                // versioningContext.
                euo = new Object[4];
                euo[0] = id;
                euo[1] = viewId;
                euo[2] = urlParams;
                euo[3] = versioningContext;
            }
            // Index 2 identifies getReportContent.
            ejs_ = (ReportAPIBean) container.preInvoke(this, 2, ejssupport, euo);

            // All four arguments go to the bean as received, and the String it returns is handed
            // back unchanged.
            result_ = ejs_.getReportContent(id, viewId, urlParams, versioningContext);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Closes the call with the same index 2 used in preInvoke.
                container.postInvoke(this, 2, ejssupport);
            }
            finally
            {
                // Always reached, even when postInvoke fails, so the support object is never left
                // with the call.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // getReportContent
}
