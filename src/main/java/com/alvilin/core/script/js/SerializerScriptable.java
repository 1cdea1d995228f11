/*
 * Script object that converts between script values and XML elements using the variable
 * serializer. toXml maps a script value to a Java object through the mapper registry, serializes
 * it under the current versioning context and wraps the element in a new TWDElement scoped to this
 * object. fromXml accepts an XML string or a TWDElement, deserializes it with the root and current
 * versioning contexts, and maps the result back to a script value. Serializer failures are
 * rethrown as script runtime errors that keep the original exception as their cause.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.VariableObjectSerializer;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;

import java.io.Serializable;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * <p>A scriptable that serializes variable objects to and from XML.</p>
 */
public class SerializerScriptable extends ScriptableObject 
{

	private static final Category logCat = Logger.getLogger(SerializerScriptable.class.getName());


    /**
     * Name under which the script engine exposes this class.
     */
    public String getClassName() 
    {
        return "serializer";
    }
     
    public Scriptable jsFunction_toXml(Object theObject)
    {
        TWDElement returnScriptable = null;
        
        if(logCat.isDebugEnabled()){
            logCat.debug("Serializing JS object: " + theObject);
        }
    
    	// convert JS object to JavaBean
    	Object object = JSMapperHelperRegistry.fromJSScriptable(theObject);
        
        // serialize object to JDOM element
        try{
            Element e = VariableObjectSerializer.serialize(object, null, false, JavaScriptRunner.getCurrentVersioningContext());
            // A null element is turned into an exception so it takes the same catch path and
            // reaches the script as an error.
            if(e == null){
                throw new AlraNoException("Cannot serialize object");
            }
            // The new element object is created with this object as its scope before the
            // serialized element is attached.
            returnScriptable  = JSHelper.newClass(TWDElement.class, this);
            returnScriptable.setElement(e);
            if(logCat.isDebugEnabled()){
                logCat.debug("Object serialized to: " + returnScriptable.toXMLString());
            }
            return returnScriptable;
        }catch(AlraNoException e){
            RuntimeException e1 = Context.reportRuntimeError("toXML() Error serializing: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }
     }
	
    public Object jsFunction_fromXml(Object theObject)
    {
        Object returnObject = null;
        org.jdom.Element element = null;
        
        if(logCat.isDebugEnabled()){
            logCat.debug("Deserializing JS object: " + theObject);
        }

        // Only a Java String is parsed as text; any value that is neither a String nor a
        // TWDElement is rejected with a script error.
        if(theObject instanceof String){
            try{
                element = XMLUtilities.stringToElement(Context.toString(theObject));
            }catch(JDOMException e){
                RuntimeException e1 = Context.reportRuntimeError("fromXML() Error parsing XML String: " + e.getMessage());
                e1.initCause(e);
                throw e1;
            }
        }else if (theObject instanceof TWDElement){
            element = ((TWDElement)theObject).getElement();
        }else{
            throw Context.reportRuntimeError("fromXML() requires String or XMLElement argument");
        }
        
        try{
            Object targetObject = VariableObjectSerializer.deserialize(element,
                    null, false, JavaScriptRunner.getRootVersioningContext(), JavaScriptRunner.getCurrentVersioningContext());

            // The deserialized object is cast to Serializable for the mapper, so a
            // non-serializable result fails with a ClassCastException, which the catch below does
            // not handle.
            returnObject = JSMapperHelperRegistry.toJSScriptable((Serializable)targetObject, (ScriptableObject)this);
            
            
            if(logCat.isDebugEnabled()){
                logCat.debug("Deserialized object to: " + returnObject);
            }
            
            return returnObject;
        }catch(AlraNoException e){
            RuntimeException e1 = Context.reportRuntimeError("fromXML() Error deserializing: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }
    }

}
