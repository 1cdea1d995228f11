/*
 * Implements the diagram API delegate by routing every call one of three ways. Inside the core,
 * unless forceEjbCall is set, the call goes straight to the object the Registry returns for
 * "BPDAPICore". On the WebSphere 6.1 platform it goes to a remote bean inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive, and elsewhere to a remote bean
 * directly. Each remote call gets the home from getHome, creates a bean, makes one call and
 * removes the bean in a finally block, and any exception is turned into a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.server.ejb.api.BPDAPIHome;
import com.alvilin.server.ejb.api.BPDAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BPDAPIDelegateDefault implements BPDAPIDelegate {
	
    /**
     * Leaves providerUrl and locator null, so getHome falls back to
     * ServiceLocator.getDefaultInstance() on each call.
     */
    public BPDAPIDelegateDefault() {
        super();
    }

    /**
     * A non-null URL makes getHome open its own JNDI context and ignore any locator.
     */
    public BPDAPIDelegateDefault(String useProviderUrl) {
        this.providerUrl = useProviderUrl;
    }

    /**
     * The locator given here is used by getHome and is also passed to the WebSphere helper, while
     * providerUrl stays null.
     */
    public BPDAPIDelegateDefault(ServiceLocator useLocator) {
    	locator = useLocator;
    }

    /**
     * Passing true for alwaysUseEJB sends calls through the remote bean even inside the core.
     */
    public BPDAPIDelegateDefault(String useProviderUrl, boolean alwaysUseEJB) {
        this.providerUrl = useProviderUrl;
        forceEjbCall = alwaysUseEJB;
    }

    /**
     * Same as the locator constructor, with forceEjbCall set as in the URL form.
     */
    public BPDAPIDelegateDefault(ServiceLocator useLocator, boolean alwaysUseEJB) {
    	locator = useLocator;
        forceEjbCall = alwaysUseEJB;
    }

    /**
     * When non-null, this takes precedence over locator in getHome.
     */
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * Defaults to false, which allows the in-process shortcut inside the core.
     */
    private boolean forceEjbCall;

    /**
     * Resolves the remote home "ejb/BPDAPI" through a fresh InitialContext when a provider URL is
     * set, and otherwise through the locator.
     */
    protected BPDAPIHome getHome() throws ServiceLocatorException {
    	try {
	        if (providerUrl != null) {
	            // Only PROVIDER_URL is set, and the remaining JNDI settings come from the
	            // environment's defaults.
	            Hashtable jndiProps = new Hashtable();
	            jndiProps.put(Context.PROVIDER_URL, providerUrl);
	            InitialContext ctx = new InitialContext(jndiProps);
	            try {
	                // narrow converts the looked-up remote reference to the home type, as RMI-IIOP
	                // requires, rather than a plain cast.
	                return (BPDAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/BPDAPI"), BPDAPIHome.class);
	            } finally {
	                // The context is closed after every lookup, successful or not, since a new one
	                // is built on each call.
	                ctx.close();
	            }
	        } else {
	        	// A local copy is used so the default instance is never stored in the field, and a
	        	// null locator is resolved again on every call.
	        	ServiceLocator locator = this.locator;
	        	if (locator == null) {
	        		locator = ServiceLocator.getDefaultInstance();
	        	}
	            // The narrowed home is handed to proxyEJBHome, and its result is cast back to
	            // BPDAPIHome, so callers receive whatever the locator returns.
	            return (BPDAPIHome) locator.proxyEJBHome(
	                    (BPDAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/BPDAPI"), BPDAPIHome.class));
	        }
    	} catch (NamingException e) {
    		// Naming failures become a ServiceLocatorException, the only checked exception getHome
    		// declares.
    		throw new ServiceLocatorException(e);
    	}
    }

    public String getTaskActivityName(
        final VersioningContext context,
        final ID<POType.BPD> bpdId,
        final String guid)
        throws BusinessDelegateException, AlraNoException
    {
        try {
            // The shortcut needs both conditions, being inside the core and forceEjbCall being
            // false, and because the core object is typed as BPDAPIDelegate the same method is
            // called on it.
            if(TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class))
                        .getTaskActivityName(context, bpdId, guid));
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The platform is read from the property on every call, and the action captures
                // the final parameters and runs through the helper with the locator field, which
                // may be null.
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // A new bean is created for this single call.
                        BPDAPIInterface home = getHome().create();
                        try {
                            return home.getTaskActivityName(context, bpdId, guid);
                        } finally {
                            // Removing the bean in finally releases it even when the call throws.
                            home.remove();
                        }
                    }
                });
            } else {
                // Outside WebSphere 6.1, the same create, call and remove sequence runs without
                // the helper.
                BPDAPIInterface home = getHome().create();
                try {
                    return home.getTaskActivityName(context, bpdId, guid);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // Every failure, AlraNoException included, leaves as whatever
            // asBusinessDelegateException makes of it.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the caller's map unchanged along whichever of the three paths applies.
     */
    public HashMap<String,String> getTaskActivityNames(
        final HashMap<String,ResolvedID<POType.BPD>> guidBpdIdMap)
        throws BusinessDelegateException, AlraNoException
    {
        try {
            // Same in-process test as in getTaskActivityName, checked again on each call.
            if(TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class))
                        .getTaskActivityNames(guidBpdIdMap));
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action's run returns Object, so its result is cast back to the map type.
                return (HashMap<String,String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDAPIInterface home = getHome().create();
                        try {
                            return home.getTaskActivityNames(guidBpdIdMap);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                BPDAPIInterface home = getHome().create();
                try {
                    return home.getTaskActivityNames(guidBpdIdMap);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection form of getBusinessData, and the ids go unchanged to the core object or the
     * remote bean.
     */
    public Collection<BusinessData> getBusinessData(
        final Collection<ResolvedID<POType.BPD>> bpdIds)
        throws BusinessDelegateException, AlraNoException
    {
        try {
            if(TWEnvironment.isInsideCore() && !forceEjbCall) {
            return ((Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class))
                    .getBusinessData(bpdIds));
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection<BusinessData>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDAPIInterface home = getHome().create();
                        try {
                            return home.getBusinessData(bpdIds);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                BPDAPIInterface home = getHome().create();
                try {
                    return home.getBusinessData(bpdIds);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single-diagram lookup in a given VersioningContext, routed the same way as the collection
     * form.
     */
    public BusinessData getBusinessData(
        final VersioningContext context,
        final ID<POType.BPD> bpdId)
        throws BusinessDelegateException, AlraNoException
    {
        try {
            if(TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class).getBusinessData(context, bpdId));
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BusinessData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDAPIInterface home = getHome().create();
                        try {
                            return home.getBusinessData(context, bpdId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                BPDAPIInterface home = getHome().create();
                try {
                    return home.getBusinessData(context, bpdId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Passes the diagram object itself, with the catalog dataset id, to the core object or the
     * remote bean along the same three paths.
     */
    public BusinessData getBusinessDataFromDiagram(
        final VersioningContext context,
        final BPDBusinessProcessDiagram bpd,
        final ID<POType.BPD> catalogDatasetId)
        throws BusinessDelegateException, AlraNoException
    {
        try {
            if(TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class).getBusinessDataFromDiagram(context, bpd, catalogDatasetId));
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BusinessData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDAPIInterface home = getHome().create();
                        try {
                            return home.getBusinessDataFromDiagram(context, bpd, catalogDatasetId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                BPDAPIInterface home = getHome().create();
                try {
                    return home.getBusinessDataFromDiagram(context, bpd, catalogDatasetId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Adds the array-notation flag to the three-argument form, and the flag reaches the core
     * object and the remote bean unchanged on every path.
     */
    public BusinessData getBusinessDataFromDiagram(
            final VersioningContext context, 
            final BPDBusinessProcessDiagram bpd, 
            final ID<POType.BPD> catalogDatasetId, 
            final boolean useArrayNotationForCollectionVariablesAndVariableStructures) 
    throws BusinessDelegateException, AlraNoException {

    	try {
    		if(TWEnvironment.isInsideCore() && !forceEjbCall) {
    			return (Registry.getInstance().getEjbCore("BPDAPICore", BPDAPIDelegate.class).getBusinessDataFromDiagram(context, bpd, catalogDatasetId, useArrayNotationForCollectionVariablesAndVariableStructures));
    		} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
    			return (BusinessData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
    				public Object run() throws Exception {
    					BPDAPIInterface home = getHome().create();
    					try {
    						return home.getBusinessDataFromDiagram(context, bpd, catalogDatasetId, useArrayNotationForCollectionVariablesAndVariableStructures);
    					} finally {
    						home.remove();
    					}
    				}
    			});
    		} else {
    			BPDAPIInterface home = getHome().create();
    			try {
    				return home.getBusinessDataFromDiagram(context, bpd, catalogDatasetId, useArrayNotationForCollectionVariablesAndVariableStructures);
    			} finally {
    				home.remove();
    			}
    		}
    	} catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
    	}
    }    	
}
