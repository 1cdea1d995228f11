package com.alvilin.core.script.js.helpers;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWObject;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWObjectScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Turns the values that variables hold into script values and back: objects and lists
 * (TWObject) as TWObjectScriptable, dates (Calendar, Date) as TWDate.
 */
public class JSMapperHelperRegistry
{
    private JSMapperHelperRegistry()
    {
    }

    /**
     * The script value of a variable's value in scope: strings, numbers and booleans as they are,
     * objects and lists as TWObject, dates as TWDate, other objects wrapped.
     */
    public static Object toJSScriptable(Serializable javaObject, Scriptable scope)
    {
        if (javaObject instanceof TWObject)
        {
            TWObjectScriptable result = JSHelper.newClass(TWObjectScriptable.class, scope);
            result.setTWObject((TWObject) javaObject);
            return result;
        }
        if (javaObject instanceof Calendar || javaObject instanceof Date)
        {
            TWDateSCR result = JSHelper.newClass(TWDateSCR.class, scope);
            if (javaObject instanceof Calendar)
                result.setCalendar((Calendar) ((Calendar) javaObject).clone());
            else
                result.setDate((Date) javaObject);
            return result;
        }
        return javaObject == null ? null : Context.javaToJS(javaObject, scope);
    }

    /**
     * The value a variable keeps for a script value: null for undefined, the TWObject of a
     * TWObject, the Calendar of a TWDate, the Java object of a wrapped one, a string for a script
     * string.
     */
    public static Serializable fromJSScriptable(Object jsObject)
    {
        if (jsObject == null || jsObject instanceof Undefined || jsObject == Scriptable.NOT_FOUND)
            return null;
        if (jsObject instanceof TWObjectScriptable)
            return (Serializable) ((TWObjectScriptable) jsObject).getTWObject();
        if (jsObject instanceof TWDateSCR)
            return ((TWDateSCR) jsObject).getCalendar();
        if (jsObject instanceof Wrapper)
            return (Serializable) ((Wrapper) jsObject).unwrap();
        if (jsObject instanceof CharSequence)
            return jsObject.toString();
        return (Serializable) jsObject;
    }

    /**
     * A new script object of a system class (new tw.object.X(...)), made by the JSMapperHelper
     * class that the configuration names for it (common/stSupportedObjects/systemClass jsClass).
     */
    public static Object createNewJSInstance(String helperClassName, TWClass twClass, Scriptable scope, Object[] params)
        throws AlraNoException
    {
        JSMapperHelper helper;
        try
        {
            helper = (JSMapperHelper) Class.forName(helperClassName).newInstance();
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        return helper.createNewJSInstance(twClass, scope, params);
    }
}
