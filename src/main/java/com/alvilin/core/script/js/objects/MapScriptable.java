package com.alvilin.core.script.js.objects;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.VariableObjectSerializer;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

/**
 * This class is used by JS code to represent symbol table associative arrays.  It
 * acts like a regular JS object, except that it has only a handful of special
 * methods.  This class is used when the user specifies "Map" as the type in
 * Designer, and the type code will be sent over to the JS side as an instance
 * of this class.
 */
public class MapScriptable extends ScriptableObject {

    public Map map = new HashMap();

    public String getClassName() {
        return "tw_object_Map";
    }

    public int jsFunction_size() {
        return map.size();
    }

    public void jsFunction_remove(Object key) {
        map.remove(key);
    }

    public Map getHashMap() {
        return map;
    }

    public void setHashMap(Map hashMap) {
        this.map = hashMap;
    }

    public Object jsFunction_keyArray() {
        NativeArray array = new NativeArray(map.keySet().toArray());
        array.setParentScope(getParentScope());
        array.setPrototype(getClassPrototype(getParentScope(), array.getClassName()));
        return array;
    }
    public Object jsFunction_valueArray() {
        NativeArray array = new NativeArray(map.values().toArray());
        array.setParentScope(getParentScope());
        array.setPrototype(getClassPrototype(getParentScope(), array.getClassName()));
        return array;
    }

    public Object jsFunction_get(Object key) {
        Object javaObject = map.get(key);
        return JSMapperHelperRegistry.toJSScriptable((Serializable)javaObject, this);
    }

    public Object jsFunction_toXML() {
        Element element = null;
        if(TWConfiguration.getInstance().getServer().isUseOldXmlFormat())
            element = SymbolTableObjectHelperRegistry.toXML((Serializable)map);
        else
            element = VariableObjectSerializer.serialize(
                    map, null, false, JavaScriptRunner.getCurrentVersioningContext());
                                                           
        return JSMapperHelperRegistry.toJSScriptable(element, this);
    }

    public void jsFunction_put(Object key, Object value) {
        Object javaObject = JSMapperHelperRegistry.fromJSScriptable(value);
        SymbolTableObjectHelperRegistry.assertObjectIsSupported(javaObject);
        map.put(key, javaObject);
    }

    public void jsFunction_putUnwrap(Object key, Object value) {
        Object javaObject = JSMapperHelperRegistry.fromJSScriptable(value);
        if(javaObject instanceof Wrapper) {
            javaObject = ((Wrapper) javaObject).unwrap();
        }
        SymbolTableObjectHelperRegistry.assertObjectIsSupported(javaObject);
        Object javaKey = key;
        if(javaKey instanceof Wrapper) {
            javaKey = ((Wrapper) javaKey).unwrap();
        }
        map.put(javaKey, javaObject);
    }

    public boolean jsFunction_containsKey(Object key) {
        return map.containsKey(key);
    }
    public boolean jsFunction_containsValue(Object value) {
        return map.containsValue(value);
    }
    public boolean jsFunction_isEmpty() {
        return map.isEmpty();
    }

    /**
     * We override this so you can't add properties to the object. Function values
     * are still allowed.
     */
    public void put(String id, Scriptable start, Object value) {
        if (value instanceof FunctionObject) {
            super.put(id, start, value);
        } else {
            throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                "core.script.js.objects.MapScriptable.cannot_add_properties", id, new Object[0]));
        }
    }

    /**
     * We override this so you can't add properties to the object.  
     */
    public void put(int id, Scriptable start, Object value) {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
            "core.script.js.objects.MapScriptable.cannot_add_properties", String.valueOf(id), new Object[0]));
    }

    /**
     * Returns the underlying map as the default value.
     */
    public Object getDefaultValue(Class cl) {
        return map;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MapScriptable))
            return false;
        if (map == null) {
            return ((MapScriptable)obj).getHashMap() == null;
        }
        else {
            return map.equals(((MapScriptable)obj).getHashMap());
        }
    }
    
    public int hashCode() {
        return (map == null ? 0 : map.hashCode());
    }
}
