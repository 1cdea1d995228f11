/*
 * Forwards every ClientServicesDelegate operation through one private helper, invoke, which
 * receives two lambdas per operation: one for the in-process core object and one for a remote
 * bean. The remote path gets the bean home from getHome, using the locator given at construction
 * or else the default one. It wraps bean creation, the call and the removal in one privileged
 * action, then casts the untyped result back to the caller's type. Two operations do more than
 * forward: evaluateChartDefScript has no working remote path, and createManualReportData passes
 * its parameters only on the core path.
 */
package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.server.ejb.clientservices.ClientServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * ClientServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call
 * creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
@SuppressWarnings("unchecked")
public class ClientServicesDelegateDefault implements ClientServicesDelegate
{
    /**
     * Work to run against the in-process core; its type parameter carries the public method's
     * result type through invoke, so the core path needs no cast.
     */
    private interface CoreCall<R>
    {
        R call(ClientServicesDelegate core) throws Exception;
    }

    /**
     * Work to run against a freshly created bean; it returns Object because the result leaves
     * through a PrivilegedExceptionAction<Object>, and invoke casts it back to the caller's type
     * unchecked, which the class-level SuppressWarnings covers.
     */
    private interface BeanCall
    {
        Object call(ClientServices bean) throws Exception;
    }

    /** The locator of the server the bean is looked up on; null for the default one. */
    private final ServiceLocator locator;

    /**
     * A null locator is stored here, and getHome reads null as the default service locator;
     * ClientServicesDelegateFactory.newInstance builds delegates this way.
     */
    public ClientServicesDelegateDefault()
    {
        this(null);
    }

    /**
     * Null is allowed and means the default locator; the value is kept for the delegate's lifetime
     * and read again on every bean call.
     */
    public ClientServicesDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Called once per bean call from inside the privileged action, so the lookup runs under the
     * same subject as the bean call itself.
     */
    protected ClientServicesHome getHome() throws ServiceLocatorException
    {
        try {
            // This method keeps nothing between calls: it resolves the locator, looks up
            // ejb/ClientServices, narrows the result to ClientServicesHome as RMI-IIOP requires,
            // then passes it through the locator's proxyEJBHome.
            ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance() : locator;
            return (ClientServicesHome) loc.proxyEJBHome(
                (ClientServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/ClientServices"), ClientServicesHome.class));
        } catch (NamingException e) {
            // Only naming failures are wrapped here; invoke later passes the
            // ServiceLocatorException through asBusinessDelegateException like any other failure.
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Both paths are supplied for every operation and one is picked per call, so the same delegate
     * object works inside and outside the core.
     */
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked on every call, not once at construction; inside the core the registry is
            // asked for ClientServicesCore each time, and no bean, subject wrapper or cast is
            // involved.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class));
            }
            // Bundles create, call and remove so that, on WebSphere 6.1, the whole bean lifetime
            // runs inside the wrapper.
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    ClientServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs whether the call returned or threw, so no bean outlives one
                        // delegate call; if remove itself throws, that exception replaces the
                        // call's result or error.
                        bean.remove();
                    }
                }
            };
            // The platform property is read on each call; for any other platform, or a null value,
            // the action runs directly on the calling thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // The catch covers both paths, so failures from the core, from getHome and from the
            // bean all leave through asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void loginCheck() throws AlraNoException
    {
        // Void operations return null from both lambdas only because the call types must yield a
        // value; invoke's result is dropped.
        invoke(core -> { core.loginCheck(); return null; }, bean -> { bean.loginCheck(); return null; });
    }

    public boolean isOrgManagementSKUEnabled() throws AlraNoException
    {
        // The boolean travels boxed through invoke and is unboxed on return.
        return invoke(core -> core.isOrgManagementSKUEnabled(), bean -> bean.isOrgManagementSKUEnabled());
    }

    public List getGroupMemberUserNames(BigDecimal groupId) throws AlraNoException
    {
        return invoke(core -> core.getGroupMemberUserNames(groupId), bean -> bean.getGroupMemberUserNames(groupId));
    }

