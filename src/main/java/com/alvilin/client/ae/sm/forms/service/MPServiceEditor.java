package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.sm.forms.service.actions.CopyServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.PasteServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The service editor, the editor of the library's services: its diagram page (ServiceEditor). The
 * diagram changes the service itself, which a save hands to the library.
 */
public class MPServiceEditor extends TWAbstractMPEditor
{
    private ServiceEditor serviceEditor;
    private boolean dirty;

    /** The diagram's cut and copy, under the workbench's ids, for the global actions of the contributor. */
    private final ActionRegistry actionRegistry = new ActionRegistry();

    public ServiceEditor getServiceEditor()
    {
        return serviceEditor;
    }

    public TWServiceModel getServiceModel()
    {
        return (TWServiceModel) getAEEditorModel();
    }

    public MultiPageActionHelper getMultiPageActionHelper()
    {
        return new MultiPageActionHelper();
    }

    protected void createPages()
    {
        super.createPages();
        serviceEditor = new ServiceEditor(this);
        serviceEditor.init(getEditorSite(), getEditorInput());
        Composite page = new Composite(getContainer(), SWT.NONE);
        page.setLayout(new FillLayout());
        serviceEditor.createPartControl(page);
        serviceEditor.addPropertyListener(new IPropertyListener()
        {
            public void propertyChanged(Object source, int propertyId)
            {
                firePropertyChange(propertyId);
            }
        });
        registerAction(ActionFactory.CUT.getId(), new CutServiceItemAction(serviceEditor.getGraphicalViewer()));
        registerAction(ActionFactory.COPY.getId(), new CopyServiceItemAction(serviceEditor.getGraphicalViewer()));
        registerAction(ActionFactory.PASTE.getId(), new PasteServiceItemAction(null, serviceEditor.getGraphicalViewer(), serviceEditor));
        setPageText(addPage(page), "Diagram");
        setActivePage(0);
    }

    private void registerAction(String id, IAction action)
    {
        action.setId(id);
        actionRegistry.registerAction(action);
    }

    /** The editor's action of the workbench's id (cut, copy), or null. */
    public IAction getAction(String id)
    {
        return actionRegistry.getAction(id);
    }

    public Object getAdapter(Class type)
    {
        return type == ActionRegistry.class ? actionRegistry : super.getAdapter(type);
    }

    /** The coach designer's changes make the service editor dirty. */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
        super.setDirty(dirty);
    }

    public boolean isDirty()
    {
        return super.isDirty() || dirty || (serviceEditor != null && serviceEditor.isDirty());
    }

    /** The service as drawn is saved, marked changed (a new version): the diagram page is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        if (po.getRecordState() == 0)
        {
            po.setRecordState(3);
        }
        serviceEditor.markSaved();
        dirty = false;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void dispose()
    {
        if (serviceEditor != null)
        {
            serviceEditor.dispose();
        }
        super.dispose();
    }
}
