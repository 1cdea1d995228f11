package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.client.ae.widgets.TWAbstractMPEditor;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Base of the BPD's tree nodes (variables, steps): a workbench adapter, and the "writable" test
 * the nodes' action filters share.
 */
public abstract class AbstractBPDWorkbenchAdapter implements IWorkbenchAdapter
{
    /**
     * The attribute "writable" is "true" while the active editor is an item editor that may change
     * its item, "false" otherwise; any other attribute is not met.
     */
    public static boolean testWritableAttribute(Object target, String name, String value)
    {
        if (!"writable".equals(name))
        {
            return false;
        }
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window == null ? null : window.getActivePage();
        IEditorPart editor = page == null ? null : page.getActiveEditor();
        boolean writable = editor instanceof TWAbstractMPEditor && !((TWAbstractMPEditor) editor).isReadOnly();
        return Boolean.valueOf(value).booleanValue() == writable;
    }
}