    public boolean enableOrgManagementSKU() throws AlraNoException
    {
        return invoke(core -> core.enableOrgManagementSKU(), bean -> bean.enableOrgManagementSKU());
    }

    public Date getServerTime() throws AlraNoException
    {
        return invoke(core -> core.getServerTime(), bean -> bean.getServerTime());
    }

    public String getBuildId() throws AlraNoException
    {
        return invoke(core -> core.getBuildId(), bean -> bean.getBuildId());
    }

    public Collection<TWTreeElement> getLibrary(final VersioningContext context) throws AlraNoException
    {
        return invoke(core -> core.getLibrary(context), bean -> bean.getLibrary(context));
    }

    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(final VersioningContext context, final T type) throws AlraNoException
    {
        // R is inferred as Collection<TWTreeElement<T>> from the return type; on the bean path
        // that comes from an unchecked cast of the bean's Object result.
        return invoke(core -> core.getTWTreeElements(context, type), bean -> bean.getTWTreeElements(context, type));
    }

    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(final VersioningContext context, final ID<T> id) throws AlraNoException
    {
        return invoke(core -> core.getTWTreeElement(context, id), bean -> bean.getTWTreeElement(context, id));
    }

    public LoadResult sendTrackingDefinitions(final VersioningContext context, final String synchronizationId) throws AlraNoException
    {
        return invoke(core -> core.sendTrackingDefinitions(context, synchronizationId), bean -> bean.sendTrackingDefinitions(context, synchronizationId));
    }

    public void librarySaveTags(final Collection<TWTreeElement> elements) throws AlraNoException
    {
        invoke(core -> { core.librarySaveTags(elements); return null; }, bean -> { bean.librarySaveTags(elements); return null; });
    }

    public void libraryRename(final TWTreeNode node, final String newName) throws AlraNoException
    {
        invoke(core -> { core.libraryRename(node, newName); return null; }, bean -> { bean.libraryRename(node, newName); return null; });
    }

    public void convertService(final TWTreeNode node, final com.alvilin.client.persistence.TWProcess.ServiceType serviceType) throws AlraNoException
    {
        invoke(core -> { core.convertService(node, serviceType); return null; }, bean -> { bean.convertService(node, serviceType); return null; });
    }

    public Collection<TWTreeNode> libraryDelete(final VersioningContext context, final List<TWTreeNode> nodes, final boolean removeDependencies) throws AlraNoException
    {
        return invoke(core -> core.libraryDelete(context, nodes, removeDependencies), bean -> bean.libraryDelete(context, nodes, removeDependencies));
    }

    public Collection<String> libraryCopy(final VersioningContext context, final List<TWTreeNode> nodes) throws AlraNoException
    {
        return invoke(core -> core.libraryCopy(context, nodes), bean -> bean.libraryCopy(context, nodes));
    }

    public Collection<TWTreeNode> libraryGetDependencies(final VersioningContext context, final Reference reference) throws AlraNoException
    {
        return invoke(core -> core.libraryGetDependencies(context, reference), bean -> bean.libraryGetDependencies(context, reference));
    }

    public Collection<TWTreeNode> libraryGetDependencies(final TWTreeNode node, final int[] types) throws AlraNoException
    {
        return invoke(core -> core.libraryGetDependencies(node, types), bean -> bean.libraryGetDependencies(node, types));
    }

    public Collection<TWTreeNode> libraryGetDependsOn(final TWTreeNode node, final int[] types) throws AlraNoException
    {
        return invoke(core -> core.libraryGetDependsOn(node, types), bean -> bean.libraryGetDependsOn(node, types));
    }

    public void testUCA(final VersioningContext context, final Reference<POType.UCA> ucaRef) throws AlraNoException
    {
        invoke(core -> { core.testUCA(context, ucaRef); return null; }, bean -> { bean.testUCA(context, ucaRef); return null; });
    }

    public String getBPDXML(final VersioningContext context, final ID<POType.BPD> bpdId) throws AlraNoException
    {
        return invoke(core -> core.getBPDXML(context, bpdId), bean -> bean.getBPDXML(context, bpdId));
    }

