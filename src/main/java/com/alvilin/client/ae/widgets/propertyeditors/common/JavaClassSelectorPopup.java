package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.ReflectionServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Chooses a Java class of the library's server files (the JARs the server loads for the process
 * app), each shown as "SimpleName (fully.qualified.Name)".
 */
public class JavaClassSelectorPopup
{
    /**
     * Opens the chooser under the control; the chosen label, or null when none was chosen. The
     * flags are the caller's (multiple choices and a filter to start from are not offered).
     */
    public IStructuredSelection open(Control anchor, boolean multi, boolean filter)
    {
        List<String> labels = new ArrayList<String>();
        try
        {
            for (List<String> classes : ReflectionServicesDelegateFactory.getInstance().newInstance()
                .getJarsAndClasses(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext()).values())
            {
                for (String className : classes)
                {
                    labels.add(className.substring(className.lastIndexOf('.') + 1) + " (" + className + ")");
                }
            }
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(anchor.getShell(), new LabelProvider());
        dialog.setTitle(Messages.JavaClassSelectorPopup_retrieve_title);
        dialog.setElements(labels.toArray());
        dialog.setMultipleSelection(false);
        if (dialog.open() != Window.OK || dialog.getFirstResult() == null)
        {
            return null;
        }
        return new StructuredSelection(dialog.getFirstResult());
    }
}
