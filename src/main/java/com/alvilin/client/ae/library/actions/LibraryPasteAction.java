package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Performs the Library Paste command. Paste in ActionDelegates terms means add all the selections
 * on the clipboard to the selected target.
 * <p/>
 * Depending on the target selection, this will be enabled or disabled. If target is unmodifiable or
 * doesn't make sense, this is disabled.
 * <p/>
 */
public class LibraryPasteAction extends AbstractLibraryActionDelegate {
  private final static Logger logger = Logger.getLogger(LibraryPasteAction.class);

  Transfer[] transferTypes = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

  /**
   * When selection changes, enable the action only when a single writable item is selected and
   * the clipboard holds library data.
   */
  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    // If the first element is not a library item, the action is disabled.
    if (!(sel.getFirstElement() instanceof TWLibraryItem)) {
      action.setEnabled(false);
      return;
    }

    // Enabled only for exactly one writable target while the clipboard holds library transfer
    // data.
    if (sel.size() == 1 && ((TWLibraryItem) sel.getFirstElement()).isWritable()) {
      final Clipboard clippie = new Clipboard(Display.getDefault());
      boolean hasData = clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()) != null;
      if (logger.isDebugEnabled())
        logger.debug("hasData == " + hasData + " " + clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()));

      action.setEnabled(hasData);
      // Each Clipboard is disposed right after use to release its native resources.
      clippie.dispose();
    } else {
      if (logger.isDebugEnabled()) logger.debug("Selection empty -- disabling");
      action.setEnabled(false);
    }
    if (logger.isDebugEnabled())
      logger.debug("Selection is now " + sel + " action " + action + " isen? " + action.isEnabled());
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
  }

  @Override
  public void run(IAction action) {
    if (logger.isDebugEnabled()) logger.debug("Running paste on -- " + sel);
    final Clipboard clippie = new Clipboard(Display.getDefault());

    Set scontent = (Set) clippie.getContents(AlraNoLibraryDNDTransfer.getInstance());

    // Disposed as soon as the contents are read; the set stays usable afterwards.
    clippie.dispose();

    if (logger.isDebugEnabled()) logger.debug("Running paste on -- " + scontent);

    // The transfer type is read again here and in the job. Only a move trims the set.
    if (AlraNoLibraryDNDTransfer.getInstance().getTransferType() == DND.DROP_MOVE) {
      scontent = AlraNoLibraryUtils.cleanSubItemsFromSelections(scontent);
    }

    // Collect the tree nodes of the items to paste
    TWLibraryItem[] items = AlraNoLibraryUtils.convertSetToArray(scontent);
    final List<TWTreeNode> content = CollectionsFactory.newArrayList(items.length);
    for (TWLibraryItem item : items) {
      content.add(item.getTreeElement());
    }

    final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    final TWServerJob job = new TWServerJob(Messages.LibraryPasteAction_jobName) {
      @Override
      protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
        Collection<String> messages = null;
        // DROP_MOVE falls through to the break, so only DROP_COPY calls the server. Move, none and
        // link return null and show no dialog.
        switch (AlraNoLibraryDNDTransfer.getInstance().getTransferType()) {
          case DND.DROP_MOVE:
            if (logger.isDebugEnabled()) logger.debug("DND.DROP_MOVE");
          case DND.DROP_NONE:
          case DND.DROP_LINK:
            break;
          case DND.DROP_COPY:
            if (logger.isDebugEnabled()) logger.debug("DND.DROP_COPY");
            try {
              // The copy targets the library's versioning context as it was when paste was chosen;
              // the selected item is not passed to the server.
              messages = ClientServicesDelegateFactory.getInstance()
                 .newInstance()
                 .libraryCopy(context, content);
            } catch (AlraNoException e) {
              // A AlraNoException is reported here and leaves messages null. Other exceptions
              // reach the job.
              AEPlugin.getAEPlugin().handleException(e);
            }
            break;
        }
        return messages;
      }

      @Override
      protected void doUpdateUI(Object serverOperationObject) {
        final Collection<String> messages = (Collection<String>) serverOperationObject;
        // Example: messages ["a", "b"] give the header, then "- a\n- b", with no newline after the
        // last entry.
        if (messages != null && !messages.isEmpty()) {
          final StringBuffer buf = new StringBuffer(500);
          buf.append(Messages.LibraryPasteAction_updateUI_message);
          for (final Iterator it = messages.iterator(); it.hasNext();) {
            final String message = (String) it.next();
            buf.append("- ").append(message);
            if (it.hasNext()) {
              buf.append("\n");
            }
          }
          MessageDialog.openInformation(null,
             Messages.LibraryPasteAction_title,
             buf.toString());
        }
      }

      protected void handleException(Throwable e) {
        super.handleException(e);
      }
    };
    job.schedule();
  }

  /**
   * Sets the paste proxy's enabled state from the current clipboard contents.
   */
  public void cutOrCopyRun(LibraryActionProxy pasteProxy) {
    final Clipboard clippie = new Clipboard(Display.getDefault());
    final boolean hasData = clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()) != null;
    pasteProxy.setEnabled(hasData);
    if (logger.isDebugEnabled()) logger.debug("cutOrCopyRun -- " + hasData);
    clippie.dispose();
  }
}
