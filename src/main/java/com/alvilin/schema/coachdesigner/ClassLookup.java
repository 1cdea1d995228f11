/*
 * Loads a class by name, rethrowing a missing class as an unchecked NoClassDefFoundError whose
 * cause is the original exception.
 */
package com.alvilin.schema.coachdesigner;

class ClassLookup
{

    static Class classForName(String s) {
        Class class1;
        try {
            class1 = Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
        return class1;
    }

    /**
     * Cache that ViewerRemoteDisplayProperties fills on first use.
     */
    static Class classViewerRemoteDisplayProperties;

}
