package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.TasksActionManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * An action of the process inspector's task list, known by its id: it follows the state the
 * list sets under that id in its manager.
 */
public abstract class AbstractTaskAction extends Action implements IPropertyChangeListener
{
    private final BPDInstanceList view;

    protected AbstractTaskAction(BPDInstanceList view, String id)
    {
        this.view = view;
        setId(id);
    }

    protected BPDInstanceList getView()
    {
        return view;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        if (getId().equals(event.getProperty()))
        {
            setEnabled(((Boolean) event.getNewValue()).booleanValue());
        }
    }

    /** Stops following the manager, when the view closes. */
    public void dispose()
    {
        TasksActionManager.getInstance().removePropertyChangeListener(this);
    }
}
