/*
 * Resolves a class by its fully qualified name with Class.forName, turning ClassNotFoundException
 * into a NoClassDefFoundError that keeps the original exception as its cause.
 */
package com.alvilin.schema.coachdesigner;

/**
 * Loads the class with the given name.
 */
class RemoteDisplayProperties$1
{
    static java.lang.Class class$(java.lang.String className)
    {
        try { return java.lang.Class.forName(className); }
        catch (java.lang.ClassNotFoundException e)
        {
            java.lang.NoClassDefFoundError error = new java.lang.NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }
}
