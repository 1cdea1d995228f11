package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.BPDTransferDataHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;

/**
 * The BPD editor, the editor of the library's BPDs: its diagram page (BPDEditor). A save writes
 * the diagram into the BPD and hands it to the library.
 */
public class MPBPDEditor extends TWAbstractMPEditor
{
    private BPDEditor bpdEditor;

    public BPDEditor getBPDEditor()
    {
        return bpdEditor;
    }

    public TWBPDAEModel getBPDAEModel()
    {
        return (TWBPDAEModel) getAEEditorModel();
    }

    public MultiPageActionHelper getMultiPageActionHelper()
    {
        return new MultiPageActionHelper();
    }

    protected void createPages()
    {
        super.createPages();
        bpdEditor = new BPDEditor(this);
        bpdEditor.init(getEditorSite(), getEditorInput());
        Composite page = new Composite(getContainer(), SWT.NONE);
        page.setLayout(new FillLayout());
        bpdEditor.createPartControl(page);
        bpdEditor.addPropertyListener(new IPropertyListener()
        {
            public void propertyChanged(Object source, int propertyId)
            {
                firePropertyChange(propertyId);
            }
        });
        setPageText(addPage(page), Messages.MPBPDEditor_pageText);
        setActivePage(0);
    }

    public boolean isDirty()
    {
        return super.isDirty() || (bpdEditor != null && bpdEditor.isDirty());
    }

    /** The diagram as drawn becomes the BPD's data; the diagram page is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        ((BPDTransferDataHelper) po).setDiagram(getBPDAEModel().getDiagram());
        bpdEditor.markSaved();
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void dispose()
    {
        if (bpdEditor != null)
        {
            bpdEditor.dispose();
        }
        super.dispose();
    }
}