    public void preparePlayback(final VersioningContext context, final boolean vers) throws AlraNoException
    {
        invoke(core -> { core.preparePlayback(context, vers); return null; }, bean -> { bean.preparePlayback(context, vers); return null; });
    }

    public void createFavorite(final VersioningContext context, final ID id) throws AlraNoException
    {
        invoke(core -> { core.createFavorite(context, id); return null; }, bean -> { bean.createFavorite(context, id); return null; });
    }

    public void removeFavoritesOfPO(final ID id, final VersioningContext context) throws AlraNoException
    {
        invoke(core -> { core.removeFavoritesOfPO(id, context); return null; }, bean -> { bean.removeFavoritesOfPO(id, context); return null; });
    }

    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws AlraNoException
    {
        return invoke(core -> core.getExposedBPDProcessPerformance(), bean -> bean.getExposedBPDProcessPerformance());
    }

    public java.util.Map<ID<POType.Favorite>, com.alvilin.client.delegate.common.FavoriteDetails> getFavoriteDetailsList(final List<com.alvilin.client.persistence.Favorite> favorites) throws AlraNoException
    {
        return invoke(core -> core.getFavoriteDetailsList(favorites), bean -> bean.getFavoriteDetailsList(favorites));
    }

    public List<com.alvilin.client.delegate.common.FavoriteDetails> renameFavorites(final List<com.alvilin.client.delegate.common.FavoriteDetails> favoriteDetails) throws AlraNoException
    {
        return invoke(core -> core.renameFavorites(favoriteDetails), bean -> bean.renameFavorites(favoriteDetails));
    }

    public String evaluateChartDefScript(final VersioningContext context, final String source) throws AlraNoException
    {
        // Outside the core this always fails: the bean lambda throws instead of calling the bean,
        // and because it runs after getHome().create(), a bean is still created and removed first.
        return invoke(core -> core.evaluateChartDefScript(context, source), bean -> {
            throw new AlraNoException("ClientServices.evaluateChartDefScript runs in the server only"); });
    }

    public com.alvilin.data.CreateManualReportData createManualReportData(final String sql, final Object... parameters) throws AlraNoException
    {
        return invoke(core -> core.createManualReportData(sql, parameters), bean -> {
            // Through the bean only the SQL is sent, so any non-empty parameter array is refused:
            // createManualReportData(sql) works on both paths, while createManualReportData(sql,
            // 42) succeeds inside the core and fails outside it.
            if (parameters.length > 0) throw new AlraNoException("ClientServices.createManualReportData takes parameters in the server only");
            return bean.createManualReportData(sql); });
    }

    public com.alvilin.data.wsdl.TWWSDLData getWSDLData(final String wsdlURI, final com.alvilin.data.wsdl.TWWSDLDataOptions options, final String user,
        final String encryptedPassword) throws AlraNoException
    {
        // The user and encrypted password go on exactly as given on both paths; nothing here
        // decrypts or checks them.
        return invoke(core -> core.getWSDLData(wsdlURI, options, user, encryptedPassword), bean -> bean.getWSDLData(wsdlURI, options, user, encryptedPassword));
    }

    public com.alvilin.core.xml.schema.imp.XSImportResult importTypesFromWSDL(final String wsdlURI, final String user, final String encryptedPassword,
        final com.alvilin.core.xml.schema.imp.XSImportSpec spec) throws AlraNoException
    {
        return invoke(core -> core.importTypesFromWSDL(wsdlURI, user, encryptedPassword, spec), bean -> bean.importTypesFromWSDL(wsdlURI, user, encryptedPassword, spec));
    }

    public com.alvilin.client.persistence.IC createIC(final VersioningContext context, final Reference target) throws AlraNoException
    {
        return invoke(core -> core.createIC(context, target), bean -> bean.createIC(context, target));
    }

    public com.alvilin.core.IndexedMap executeIC(final VersioningContext context, final Reference reference, final com.alvilin.core.IndexedMap inputs)
        throws AlraNoException
    {
        return invoke(core -> core.executeIC(context, reference, inputs), bean -> bean.executeIC(context, reference, inputs));
    }
}
