package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * Java classes as a process app sees them: the server's own and those of the server files (JARs)
 * among its managed assets. The designer's Java connector editor reads a class's methods here.
 */
public interface ReflectionServicesDelegate
{
    /** Whether the named class is an array class. */
    boolean isArray(VersioningContext context, String fullyQualifiedClassName) throws AlraNoException;

    /** Whether the second class can be assigned to the first. */
    boolean isAssignableFrom(VersioningContext context, String fullyQualifiedClassName1, String fullyQualifiedClassName2) throws AlraNoException;

    /** Calls the public method of the class (static, else on a new instance) and returns its result. */
    Object invoke(VersioningContext context, String methodOwnerClassName, String methodName, Class[] parameterTypes, Object[] parameterObjects) throws AlraNoException;

    /**
     * The public methods of the class as XML: a {@code class} element with one {@code method}
     * child each ({@code name}, {@code displayName}, {@code returnType}, {@code static} and
     * {@code parameters} with one {@code parameter} ({@code type}) each).
     */
    String getClassMetaData(VersioningContext context, String className) throws AlraNoException;

    /** The server files (JARs) of the context: file name to the names of the classes it holds. */
    Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws AlraNoException;

    /** Refuses an address that names no server file of the context. */
    void testManagedAssetURL(VersioningContext context, String assetURL) throws AlraNoException;
}
