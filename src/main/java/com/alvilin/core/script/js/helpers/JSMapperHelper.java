package com.alvilin.core.script.js.helpers;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

import org.mozilla.javascript.Scriptable;

/**
 * Maps one kind of Java value that variables hold (an XML element, a document, ...) to the script
 * object scripts see, and back; JSMapperHelperRegistry holds one per kind.
 */
public interface JSMapperHelper {

    Serializable fromJSScriptable(Object jsThis);

    Object toJSScriptable(Serializable javaObject, Scriptable scope);

    /** A new script object of the system class twClass, as "new tw.object.X(params)" makes it. */
    Object createNewJSInstance(TWClass twClass, Scriptable scope, Object[] params) throws AlraNoException;
}
