/*
 * Opens an editor for each selected library item through the editors registry, and asks for
 * confirmation first when more than three items are involved. The confirmation dialog's toggle
 * records the user's choice in the plugin preference store under a fixed key. Once that key holds
 * MessageDialogWithToggle.ALWAYS, the prompt is skipped. setActivePart supplies the part whose
 * shell parents the dialog, and the active workbench window is the fallback.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.LibraryItemUtils;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Performs the Library Open command. Opening more than three items at once asks for
 * confirmation first, unless the user chose to always open them.
 *
 */
public class LibraryOpenAction extends AbstractLibraryActionDelegate {
  private final static Logger logger = Logger.getLogger(LibraryOpenAction.class);

  /**
   * Preference key shared with MessageDialogWithToggle, which writes the toggle choice into the
   * store under this key.
   */
  private static final String LIBRARY_OPEN_WARNING = "alrano.library.dialogs.openWarning";
  private IWorkbenchPart part;

  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    part = targetPart;
  }

  /**
   * Open in ActionDelegates terms, means popup a new editor on each selected item
   */
  public void run(IAction action) {
    Set<TWLibraryItem> opening = LibraryItemUtils.computeItemsFromSelection(sel);
    if (logger.isDebugEnabled()) logger.debug("OPENING -- " + opening);

    openItems(opening);
  }

  public void openItems(Collection<TWLibraryItem> opening) {
    // Three items open without a prompt; four or more trigger the check below.
    if (opening.size() > 3) {
      IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
      // Any stored value other than ALWAYS, including a value that was never set, shows the
      // dialog.
      if (!store.getString(LIBRARY_OPEN_WARNING).equals(MessageDialogWithToggle.ALWAYS)) {
        Shell shell;
        if (part != null)
          shell = part.getSite().getShell();
        else
          shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

        // The toggle starts unchecked. Cancel returns before any editor opens, so either all items
        // are opened or none are.
        MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(shell,
           Messages.LibraryOpenAction_title,
           NLS.bind(Messages.LibraryOpenAction_message, opening.size()),
           Messages.LibraryOpenAction_toggleMessage,
           false, store, LIBRARY_OPEN_WARNING);
        // was canceled pressed?
        if (md.getReturnCode() == MessageDialog.CANCEL)
          return;
      }
    }
    // Opens one editor per item, in the collection's iteration order.
    for (TWLibraryItem item : opening) {
      TWEditorsRegistry.getInstance().openAlraNoItem(item);
    }
  }

}
