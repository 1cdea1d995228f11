package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The base of the generated property views (tabs, property sheets): the changes and events of
 * their property editors reach the view's own listeners through the redispatcher, and list
 * requests go to the list listeners. The view listens to its model object: a change it reports
 * lays the view out again.
 */
public abstract class TWAbstractView implements PropertyView, PropertyChangeListener
{
    private final CopyOnWriteArrayList<PropertyChangeListener> changeListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
    private final CopyOnWriteArrayList<PropertyEditorEventListener> eventListeners = new CopyOnWriteArrayList<PropertyEditorEventListener>();
    private final CopyOnWriteArrayList<PropertyListEventListener> listListeners = new CopyOnWriteArrayList<PropertyListEventListener>();

    /** Added to each property editor: hands its changes and events on to the view's listeners. */
    protected final Redispatcher redispatcher = new Redispatcher();

    /** The adapter the view's property editors are given (the controller); the generated views keep it. */
    public void setAdapter(IAdaptable adapter)
    {
    }

    /** The composite the view's content is built in; here the parent itself. */
    protected Composite createControlBody(Composite parent, TWToolkit toolkit)
    {
        return parent;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        Control control = getControl();
        if (control != null && !control.isDisposed())
        {
            updateUI();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeListeners.addIfAbsent(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeListeners.remove(listener);
    }

    public void addPropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        eventListeners.addIfAbsent(listener);
    }

    public void removePropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        eventListeners.remove(listener);
    }

    public void addPropertyListEventListener(PropertyListEventListener listener)
    {
        listListeners.addIfAbsent(listener);
    }

    public void removePropertyListEventListener(PropertyListEventListener listener)
    {
        listListeners.remove(listener);
    }

    protected void firePropertyMemberAddRequested(PropertyListEvent event)
    {
        for (PropertyListEventListener listener : listListeners)
        {
            listener.propertyMemberAddRequested(event);
        }
    }

    protected void firePropertyMemberRemoveRequested(PropertyListEvent event)
    {
        for (PropertyListEventListener listener : listListeners)
        {
            listener.propertyMemberRemoveRequested(event);
        }
    }

    protected void firePropertyMemberMoveUpRequested(PropertyListEvent event)
    {
        for (PropertyListEventListener listener : listListeners)
        {
            listener.propertyMemberMoveUpRequested(event);
        }
    }

    protected void firePropertyMemberMoveDownRequested(PropertyListEvent event)
    {
        for (PropertyListEventListener listener : listListeners)
        {
            listener.propertyMemberMoveDownRequested(event);
        }
    }

    /** Hands the property editors' changes and events on to the view's listeners. */
    protected class Redispatcher implements PropertyChangeListener, PropertyEditorEventListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            for (PropertyChangeListener listener : changeListeners)
            {
                listener.propertyChange(evt);
            }
        }

        public void startedEditing(PropertyEditorEvent event)
        {
            for (PropertyEditorEventListener listener : eventListeners)
            {
                listener.startedEditing(event);
            }
        }

        public void endedEditing(PropertyEditorEvent event)
        {
            for (PropertyEditorEventListener listener : eventListeners)
            {
                listener.endedEditing(event);
            }
        }

        public void inputRejected(InputRejectedPropertyEditorEvent event)
        {
            for (PropertyEditorEventListener listener : eventListeners)
            {
                listener.inputRejected(event);
            }
        }

        public void propertyEditorFocusLost(PropertyEditorEvent event)
        {
            for (PropertyEditorEventListener listener : eventListeners)
            {
                listener.propertyEditorFocusLost(event);
            }
        }

        public void propertyEditorResized(PropertyEditorEvent event)
        {
            for (PropertyEditorEventListener listener : eventListeners)
            {
                listener.propertyEditorResized(event);
            }
        }
    }
}
