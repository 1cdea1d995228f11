/*
 * Reverts the selected library items on the repository server. selectionChanged enables the action
 * only when every selected item is a root item and libraryIsTip() is false. run turns the
 * selection into library items, maps them to ids with getItemIdsFunction, and reads the library
 * versioning context. A TWServerJob then passes both to revertItems.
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

/**
 * Action for reverting the currently selected library items
 */
public class LibraryRevertAction extends AbstractLibraryActionDelegate
{
    private static final Logger logger = Logger.getLogger(LibraryRevertAction.class);

    public LibraryRevertAction()
    {
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        action.setEnabled(areAllSelectedRootItems(getSelectedItems()) && !libraryIsTip() );
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    @Override
    public void run(IAction action)
    {
        // Items come from LibraryItemUtils.computeItemsFromSelection, so the revert covers
        // whatever that helper derives from sel; the debug text names the operation Restore.
        Collection<TWLibraryItem> checkoutItems = LibraryItemUtils.computeItemsFromSelection(sel);
        if (logger.isDebugEnabled())
        {
            logger.debug("Running Restore on -- " + checkoutItems);
        }
        
        // The ids and context are final locals, so the job's anonymous class can use them after
        // run returns.
        final Collection<ID> ids = CollectionsFactory.transformCollection(checkoutItems, getItemIdsFunction);
        final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        
        TWServerJob<VersioningContext> job = new TWServerJob<VersioningContext>(Messages.LibraryRevertAction_jobName)
        {

            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The revert applies to the context read with the ids, before scheduling. The
                // context is returned to doUpdateUI, which does nothing with it.
                RepositoryServicesDelegateFactory.getInstance().newInstance().revertItems(context, ids);
                return context;
            }

            protected void doUpdateUI(VersioningContext context)
            {
            }

        };
        job.schedule();
    }

}
