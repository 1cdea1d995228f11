package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ClientServicesCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ClientServicesBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(ClientServicesBean.class.getName());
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

    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        final int _period = CommonServerInstrumentations.ejbCall.begin("ClientServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ClientServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore(ClientServicesCore.class, ClientServicesDelegate.class);
    }

    public void loginCheck() throws RemoteException, AlraNoException
    {
        handleEjbCall("loginCheck", () -> { getCore().loginCheck(); return null; });
    }

    public boolean isOrgManagementSKUEnabled() throws RemoteException, AlraNoException
    {
        return handleEjbCall("isOrgManagementSKUEnabled", () -> getCore().isOrgManagementSKUEnabled());
    }

    public boolean enableOrgManagementSKU() throws RemoteException, AlraNoException
    {
        return handleEjbCall("enableOrgManagementSKU", () -> getCore().enableOrgManagementSKU());
    }

    public Date getServerTime() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getServerTime", () -> getCore().getServerTime());
    }

    public String getBuildId() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBuildId", () -> getCore().getBuildId());
    }

    public Collection getLibrary(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLibrary", () -> getCore().getLibrary(context));
    }

    public Collection getTWTreeElements(final VersioningContext context, final POType type) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTWTreeElements", () -> getCore().getTWTreeElements(context, type));
    }

    public TWTreeElement getTWTreeElement(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTWTreeElement", () -> getCore().getTWTreeElement(context, id));
    }

    @SuppressWarnings("unchecked")
    public void librarySaveTags(final Collection elements) throws RemoteException, AlraNoException
    {
        handleEjbCall("librarySaveTags", () -> { getCore().librarySaveTags(elements); return null; });
    }

    public void libraryRename(final TWTreeNode node, final String newName) throws RemoteException, AlraNoException
    {
        handleEjbCall("libraryRename", () -> { getCore().libraryRename(node, newName); return null; });
    }

    public Collection libraryDelete(final VersioningContext context, final List nodes, final boolean removeDependencies) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryDelete", () -> getCore().libraryDelete(context, nodes, removeDependencies));
    }

    public Collection libraryCopy(final VersioningContext context, final List nodes) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryCopy", () -> getCore().libraryCopy(context, nodes));
    }

    public Collection libraryGetDependencies(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryGetDependencies", () -> getCore().libraryGetDependencies(context, reference));
    }

    public Collection libraryGetDependencies(final TWTreeNode node, final int[] types) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryGetDependencies", () -> getCore().libraryGetDependencies(node, types));
    }

    public Collection libraryGetDependsOn(final TWTreeNode node, final int[] types) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryGetDependsOn", () -> getCore().libraryGetDependsOn(node, types));
    }

    public void testUCA(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
    {
        handleEjbCall("testUCA", () -> { getCore().testUCA(context, reference); return null; });
    }

    public String getBPDXML(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBPDXML", () -> getCore().getBPDXML(context, id));
    }

    public void preparePlayback(final VersioningContext context, final boolean vers) throws RemoteException, AlraNoException
    {
        handleEjbCall("preparePlayback", () -> { getCore().preparePlayback(context, vers); return null; });
    }

    public void createFavorite(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("createFavorite", () -> { getCore().createFavorite(context, id); return null; });
    }

    public void removeFavoritesOfPO(final ID id, final VersioningContext context) throws RemoteException, AlraNoException
    {
        handleEjbCall("removeFavoritesOfPO", () -> { getCore().removeFavoritesOfPO(id, context); return null; });
    }

    public List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getExposedBPDProcessPerformance", () -> getCore().getExposedBPDProcessPerformance());
    }

    public java.util.Map getFavoriteDetailsList(final List favorites) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavoriteDetailsList", () -> getCore().getFavoriteDetailsList(favorites));
    }

    public List renameFavorites(final List favoriteDetails) throws RemoteException, AlraNoException
    {
        return handleEjbCall("renameFavorites", () -> getCore().renameFavorites(favoriteDetails));
    }
}
