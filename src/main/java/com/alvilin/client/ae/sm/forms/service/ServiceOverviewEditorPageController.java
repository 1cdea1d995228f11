package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Objects;

import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The controller of the service editor's overview page: a change of one of the page's property
 * editors is a command of the diagram's stack, so it is undone and saved with the service's other
 * changes; after each command, undo and redo the page shows what they changed, and after a change
 * of the editor's state or title (a save, a rename in the library) what the service holds then.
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
        editor.addPropertyListener((source, propertyId) -> commandStackChanged(null));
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

    /**
     * A field shows the service again where the command (or its undo) changed its property; the others keep
     * what they show, a text being typed among them. Another service (read again) is shown in each field.
     */
    public void commandStackChanged(EventObject event)
    {
        if (view.getControl() != null && !view.getControl().isDisposed())
        {
            TWProcess service = getService();
            if (view.getPropertyEditor("name").getData() != service)
            {
                view.set_service(service);
                return;
            }
            for (String name : new String[] { "name", "lastModified", "guid", "description", "participantRef", "exposedType" })
            {
                TWPropertyEditor field = view.getPropertyEditor(name);
                if (!Objects.equals(field.getValue(), service.getPropertyValue(field.getPropertyName())))
                {
                    field.refresh();
                }
            }
        }
    }
}
