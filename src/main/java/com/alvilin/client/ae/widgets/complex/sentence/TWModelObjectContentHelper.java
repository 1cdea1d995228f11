/*
 * Sets a named bean property of a model object, either at once or inside an undoable operation of
 * the given context. The getter and setter are looked up by bean introspection on each call, and a
 * missing property or failing accessor comes out as an IllegalStateException.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.persistence.common.TWModelObject;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Sets a property of a model object from a sentence's hover, through its bean setter, as an
 * undoable operation of the context (an editor), or at once without a context.
 */
public class TWModelObjectContentHelper
{
    /**
     * The context, object and value are captured now; nothing is read or written until the
     * runnable runs.
     */
    public static Runnable setTWModelObjectPropertyRunnable(final OperationContext context, final TWModelObject object,
        final String propertyName, final Object value)
    {
        return new Runnable()
        {
            public void run()
            {
                setTWModelObjectProperty(context, object, propertyName, value);
            }
        };
    }

    public static void setTWModelObjectProperty(OperationContext context, final TWModelObject object, final String propertyName,
        final Object value)
    {
        // Without a context the write happens at once and is not undoable.
        if (context == null)
        {
            write(object, propertyName, value);
            return;
        }
        try
        {
            context.performOperation(new TWEditorOperation("Set " + propertyName)
            {
                private Object oldValue;

                public IStatus execute(IProgressMonitor monitor, IAdaptable info)
                {
                    // The old value is read in execute, just before the first write, so undo
                    // restores what the object held then rather than when the operation was built.
                    oldValue = read(object, propertyName);
                    write(object, propertyName, value);
                    return Status.OK_STATUS;
                }

                public IStatus redo(IProgressMonitor monitor, IAdaptable info)
                {
                    // Redo writes the captured value again without rereading the old one, which
                    // execute already kept.
                    write(object, propertyName, value);
                    return Status.OK_STATUS;
                }

                public IStatus undo(IProgressMonitor monitor, IAdaptable info)
                {
                    write(object, propertyName, oldValue);
                    return Status.OK_STATUS;
                }
            });
        }
        catch (ExecutionException e)
        {
            // An ExecutionException from the context goes to the plugin's handler and is not
            // rethrown.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    private static PropertyDescriptor descriptor(Object object, String propertyName) throws Exception
    {
        // The first descriptor whose name equals the property name exactly is taken; a property
        // without a getter or setter has a null accessor, which then fails in read or write as an
        // IllegalStateException.
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors())
        {
            if (descriptor.getName().equals(propertyName))
            {
                return descriptor;
            }
        }
        throw new IllegalArgumentException("No property " + propertyName + " of " + object.getClass().getName());
    }

    static Object read(Object object, String propertyName)
    {
        try
        {
            return descriptor(object, propertyName).getReadMethod().invoke(object);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read " + propertyName, e);
        }
    }

    static void write(Object object, String propertyName, Object value)
    {
        try
        {
            descriptor(object, propertyName).getWriteMethod().invoke(object, value);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot set " + propertyName, e);
        }
    }
}
