/*
 * Records one property change on an arbitrary object as an undoable editor operation and applies
 * it through a public JavaBean-style setter found by reflection. execute and redo pass newValue to
 * the setter, and undo passes oldValue. Each of them looks the setter up again from the current
 * fields, so the setters below change what the next call does. getMethod picks the setter's
 * parameter type by walking the candidate types that addMatchingClasses builds for the value's
 * runtime class, taking the first one the object's class declares publicly. Failures go to
 * AEPlugin's exception handler and come back as CANCEL_STATUS.
 */
package com.alvilin.client.ae.core.operations;

import com.alvilin.client.ae.AEPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChangePropertyOperation extends TWEditorOperation {

    private static final Category logger = Category.getInstance(ChangePropertyOperation.class);

    private Object propertyObject;
    private String propertyName;
    private Object oldValue;
    private Object newValue;
    
    public ChangePropertyOperation(Object propertyObject, String propertyName,
            Object oldvalue, Object newvalue) 
    {
        super("Changing " + propertyName);
        this.propertyObject = propertyObject;
        this.propertyName = propertyName;
        oldValue = oldvalue;
        newValue = newvalue;
        // The guard keeps the string concatenation from running when debug logging is off.
        if (logger.isDebugEnabled()) {
			logger.debug("CREATE: po=" + propertyObject + 
					" name=" + propertyName + 
					" oldValue=" + oldValue + 
					" newValue=" + newValue);
		}
    }

    private String getBeanMethodName() {
        // Derives the setter name by upper-casing only the first character, so "visible" gives
        // "setVisible" and "URL" gives "setURL". propertyName must be non-null and non-empty,
        // since substring(0, 1) throws otherwise.
        return "set" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
    }

    private Method getMethod() throws NoSuchMethodException {
        // The setter type comes from newValue, falling back to oldValue so that a change to null
        // still finds the setter through the old value's class. At least one of them must be
        // non-null, which execute, redo and undo check before calling.
        Object val = newValue;
        if (val == null) {
            val = oldValue;
        }

        String methodName = getBeanMethodName();
        Class propertyClass = propertyObject.getClass();

        // Class.getMethod only finds public methods, inherited ones included. Candidates are tried
        // most specific first and the first match wins, so for a Boolean value a setter taking
        // Boolean is chosen over one taking boolean, which in turn is chosen over one taking
        // Object.
        List matchingClasses = getMatchingClasses(val.getClass());
        Iterator it = matchingClasses.iterator();
        while (it.hasNext()) {
            Class c = (Class) it.next();
            try {
                return propertyClass.getMethod(methodName, new Class[]{c});
            } catch (NoSuchMethodException nsme) {
                // ignore
            }
        }
        throw new NoSuchMethodException("Can't find a setter method '" + methodName + "' (" + val.getClass() + ")");
    }

    private List getMatchingClasses(Class c) {
        // The list keeps insertion order, and getMethod relies on that order for its
        // most-specific-first search.
        List classes = new ArrayList(10);
        addMatchingClasses(c, true, classes);
        return classes;
    }

    /**
     * Maps each wrapper class, keyed by its name, to its primitive type so a setter declared with
     * a primitive parameter can be found for a boxed value; Method.invoke unboxes the argument
     * when calling it.
     */
    private static final Map primitives = new TreeMap();

    static {
        primitives.put(Boolean.class.getName(), Boolean.TYPE);
        primitives.put(Byte.class.getName(), Byte.TYPE);
        primitives.put(Character.class.getName(), Character.TYPE);
        primitives.put(Short.class.getName(), Short.TYPE);
        primitives.put(Integer.class.getName(), Integer.TYPE);
        primitives.put(Long.class.getName(), Long.TYPE);
        primitives.put(Float.class.getName(), Float.TYPE);
        primitives.put(Double.class.getName(), Double.TYPE);
    }

    /**
     * Appends c, its superclasses up to but not including Object, the interfaces of c and of its
     * superclasses (recursively),
     * its primitive type, and Object last. Types already in the list are skipped. Interfaces
     * recurse with addObject false so Object is added once, at the end.
     */
    private void addMatchingClasses(Class c, boolean addObject, Collection classes) {
        if (!classes.contains(c)) {
            classes.add(c);
        }

        {
            Class parent = c.getSuperclass();
            // Testing parent.getSuperclass() is what leaves Object out of this loop. For an
            // interface c, getSuperclass is null and the loop adds nothing.
            while (parent != null && parent.getSuperclass() != null) {
                if (!classes.contains(parent)) {
                    classes.add(parent);
                }

                parent = parent.getSuperclass();
            }
        }

        { 
            // add all interfaces too
            Class[] ifaces = c.getInterfaces();
            for (Class iface : ifaces) {
                addMatchingClasses(iface, false, classes);
            }
            // This loop also reaches Object, which contributes no interfaces. Interfaces reached
            // through several paths are walked again but never added twice.
            for (Class p = c.getSuperclass(); p != null; p = p.getSuperclass()) {
                for (Class iface : p.getInterfaces()) {
                    addMatchingClasses(iface, false, classes);
                }
            }
        }

        // For an Integer value the order is Integer, Number, Integer's interfaces, Number's
        // interfaces, int, then Object.
        if (primitives.containsKey(c.getName())) {
            Class primitiveClass = (Class) primitives.get(c.getName());
            if (primitiveClass != null && !classes.contains(primitiveClass)) {
                classes.add(primitiveClass);
            }
        }

        if (addObject && !classes.contains(Object.class)) {
            classes.add(Object.class);
        }
    }

    public void undo() {

    }

    public Object getNewvalue() {
        return newValue;
    }

    public void setNewvalue(Object newvalue) {
        newValue = newvalue;
    }

    public Object getOldvalue() {
        return oldValue;
    }

    public void setOldvalue(Object oldvalue) {
        this.oldValue = oldvalue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public Object getPropertyObject() {
        return propertyObject;
    }

    public void setPropertyObject(Object propertyObject) {
        this.propertyObject = propertyObject;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        try {
            // With both values null there is no type to pick a setter by, so the change counts as
            // done without touching the object.
            if (oldValue == null && newValue == null) {
                return Status.OK_STATUS;
            }
            // The lookup is skipped for a null target so that case reaches the warning below
            // instead of failing inside getMethod.
            Method method = propertyObject == null ? null : getMethod();
            if (logger.isDebugEnabled()) {
				logger.debug("BEGIN: execute(), " +
						"propertyObject.class = " + (propertyObject == null ? "NULL" : propertyObject.getClass()) +
						", method = " + (method == null ? "NULL" : method.getName()) + 
						", newValue = " + newValue + 
						", oldValue=" + oldValue);
			}
            if(propertyObject == null) {
                logger.warn("execute(), propertyObject is NULL. " +
                		"Ignoring property change (" +
                		"values was: " + newValue + ", old value: " + oldValue + ")");
                return Status.OK_STATUS;
            }
            if(method == null) {
                logger.warn("execute(), method is NULL for " + propertyObject.getClass() +
                		" newValue=[" + newValue + "], oldValue=[" + oldValue + "], propertyName=" + propertyName);
                return Status.OK_STATUS;
            }
            // The setter runs with newValue as its single argument; a primitive parameter receives
            // the unboxed value.
            method.invoke(propertyObject, new Object[] { newValue });
            return Status.OK_STATUS;
        } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the setter threw, so its cause is what
            // gets printed and handed to the plugin's handler.
            e.getCause().printStackTrace();
            AEPlugin.getAEPlugin().handleException(e.getCause());
        } catch (Exception e) {
            e.printStackTrace();
            AEPlugin.getAEPlugin().handleException(e);
        }
        return Status.CANCEL_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        try {
            if (oldValue == null && newValue == null) {
                return Status.OK_STATUS;
            }
            // redo repeats execute's setter call. Any exception, including one from the setter,
            // goes to the handler as caught, without unwrapping.
            Method method = getMethod();
            if (logger.isDebugEnabled()) {
				logger.debug("BEGIN: redo(), " +
						"propertyObject.class = " + (propertyObject == null ? "NULL" : propertyObject.getClass()) +
						", method = " + (method == null ? "NULL" : method.getName()) + 
						", >>newValue = " + newValue + 
						", oldValue=" + oldValue);
			}
            method.invoke(propertyObject, new Object[] { newValue });
            return Status.OK_STATUS;
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return Status.CANCEL_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        try {
            if (oldValue == null && newValue == null) {
                return Status.OK_STATUS;
            }
            Method method = getMethod();
            if (logger.isDebugEnabled()) {
				logger.debug("BEGIN: undo(), " +
						"propertyObject.class = " + (propertyObject == null ? "NULL" : propertyObject.getClass()) +
						", method = " + (method == null ? "NULL" : method.getName()) + 
						", newValue = " + newValue + 
						", >>oldValue=" + oldValue);
			}
            // undo restores oldValue through the same lookup, which still types the setter by
            // newValue whenever newValue is non-null.
            method.invoke(propertyObject, new Object[] { oldValue });
            return Status.OK_STATUS;
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return Status.CANCEL_STATUS;
    }
}
