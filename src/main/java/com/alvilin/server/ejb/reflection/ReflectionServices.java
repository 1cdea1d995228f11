/*
 * Declares the remote view served by ReflectionServicesBean: class questions and method calls
 * answered against the classes a versioning context can see, plus a listing of the context's JARs
 * and a check of an asset address. Class names are fully qualified strings.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReflectionServices session bean: the methods its generated stub, tie
 * and wrapper carry.
 */
public interface ReflectionServices extends EJBObject
{
    boolean isArray(VersioningContext context, String fullyQualifiedClassName) throws RemoteException, AlraNoException;

    boolean isAssignableFrom(VersioningContext context, String fullyQualifiedClassName1, String fullyQualifiedClassName2) throws RemoteException, AlraNoException;

    /**
     * parameterTypes selects the public method by exact signature, and parameterObjects is passed
     * in the same order.
     */
    Object invoke(VersioningContext context, String methodOwnerClassName, String methodName, Class[] parameterTypes, Object[] parameterObjects) throws RemoteException, AlraNoException;

    String getClassMetaData(VersioningContext context, String assetUrl) throws RemoteException, AlraNoException;

    Map getJarsAndClasses(VersioningContext context) throws RemoteException, AlraNoException;

    void testManagedAssetURL(VersioningContext context, String assetURL) throws RemoteException, AlraNoException;
}
