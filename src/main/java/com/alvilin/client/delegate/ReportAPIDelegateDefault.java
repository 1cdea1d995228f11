/*
 * Funnels the three report operations through one private invoke that receives two lambdas per
 * operation. One lambda is applied to the core object registered as ReportAPICore, the other to a
 * ReportAPIInterface bean created from the ejb/ReportAPI home. The choice is made afresh on each
 * call, and the bean path is packaged as a PrivilegedExceptionAction so the WebSphere helper can
 * run it. The delegate keeps no state of its own between calls.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ReportAPIHome;
import com.alvilin.server.ejb.api.ReportAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * ReportAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReportAPIDelegateDefault implements ReportAPIDelegate
{
    // In-core work, typed by R so its result returns without a cast.
    private interface CoreCall<R>
    {
        R call(ReportAPIDelegate core) throws Exception;
    }

    // Bean work returning Object, because the action it runs in is typed Object; invoke casts the
    // result back to R.
    private interface BeanCall
    {
        Object call(ReportAPIInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected ReportAPIHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // The lookup and narrowing repeat on every bean call; this class caches no home.
            return (ReportAPIHome) loc.proxyEJBHome(
                (ReportAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/ReportAPI"), ReportAPIHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Inside the core the call goes straight to the registry object and skips the lookup,
            // bean creation and platform check.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // If create fails no bean exists to remove; once created, the finally removes
                    // it whether the call returns or throws.
                    ReportAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // The platform is read on each call, and only WebSphere 6.1 routes the action through
            // the current-subject helper.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Every exception is converted here, checked or runtime, including a naming failure
            // from getHome.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public Report getReport(final ID<POType.Report> reportId, final VersioningContext versioningContext) throws AlraNoException
    {
        return invoke(core -> core.getReport(reportId, versioningContext), bean -> bean.getReport(reportId, versioningContext));
    }

    public String getReportContent(final ID<POType.Report> reportId, final ID<POType.ReportPage> pageId, final HttpRequestModel requestModel,
        final VersioningContext versioningContext) throws AlraNoException
    {
        // The request model and both IDs are passed unchanged to whichever side runs the call.
        return invoke(core -> core.getReportContent(reportId, pageId, requestModel, versioningContext),
            bean -> bean.getReportContent(reportId, pageId, requestModel, versioningContext));
    }

    public boolean isReportExposedToCurrentUser(final VersioningContext versioningContext, final Reference<POType.Report> reportRef) throws AlraNoException
    {
        // R is inferred as Boolean and unboxed on return.
        return invoke(core -> core.isReportExposedToCurrentUser(versioningContext, reportRef), bean -> bean.isReportExposedToCurrentUser(versioningContext, reportRef));
    }
}
