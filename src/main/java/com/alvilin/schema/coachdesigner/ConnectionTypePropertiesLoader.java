/*
 * Loads a class by name for ConnectionTypeProperties' type field, turning a missing class into an
 * unchecked NoClassDefFoundError that keeps the cause.
 */
package com.alvilin.schema.coachdesigner;

class ConnectionTypePropertiesLoader {
    static Class connectionTypePropertiesClass;

    ConnectionTypePropertiesLoader() {
    }

    static Class loadClass(String typename) {
        try {
            return Class.forName(typename);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
