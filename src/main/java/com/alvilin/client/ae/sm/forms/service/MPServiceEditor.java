package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;

/**
 * The service editor, the editor of the library's services: its diagram page (ServiceEditor). The
 * diagram changes the service itself, which a save hands to the library.
 */
public class MPServiceEditor extends TWAbstractMPEditor
{
    private ServiceEditor serviceEditor;
    private boolean dirty;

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
        setPageText(addPage(page), "Diagram");
        setActivePage(0);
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
