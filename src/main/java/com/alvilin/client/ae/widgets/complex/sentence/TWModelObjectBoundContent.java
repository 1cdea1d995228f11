package com.alvilin.client.ae.widgets.complex.sentence;

import com.alvilin.client.persistence.common.TWModelObject;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A sentence bound to a model object: when one of the object's properties changes, the sentence
 * is made again (through the builder that made it last).
 */
public abstract class TWModelObjectBoundContent implements ContentSource
{
    private TWModelObject modelObject;
    private ContentBuilder builder;
    private final PropertyChangeListener listener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (builder != null)
            {
                builder.contentRefreshed();
            }
        }
    };

    public void setModelObject(TWModelObject object)
    {
        listen(modelObject, "removePropertyChangeListener");
        modelObject = object;
        listen(modelObject, "addPropertyChangeListener");
    }

    public TWModelObject getModelObject()
    {
        return modelObject;
    }

    private void listen(Object target, String method)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            target.getClass().getMethod(method, PropertyChangeListener.class).invoke(target, listener);
        }
        catch (NoSuchMethodException e)
        {
            // the object reports no changes
        }
        catch (Exception e)
        {
            throw new IllegalStateException(method + " failed", e);
        }
    }

    public void generateContent(ContentBuilder builder)
    {
        this.builder = builder;
    }
}
