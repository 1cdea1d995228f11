/*
 * Script function object that stands for one TWClass, or for an array of one, so scripts can
 * create instances with new and test them with instanceof. construct checks the class and then
 * builds one of four things: a typed array, a current Calendar for date and time classes, a
 * system-class instance looked up by name in configuration, or a plain TWObject. It maps the
 * result to a script value through the mapper registry. Both class fields are set through the
 * setters after construction and are read on every construct and hasInstance call. Calling the
 * function without new only logs and returns null.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JSMappingsSystemClassConfig;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWClassJSConstructor extends ScriptableObject implements Function {

    private static final Logger logger = Logger.getLogger(TWClassJSConstructor.class);

    /**
     * Class named by this constructor; when arrayItemTWClass is set, it holds the element class
     * and makes construct build an array.
     */
    private TWClass twClass;
    private TWClass arrayItemTWClass;

    public TWClassJSConstructor() {
    }

    public TWClass getTWClass() {
        return twClass;
    }

    public void setTWClass(TWClass theClass) {
        this.twClass = theClass;
    }

    public TWClass getArrayItemTWClass() {
        return arrayItemTWClass;
    }

    public void setArrayItemTWClass(TWClass arrayItemTWClass) {
        this.arrayItemTWClass = arrayItemTWClass;
    }

    public String getClassName() {
        return "TWClassJSConstructor";
    }

    public Object call(Context context, Scriptable scriptable, Scriptable scriptable1, Object[] objects) throws JavaScriptException {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: call(), context = " + context + ", scriptable = " + scriptable +
                ", scriptable1 = " + scriptable1 + ", objects = " + objects);
        }
        return null;
    }

    public Scriptable construct(Context context, Scriptable scriptable, Object[] objects) throws JavaScriptException {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: construct(), context = " + context + ", scriptable = " + scriptable
                    + ", objects = " + objects);
        }
        // ANY and simple types other than date and time cannot be instantiated; these checks run
        // only when twClass is set.
        if (twClass != null) {
            if (twClass.isANY()) {
                throw Context.reportRuntimeError(Messages.getMessage(
                        "core.script.js.TWClassJSConstructor.cannot_create_instance_of_ANY",
                        twClass.getName()));
            }
            if (twClass.isSimpleType() && !twClass.isDate() && !twClass.isTime()) {
                throw Context.reportRuntimeError(Messages.getMessage(
                        "core.script.js.TWClassJSConstructor.cannot_create_instance_of_primitive_classes",
                        twClass.getName()));
            }
        }
        Scriptable result;
        // With an item class an empty typed array is made, and the only accepted argument is a
        // single script array whose elements are copied by index. For example new X([1, 2]) adds 1
        // and then 2, while new X(1, 2) or new X("a") raises bad_array_constructor_arguments.
        if (arrayItemTWClass != null) {
            TWObject twObject = TWObject.newTypedArray(arrayItemTWClass);
            if (objects != null && objects.length != 0) {
                if (objects.length != 1 || !(objects[0] instanceof NativeArray)) {
                    throw Context.reportRuntimeError(Messages.getMessage(
                            "core.script.js.TWClassJSConstructor.bad_array_constructor_arguments",
                            LocaleUtils.getCurrentUserLocale(), new Object[0]));
                } else {
                    NativeArray nativeArray = (NativeArray) objects[0];
                    for (int i = 0; i < nativeArray.jsGet_length(); i++) {
                        twObject.addArrayData(nativeArray.get(i, null));
                    }
                }
            }
            //noinspection unchecked
            result =
                    (Scriptable) JSMapperHelperRegistry.toJSScriptable(twObject, scriptable);
        } else if (twClass.isDate() || twClass.isTime()) {
            // Date and time classes ignore any arguments and start from the current date and time
            // in the default time zone.
            Calendar calendar = Calendar.getInstance();
            result = (Scriptable) JSMapperHelperRegistry.toJSScriptable(calendar, scriptable);
        } else {
            // System classes are built through their configured script class with the constructor
            // arguments, and a checked failure is rethrown as a runtime exception.
            if (twClass.isSystemClass()) {
                try {
                    result =
                            (Scriptable)
                                    JSMapperHelperRegistry.createNewJSInstance(
                                            getSystemClass(twClass.getName()), twClass, scriptable, objects);
                } catch (AlraNoException e) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            } else {
                // Any other class gets an empty object of that class, and the arguments are not
                // used.
                TWObject twObject = TWObject.newObject(twClass);
                //noinspection unchecked
                result =
                        (Scriptable) JSMapperHelperRegistry.toJSScriptable(twObject, scriptable);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: construct(), result = " + result);
        }

        return result;
    }

    /**
     * Searches the configured system classes one by one for an exact, case-sensitive name match;
     * when nothing matches it raises cannot_find_system_class with the class name.
     */
    private String getSystemClass(String jsClassName) {
        JSMappingsSystemClassConfig[] systemClasses = TWConfiguration.getInstance().getCommon().getStSupportedObjects().getSystemClass();
        for (int i = 0; i < systemClasses.length; i++) {
            if (systemClasses[i].getName().equals(jsClassName)) {
                return systemClasses[i].getJsClass();
            }
        }
        throw Context.reportRuntimeError(Messages.getMessage("core.script.js.TWClassJSConstructor.cannot_find_system_class",
                twClass.getName()));
    }

    /**
     * Backs the script instanceof operator, and only TWObjectScriptable values can match. Both the
     * array item class id and the class id must agree with this constructor, and a null field
     * requires the object's matching id to be null as well. So an array constructor never matches
     * a plain object, and a plain constructor never matches an array.
     */
    public boolean hasInstance(Scriptable instance) {
        if (!(instance instanceof TWObjectScriptable)) {
            return false;
        }
        TWObjectScriptable objectScriptable = (TWObjectScriptable) instance;

        if (arrayItemTWClass != null) {
            if (!((Object) arrayItemTWClass.getId()).equals(objectScriptable.getTWObject().getArrayItemTWClassId())) {
                return false;
            }
        } else {
            if (objectScriptable.getTWObject().getArrayItemTWClassId() != null) {
                return false;
            }
        }

        if (twClass != null) {
            if (!((Object) twClass.getId()).equals(objectScriptable.getTWObject().getTWClassId())) {
                return false;
            }
        } else {
            if (objectScriptable.getTWObject().getTWClassId() != null) {
                return false;
            }
        }

        return true;
    }
}
