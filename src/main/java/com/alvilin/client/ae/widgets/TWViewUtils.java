package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Helpers of the generated views.
 */
public class TWViewUtils
{
    private static final Logger logger = Logger.getLogger(TWViewUtils.class);

    /**
     * The view's property editor of the name through its getter (get + the capitalised name), which
     * builds the editor's section when it is not built yet; null when the view has none.
     */
    public static TWPropertyEditor getPropertyEditor(Object view, String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }
        try
        {
            Method getter = view.getClass().getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
            Object editor = getter.invoke(view);
            return editor instanceof TWPropertyEditor ? (TWPropertyEditor) editor : null;
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
        catch (Exception e)
        {
            logger.error("Cannot get the property editor " + name + " of " + view, e);
            return null;
        }
    }
}
