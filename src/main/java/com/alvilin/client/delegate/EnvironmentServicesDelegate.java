/*
 * Declares the environment-variable operations that EnvironmentServicesDelegateDefault forwards
 * unchanged, either to the in-process core or to the EnvironmentServices bean. Reads come in two
 * forms, by variable name or by reference, and the writes mirror them: setNamedValue takes a name,
 * setValue a reference.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Set;

/**
 * The environment variables of a process app or toolkit, looked up across its dependencies, with
 * the values set for a branch or snapshot, and the server's environment type.
 */
public interface EnvironmentServicesDelegate
{
    boolean isRepository() throws AlraNoException;

    /**
     * Returns the reference together with the variable in one Pair; that reference is the form
     * getVariableValue and setValue accept.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(VersioningContext rootContext, String envVarName) throws AlraNoException;

    /**
     * Takes shortName on top of lookupVariable's arguments and returns the same Pair shape.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(VersioningContext rootContext, String shortName, String envVarName) throws AlraNoException;

    EnvironmentType getServerEnvironment() throws AlraNoException;

    EnvironmentVariable getParent(VersioningContext context, EnvironmentVariable envVar) throws AlraNoException;

    EnvironmentVariable lookupVariableInContext(VersioningContext context, String envVarName) throws AlraNoException;

    String getNamedValue(VersioningContext context, String envVarName) throws AlraNoException;

    String getVariableValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException;

    List<AdminEnvironmentVariable> getAdminEnvironmentVariables(VersioningContext target) throws AlraNoException;

    Set<EnvironmentVariable> lookupChildrenInContext(VersioningContext context, String envVarName) throws AlraNoException;

    /**
     * Takes only a BasicType, whereas getServerEnvironment returns a whole EnvironmentType.
     */
    void setEnvironment(EnvironmentType.BasicType type) throws AlraNoException;

    void setNamedValue(VersioningContext context, String envVarName, String value) throws AlraNoException;

    void setValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef, String value) throws AlraNoException;
}
