package com.alvilin.client.ae.gef.controller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * A connection of a diagram: it listens to its model object's property changes while active and
 * refreshes on each.
 */
public abstract class TWAbstractConnectionEditPart extends AbstractConnectionEditPart implements PropertyChangeListener
{
    public void activate()
    {
        super.activate();
        callOnModel("addPropertyChangeListener");
    }

    public void deactivate()
    {
        callOnModel("removePropertyChangeListener");
        super.deactivate();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        refresh();
    }

    private void callOnModel(String methodName)
    {
        try
        {
            Method method = getModel().getClass().getMethod(methodName, PropertyChangeListener.class);
            method.invoke(getModel(), this);
        }
        catch (NoSuchMethodException e)
        {
            // a model object that tells no changes
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
