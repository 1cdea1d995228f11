/*
 * Declares the remote calls on environment variables: lookups by name in a versioning context or a
 * toolkit, parent and child navigation, reading and writing values by name or by reference, and
 * reading or setting the server environment type. EnvironmentServicesBean implements each one by
 * forwarding it to EnvironmentServicesCore, so these signatures must stay in step with that bean.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the EnvironmentServices session bean: the methods its generated stub, tie
 * and wrapper carry.
 */
public interface EnvironmentServices extends EJBObject
{
    boolean isRepository() throws RemoteException, AlraNoException;

    /**
     * The result is a raw Pair, so callers receive untyped elements and must cast them themselves.
     */
    Pair lookupVariable(VersioningContext absolute_context, String simple_name) throws RemoteException, AlraNoException;

    Pair lookupVariableInToolkit(VersioningContext absolute_context, String simple_name, String toolkit_id) throws RemoteException, AlraNoException;

    EnvironmentType getServerEnvironment() throws RemoteException, AlraNoException;

    EnvironmentVariable getParent(VersioningContext context, EnvironmentVariable variable) throws RemoteException, AlraNoException;

    EnvironmentVariable lookupVariableInContext(VersioningContext variableContext, String nameInContext) throws RemoteException, AlraNoException;

    String getNamedValue(VersioningContext context, String name) throws RemoteException, AlraNoException;

    String getVariableValue(VersioningContext context, Reference reference) throws RemoteException, AlraNoException;

    /**
     * Raw List and Set results carry no element type; the bean passes on whatever the core
     * returns.
     */
    List getAdminEnvironmentVariables(VersioningContext variableContext) throws RemoteException, AlraNoException;

    Set lookupChildrenInContext(VersioningContext file_version, String context) throws RemoteException, AlraNoException;

    /**
     * Takes only the basic environment kind, while getServerEnvironment returns the full
     * EnvironmentType.
     */
    void setEnvironment(EnvironmentType.BasicType type) throws RemoteException, AlraNoException;

    void setNamedValue(VersioningContext context, String name, String value) throws RemoteException, AlraNoException;

    void setValue(VersioningContext context, Reference reference, String value) throws RemoteException, AlraNoException;
}
