package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ClientServices session bean: the methods of its generated stub, tie and
 * wrapper that the designer, the import task and the repository call.
 */
public interface ClientServices extends EJBObject
{
    void loginCheck() throws RemoteException, AlraNoException;

    boolean isOrgManagementSKUEnabled() throws RemoteException, AlraNoException;

    boolean enableOrgManagementSKU() throws RemoteException, AlraNoException;

    Date getServerTime() throws RemoteException, AlraNoException;

    String getBuildId() throws RemoteException, AlraNoException;

    Collection getLibrary(VersioningContext context) throws RemoteException, AlraNoException;

    Collection getTWTreeElements(VersioningContext context, POType type) throws RemoteException, AlraNoException;

    TWTreeElement getTWTreeElement(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    void libraryRename(TWTreeNode node, String newName) throws RemoteException, AlraNoException, LibraryDependencyException;

    void librarySaveTags(Collection elements) throws RemoteException, AlraNoException;

    Collection libraryDelete(VersioningContext context, List nodes, boolean removeDependencies) throws RemoteException, AlraNoException, LibraryDependencyException;

    Collection libraryCopy(VersioningContext context, List nodes) throws RemoteException, AlraNoException;

    Collection libraryGetDependencies(VersioningContext context, Reference reference) throws RemoteException, AlraNoException;

    Collection libraryGetDependencies(TWTreeNode node, int[] types) throws RemoteException, AlraNoException;

    Collection libraryGetDependsOn(TWTreeNode node, int[] types) throws RemoteException, AlraNoException;

    void testUCA(VersioningContext context, Reference reference) throws RemoteException, AlraNoException;

    String getBPDXML(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    void preparePlayback(VersioningContext context, boolean vers) throws RemoteException, AlraNoException;

    void createFavorite(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    void removeFavoritesOfPO(ID id, VersioningContext context) throws RemoteException, AlraNoException;

    List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException;

    java.util.Map getFavoriteDetailsList(List favorites) throws RemoteException, AlraNoException;

    List renameFavorites(List favoriteDetails) throws RemoteException, AlraNoException;
}
