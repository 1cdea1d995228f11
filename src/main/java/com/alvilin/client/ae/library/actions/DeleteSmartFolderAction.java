/*
 * Deletes a smart folder chosen in a structured selection, after the user confirms in a Yes/No
 * warning box. selectionChanged stores the first selected element as the target. run asks for
 * confirmation and removes that folder through the shared SmartFolderFactory. Any AlraNoException
 * thrown by the removal goes to the plugin's exception handler instead of propagating.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteSmartFolderAction implements IObjectActionDelegate
{
    private static final String WARNING_MESSAGE = Messages.DeleteSmartFolderAction_warningMessage;
    private static final String TITLE = Messages.DeleteSmartFolderAction_warningTitle;

    private SmartFolder smartFolder;

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {

    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        // Assumes the selection is structured and that its first element is a SmartFolder. An
        // empty selection stores null.
        smartFolder = (SmartFolder) ((IStructuredSelection) selection).getFirstElement();
    }

    public void run(IAction action)
    {
        if (isDeleteConfirmed())
        {
            deleteSmartFolder();
        }
    }

    private boolean isDeleteConfirmed()
    {
        int result = openWarning();
        // Only an explicit Yes deletes; any other result from the box cancels.
        return result == SWT.YES;
    }

    private void deleteSmartFolder()
    {
        try
        {
            // Removes whatever selectionChanged stored last, so it relies on selectionChanged
            // having run before run.
            SmartFolderFactory.getInstance().remove(smartFolder);
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    private int openWarning()
    {
        int style = SWT.YES | SWT.NO | SWT.ICON_WARNING;
        // Display.getCurrent() is non-null only on a UI thread, so this must run on the UI thread.
        MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), style);
        messageBox.setMessage(WARNING_MESSAGE);
        messageBox.setText(TITLE);
        return messageBox.open();
    }

}
