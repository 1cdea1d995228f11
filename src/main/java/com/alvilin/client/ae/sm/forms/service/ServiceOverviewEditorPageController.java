package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The controller of the service editor's overview page: a change of one of the page's property
 * editors is a command of the diagram's stack, so it is undone and saved with the service's other
 * changes; after each command, undo and redo the page shows the service again.
 */
public class ServiceOverviewEditorPageController implements PropertyChangeListener, CommandStackListener
{
    private final MPServiceEditor editor;
    private final ServiceOverviewEditorPageView view;

    /** The page's view, made in the parent (the editor's page container) and showing the editor's service. */
    public ServiceOverviewEditorPageController(Composite parent, MPServiceEditor editor)
    {
        this.editor = editor;
        view = new ServiceOverviewEditorPageView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
        view.createControl(parent);
        view.set_service(getService());
        view.addPropertyChangeListener(this);
        editor.getServiceEditor().getCommandStack().addCommandStackListener(this);
    }

    public ServiceOverviewEditorPageView getView()
    {
        return view;
    }

    private TWProcess getService()
    {
        return editor.getServiceModel().getService();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor changed = (TWPropertyEditor) evt.getSource();
        editor.getServiceEditor().executeCommand(new ChangePropertyCommand(changed.getData(), changed.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }

    public void commandStackChanged(EventObject event)
    {
        if (view.getControl() != null && !view.getControl().isDisposed())
        {
            view.set_service(getService());
        }
    }
}
