package com.alvilin.core;

/**
 * Tells which program this JVM runs, from the system property
 * "com.alvilin.core.TWEnvironment.environmentName" (e.g. AUTHORING_ENVIRONMENT, set by the import task).
 */
public class TWEnvironment
{
    public static final String ENVIRONMENT_NAME_PROPERTY = "com.alvilin.core.TWEnvironment.environmentName";

    public static final String SERVER = "ENVIRONMENT_SERVER";
    public static final String PERFORMANCE_SERVER = "ENVIRONMENT_PERFORMANCE_SERVER";

    public static String getEnvironmentName()
    {
        return System.getProperty(ENVIRONMENT_NAME_PROPERTY);
    }

    public static boolean isServer()
    {
        return SERVER.equals(getEnvironmentName());
    }

    public static boolean isPerformanceServer()
    {
        return PERFORMANCE_SERVER.equals(getEnvironmentName());
    }

    /**
     * Any program that is not one of the servers is a client of them.
     */
    public static boolean isClient()
    {
        return !isServer() && !isPerformanceServer();
    }

    /**
     * True where the EJB cores run in this JVM, so delegates call them directly.
     */
    public static boolean isInsideCore()
    {
        return isServer() || isPerformanceServer();
    }
}
