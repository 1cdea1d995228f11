/*
 * Copies the selected library items into the tip of the library's current versioning context.
 * selectionChanged enables the action only when areAllSelectedRootItems accepts the selected items
 * and libraryIsTip is false. run turns the selection into ids and reads the library context on the
 * UI thread. It then hands both to a background server job that calls copyItemsToTip.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryCopyToTipAction extends AbstractLibraryActionDelegate
{
    private static final Logger logger = Logger.getLogger(LibraryCopyToTipAction.class);

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        // Re-evaluated on every selection change, after the superclass has handled the new
        // selection.
        action.setEnabled(areAllSelectedRootItems(getSelectedItems()) && !libraryIsTip());
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {

    }

    public void run(IAction action)
    {
        final Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
        // The guard skips building the debug string when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug("Running copy to tip on -- " + items); //$NON-NLS-1$

        final Collection<ID> ids = CollectionsFactory.transformCollection(items, getItemIdsFunction);
        // Read before scheduling, so the job copies into the context that was current at the click
        // even if the library changes in the meantime.
        final VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        TWServerJob<VersioningContext> copyToTip = new TWServerJob<VersioningContext>(Messages.LibraryCopyToTipAction_jobName)
        {
            @Override
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The target context is the one read when the job was scheduled, together with the ids.
                final VersioningContext context = libraryContext;
                RepositoryServicesDelegateFactory.getInstance().newInstance().copyItemsToTip(context, ids);
                // Returns the target context as the job's result.
                return context;
            }

            @Override
            protected void doUpdateUI(VersioningContext result)
            {

            }
        };
        copyToTip.schedule();
    }



}
