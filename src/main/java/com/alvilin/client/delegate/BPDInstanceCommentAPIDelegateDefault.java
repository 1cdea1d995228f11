/*
 * Implements the comment and help-request delegate with the same two routes as the engine
 * delegate: each operation builds a core lambda and a bean lambda and hands both to invoke. The
 * class has no fields, so the home lookup always goes through the default service locator. All
 * four operations are void and return null from both lambdas.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * BPDInstanceCommentAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BPDInstanceCommentAPIDelegateDefault implements BPDInstanceCommentAPIDelegate
{
    // The in-process route receives the registry's core object, typed as this delegate interface,
    // so each lambda calls the method of the same name.
    private interface CoreCall<R>
    {
        R call(BPDInstanceCommentAPIDelegate core) throws Exception;
    }

    // The remote route runs against one freshly created bean. Its Object result passes through
    // invoke's unchecked cast.
    private interface BeanCall
    {
        Object call(BPDInstanceCommentAPIInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected BPDInstanceCommentAPIHome getHome() throws ServiceLocatorException
    {
        try {
            // Unlike the engine delegate, this class has no locator to choose, so every remote
            // call fetches the default instance.
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // The looked-up reference is narrowed to the home type, then wrapped by the locator
            // before use.
            return (BPDInstanceCommentAPIHome) loc.proxyEJBHome(
                (BPDInstanceCommentAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/BPDInstanceCommentAPI"), BPDInstanceCommentAPIHome.class));
        } catch (NamingException e) {
            // A failed lookup becomes a ServiceLocatorException carrying the NamingException,
            // which invoke converts in turn.
            throw new ServiceLocatorException(e);
        }
    }

    // Picks the route per call. Inside the core, the registry's object runs the operation with no
    // lookup. Outside it, one bean is created, used for a single operation and removed. For
    // example, addComment outside the core on WEBSPHERE61 runs lookup, create, addComment and
    // remove inside the subject helper.
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // Creation happens inside run, so creation failures reach the same handler as
                    // failures of the operation.
                    BPDInstanceCommentAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs even when the operation throws, so no bean outlives its call.
                        bean.remove();
                    }
                }
            };
            // On WEBSPHERE61 the action runs under the current subject through the helper; other
            // platform values run it on this thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Any Exception from either route ends here, checked or runtime. An existing
            // BusinessDelegateException is rethrown as is rather than nested again.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void addComment(final String comment, final BigDecimal instanceId, final boolean checkAuthorization) throws AlraNoException
    {
        // The checkAuthorization flag is passed through unchanged; this class applies no check of
        // its own.
        invoke(core -> {
            core.addComment(comment, instanceId, checkAuthorization);
            // Returns null only to satisfy CoreCall's return type.
            return null;
        }, bean -> {
            bean.addComment(comment, instanceId, checkAuthorization);
            return null;
        });
    }

    public void addHelpRequest(final String replyToRole, final String helpMessage, final BigDecimal instanceId, final boolean checkAuthorization) throws AlraNoException
    {
        invoke(core -> {
            core.addHelpRequest(replyToRole, helpMessage, instanceId, checkAuthorization);
            return null;
        }, bean -> {
            bean.addHelpRequest(replyToRole, helpMessage, instanceId, checkAuthorization);
            return null;
        });
    }

    public void ignoreHelpRequest(final BigDecimal helpRequestTaskId, final String note) throws AlraNoException
    {
        invoke(core -> {
            core.ignoreHelpRequest(helpRequestTaskId, note);
            return null;
        }, bean -> {
            bean.ignoreHelpRequest(helpRequestTaskId, note);
            return null;
        });
    }

    public void replyHelpRequest(final BigDecimal helpRequestTaskId, final String reply) throws AlraNoException
    {
        invoke(core -> {
            core.replyHelpRequest(helpRequestTaskId, reply);
            return null;
        }, bean -> {
            bean.replyHelpRequest(helpRequestTaskId, reply);
            return null;
        });
    }
}
