/*
 * Runs each ExternalClientServicesDelegate call on one of three paths. Inside the core, unless
 * forceEjbCall is set, the call goes straight to the "ExternalClientServicesCore" object from the
 * Registry. Otherwise an ExternalClientServices bean is created from the home that getHome looks
 * up, the same method is called on it, and the bean is removed in a finally block. On the
 * WEBSPHERE61 platform that remote work runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive with the locator. Every method
 * converts any Exception from any path through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.externalclient.ExternalClientServices;
import com.alvilin.server.ejb.externalclient.ExternalClientServicesHome;
import com.alvilin.server.ejb.externalclient.ExternalTaskData;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ExternalClientServicesDelegateDefault implements ExternalClientServicesDelegate {
    /**
     * When set, getHome ignores locator and does its own JNDI lookup at this URL.
     */
    private String providerUrl;
    /**
     * May be null. getHome then uses ServiceLocator.getDefaultInstance(), while the WebSphere path
     * passes the field to the helper as it is.
     */
    private ServiceLocator locator;
    /**
     * False unless a two-argument constructor sets it. When true, calls go through the EJB even
     * inside the core.
     */
    private boolean forceEjbCall;

    /**
     * Leaves providerUrl and locator null, so remote calls use the default ServiceLocator.
     */
    public ExternalClientServicesDelegateDefault() {
        /*
         * do nothing
         */
    }

    public ExternalClientServicesDelegateDefault(String jnlpProviderUrl) {
        // The URL becomes Context.PROVIDER_URL of a new InitialContext on each remote call.
        this.providerUrl = jnlpProviderUrl;
    }

    public ExternalClientServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Only necessary to force an EJB call when in process
     * 
     * @param providerUrl
     * @param forceEjbCall
     */
    public ExternalClientServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Only necessary to force an EJB call when in process
     * 
     * @param locator
     * @param forceEjbCall
     */
    public ExternalClientServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Looks the home up afresh on every call, with no caching. A NamingException is wrapped in
     * ServiceLocatorException. Other exceptions from the lookup or the locator propagate
     * unchanged.
     */
    protected ExternalClientServicesHome getHome() throws ServiceLocatorException {
        try {

            if (providerUrl != null) {
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                    // PortableRemoteObject.narrow converts the looked-up object to the home
                    // interface, as RMI-IIOP lookups require in place of a plain cast.
                    return (ExternalClientServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ExternalClientServices"),
                            ExternalClientServicesHome.class);
                } finally {
                    // The context is closed in finally, even when the lookup fails. The home is
                    // handed back after the context is closed.
                    ctx.close();
                }
            } else {

                ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
                // The narrowed home is passed through proxyEJBHome, and its result is what callers
                // use to create beans.
                return (ExternalClientServicesHome) locator.proxyEJBHome((ExternalClientServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/ExternalClientServices"),
                        ExternalClientServicesHome.class));
            }

        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    @Override
    public java.util.List<Map<String, Object>> executeSavedSearch(final ID<POType.SavedSearch> savedSearchId, final ClientInfo clientInfo, final boolean byTask)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Checked on every call. Inside the core, the Registry object is called directly, and
            // no bean is created or removed.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                return delegate.executeSavedSearch(savedSearchId, clientInfo, byTask);
            } else {
                // The platform is read from a property on every call. Only WEBSPHERE61 takes the
                // subject-context path.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action returns Object, so the result is cast back to the list type.
                    return (java.util.List<Map<String, Object>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    // getHome and create run inside the action, so the lookup
                                    // itself happens under the current subject's context.
                                    ExternalClientServices home = getHome().create();
                                    try {
                                        return home.executeSavedSearch(savedSearchId, clientInfo, byTask);
                                    } finally {
                                        // The bean is created for this one call and removed in
                                        // finally, so it is released even when the call throws.
                                        home.remove();
                                    }
                                }
                            });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        // The third argument is forwarded in the position that the interface names
                        // useTotal.
                        return home.executeSavedSearch(savedSearchId, clientInfo, byTask);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            // The catch covers the in-core, WebSphere and plain remote paths alike. Errors are not
            // Exceptions, so they pass through unconverted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Uses the same three paths as executeSavedSearch and returns nothing.
     */
    @Override
    public void completeTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final Map<String, Object> outputValues, final List<Document> documents,
            final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {

        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                delegate.completeTask(taskId, userId, outputValues, documents, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                home.completeTask(taskId, userId, outputValues, documents, clientInfo);
                            } finally {
                                home.remove();
                            }
                            // PrivilegedExceptionAction must return a value, so null is returned,
                            // and the helper's result is discarded.
                            return null;
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        home.completeTask(taskId, userId, outputValues, documents, clientInfo);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same pattern. The schema text from the bean or the core object is returned unchanged.
     */
    @Override
    public String exportXMLSchema(final ID<POType.TWClass> classId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                return delegate.exportXMLSchema(classId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.exportXMLSchema(classId);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.exportXMLSchema(classId);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same pattern. The caller's versioning context and process reference are forwarded unchanged
     * on each path.
     */
    @Override
    public ID<POType.BPDInstance> startProcess(final VersioningContext context, final Reference<POType.BPD> processReference, final Map<String, Object> inputs,
            final List<Document> documents, final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                return delegate.startProcess(context, processReference, inputs, documents, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The Object from the action is cast back to the process-instance ID type.
                    return (ID<POType.BPDInstance>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.startProcess(context, processReference, inputs, documents, clientInfo);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.startProcess(context, processReference, inputs, documents, clientInfo);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same pattern, keyed by the task id only. No ClientInfo is passed on any path.
     */
    @Override
    public ExternalTaskData loadExternalTaskData(final ID<POType.Task> taskId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                return delegate.loadExternalTaskData(taskId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (ExternalTaskData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.loadExternalTaskData(taskId);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.loadExternalTaskData(taskId);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same pattern as completeTask, returning nothing. The action returns null only to satisfy
     * PrivilegedExceptionAction.
     */
    @Override
    public void startTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExternalClientServicesDelegate delegate = Registry.getInstance().getEjbCore(
                        "ExternalClientServicesCore", ExternalClientServicesDelegate.class);
                delegate.startTask(taskId, userId, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                home.startTask(taskId, userId, clientInfo);
                            } finally {
                                home.remove();
                            }
                            return null;
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        home.startTask(taskId, userId, clientInfo);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure reaches callers as a BusinessDelegateException. That includes failures
            // from getHome, bean creation or bean removal.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
