/*
 * Sends each of the four document operations (query, retrieve, class properties, upload) along one
 * of three paths. Inside the core with forceEjbCall false, the call goes straight to the
 * "RemoteDocumentAPICore" object from Registry. When the platform property names WebSphere 6.1, an
 * EJB is created and called inside WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive.
 * Otherwise the EJB is created and called directly. getHome finds the EJB home, either through a
 * new InitialContext at providerUrl or through a ServiceLocator, and each EJB path creates one
 * bean per call and removes it in finally.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.server.ejb.api.RemoteDocumentAPIHome;
import com.alvilin.server.ejb.api.RemoteDocumentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RemoteDocumentAPIDelegateDefault implements RemoteDocumentAPIDelegate
{
    /**
     * When not null, getHome uses this URL and ignores locator; only the constructors set it.
     */
    private String providerUrl;
    /**
     * Null means getHome falls back to ServiceLocator.getDefaultInstance(), but the WebSphere path
     * still passes this field to the helper, possibly as null.
     */
    private ServiceLocator locator;
    /**
     * Defaults to false; true makes every method skip the in-core shortcut and always go through
     * the EJB home, even inside the core.
     */
    private boolean forceEjbCall;

    /**
     * Use this constructor to create a delegate that looks up the EJB through the default service locator.
     */
    public RemoteDocumentAPIDelegateDefault ()
    {
    }

    /**
     * Use this constructor to create a delegate for a remote invocation to an application server /
     * container that is not the current one
     *
     * @param providerUrl - the provider url of the remote application server
     */
    public RemoteDocumentAPIDelegateDefault (String providerUrl)
    {
        // locator stays null here, so getHome uses this URL and the WebSphere helper receives a
        // null locator.
        this.providerUrl = providerUrl;
    }

    /**
     * Use this constructor to create a delegate when a custom serviceLocator needs to be specified.
     */
    public RemoteDocumentAPIDelegateDefault (ServiceLocator locator)
    {
        // providerUrl stays null, so getHome takes the locator branch with this instance.
        this.locator = locator;
    }

    /**
     * Use this constructor to create a delegate for a remote invocation to an application server /
     * container that is not the current one
     *
     * @param providerUrl - the provider url of the remote application server
     */
    public RemoteDocumentAPIDelegateDefault (String providerUrl, boolean forceEjbCall)
    {
        // Same as the one-argument URL constructor, except that passing true forces the EJB path
        // even inside the core.
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Use this constructor to create a delegate when a custom serviceLocator needs to be specified.
     */
    public RemoteDocumentAPIDelegateDefault (ServiceLocator locator, boolean forceEjbCall)
    {
        // Passing true here makes calls inside the core go through this locator's EJB lookup
        // instead of Registry.
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns a reference to the home interface for the EJB
     *
     * @return the home interface for the EJB
     * @throws ServiceLocatorException if the home could not be found
     */
    protected RemoteDocumentAPIHome getHome () throws ServiceLocatorException
    {
        // Only NamingException is caught below; a ServiceLocatorException from the locator itself
        // passes through unchanged.
        try {
            // The URL check comes first, so a delegate built with a URL never consults any
            // locator.
            if (providerUrl != null) {
                Hashtable jndiProps = new Hashtable ();
                // Only the provider URL is set; other JNDI settings, such as the initial context
                // factory, come from the environment's defaults.
                jndiProps.put ("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext (jndiProps);
                try {
                    // narrow is used instead of a plain cast because a home looked up over
                    // RMI-IIOP may be a stub that a direct cast would reject.
                    return (RemoteDocumentAPIHome) PortableRemoteObject.narrow (
                                ctx.lookup ("ejb/RemoteDocumentAPI"),
                                RemoteDocumentAPIHome.class);
                } finally {
                    // Closing in finally releases the context whether the lookup succeeds or
                    // throws.
                    ctx.close ();
                }
            } else {
                // A null locator field selects the shared default instance for this call only; the
                // field itself is not changed.
                ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance () : locator;
                // The narrowed home is passed through the locator's proxyEJBHome, and that result,
                // not the raw home, is what callers get.
                return (RemoteDocumentAPIHome)loc.proxyEJBHome (
                    (RemoteDocumentAPIHome) PortableRemoteObject.narrow(
                            loc.lookup("ejb/RemoteDocumentAPI"), RemoteDocumentAPIHome.class));
            }
        } catch (NamingException e) {
            // Wraps a failed context creation or lookup, so callers of getHome see only
            // ServiceLocatorException.
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * The interface lists only AlraNoException, so declaring BusinessDelegateException here
     * compiles only because it is unchecked or a AlraNoException subtype. The parameters are
     * final so the anonymous actions can capture them.
     */
    public List<RemoteDocumentShell> executeQuery(final ICIConnectionInfo connectionInfo,final String itemClass,final String selectionProperties,final String searchPropertyCriteria,final VersioningContext context,final BasedReference<POType.TWProcess> processRef,final int maxResultSize) throws BusinessDelegateException, AlraNoException
    {
        // Any exception from the three paths below, including a failure in getHome or create, ends
        // in the catch at the bottom.
        try {
            // Checked before the platform, so inside the core no JNDI lookup or bean creation
            // happens unless forceEjbCall is true.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class)).executeQuery( connectionInfo, itemClass, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
            }
            // The platform is read from the property on every call, not cached, so a change to it
            // affects the next call.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run returns Object, so the helper's result is cast back here; the cast is
                // unchecked for the element type.
                return (List<RemoteDocumentShell>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						// create runs before the try, so remove is only attempted on a bean that
						// was actually created.
						RemoteDocumentAPIInterface home = getHome().create();
						try {
                            return home.executeQuery( connectionInfo, itemClass, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
                        } finally {
                            // Removing in finally discards the bean after each call, whether the
                            // query returned or threw.
                            home.remove();
                        }
                    }
                });
            } else {
                // Same create-call-remove sequence as the WebSphere branch, but without the
                // subject context wrapper.
                RemoteDocumentAPIInterface home = getHome().create();
                try {
                    // maxResultSize and the other arguments are forwarded unchanged; no bounds or
                    // null checks happen in this class.
                    return home.executeQuery( connectionInfo, itemClass, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // Every failure, including AlraNoException and runtime exceptions, goes through
            // this conversion.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

    /**
     * Uses the same three-way routing as executeQuery. For example, with forceEjbCall false
     * outside the core on a non-WebSphere platform, it goes getHome, create, retrieveDocument,
     * remove.
     */
    public RemoteDocument retrieveDocument(final ICIConnectionInfo connectionInfo,final RemoteDocumentHandle handle,final VersioningContext context,final BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException
    {
        try {
            // Inside the core the handle is passed straight to the core object, with no EJB round
            // trip.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class)).retrieveDocument( connectionInfo, handle, context, processRef);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper returns Object, so the result is cast to RemoteDocument here.
                return (RemoteDocument)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						RemoteDocumentAPIInterface home = getHome().create();
						try {
                            return home.retrieveDocument( connectionInfo, handle, context, processRef);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                // A new bean is created for this single retrieval and is never reused across
                // calls.
                RemoteDocumentAPIInterface home = getHome().create();
                try {
                    return home.retrieveDocument( connectionInfo, handle, context, processRef);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // The same conversion as in executeQuery applies, so AlraNoException from the bean
            // also comes out converted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

    /**
     * Uses the same routing and per-call bean lifecycle as the other methods, differing only in
     * the bean method called.
     */
    public List<RemoteDocumentProperty> getClassProperties(final ICIConnectionInfo connectionInfo,final String itemClassName,final VersioningContext context,final BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException
    {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class)).getClassProperties( connectionInfo, itemClassName, context, processRef);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The element type of the returned list is not checked at runtime by this cast.
                return (List<RemoteDocumentProperty>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						RemoteDocumentAPIInterface home = getHome().create();
						try {
                            return home.getClassProperties( connectionInfo, itemClassName, context, processRef);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                // The direct path, taken when not inside the core, or when forceEjbCall is set,
                // and the platform is not WebSphere 6.1.
                RemoteDocumentAPIInterface home = getHome().create();
                try {
                    return home.getClassProperties( connectionInfo, itemClassName, context, processRef);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

    /**
     * Forwards all nine arguments unchanged along whichever of the three paths is chosen; the byte
     * array goes in as given.
     */
    public RemoteDocumentHandle uploadDocument(final ICIConnectionInfo connectionInfo,final String itemClassName,final String name,final Map<String,String> properties,final byte[] fileData,final String fileName,final String mimeType,final VersioningContext context,final BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException
    {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class)).uploadDocument( connectionInfo, itemClassName, name, properties, fileData, fileName, mimeType, context, processRef);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The handle returned by the bean is cast and returned; it is the type that
                // retrieveDocument accepts.
                return (RemoteDocumentHandle)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						RemoteDocumentAPIInterface home = getHome().create();
						try {
                            return home.uploadDocument( connectionInfo, itemClassName, name, properties, fileData, fileName, mimeType, context, processRef);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                // Each upload creates and removes its own bean, so nothing is held between
                // uploads.
                RemoteDocumentAPIInterface home = getHome().create();
                try {
                    return home.uploadDocument( connectionInfo, itemClassName, name, properties, fileData, fileName, mimeType, context, processRef);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // Unchecked exceptions from the core object are converted here too, not only EJB
            // failures.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

}
